package com.pingan.core.im.client.http;

import com.pingan.core.im.client.app.LoginSession;

public interface HttpData {
	public LoginSession getLoginSession();
	public String getUsername();
	public String getDeviceId();
	public String getResource();
	public String getPushId();
	public String getAccesstoken();
	public String getEncryptkey();
	public String getLoginWithAccesstokenUrl();
	public String getSendMessageUrl();
	public String getSendMessageEliverUrl();
	/**
	 * 获取未读消息访问地址
	 * @return
	 */
	public String getUnreadMessagesUrl();
	public String receiptMsgRandomUrl();
	
	public String getHost();
}
