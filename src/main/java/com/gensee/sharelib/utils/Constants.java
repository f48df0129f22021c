/*
 * Holds the WeChat application id used to create the WeChat API client.
 */
package com.gensee.sharelib.utils;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
}
