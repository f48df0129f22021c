/*
 * Names the SharedPreferences stores, keys and default values the app uses, and reads and writes
 * single values through Context.getSharedPreferences in private mode. setValue and getValue pick
 * the typed accessor from the simple class name of the value or default passed in. Because of
 * this, the Java type used to write a key must match the one used to read it.
 * SharedPreferencesTransfromXmlString instead reads a store's backing XML file straight from disk
 * as one string.
 */
package com.pingan.core.im.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * shared preference 存储工具
 */
public class SharedPreferencesUtil {

	/************************** SharedPreferences file name ***************************/
	/** 界面设置文件 */
	public static final String NAME_SET_SP = "set_sp";

	public static final String NAME_DETAILEDSET_SP = "detailed_set_sp";

	/** 用户信息存取文件 */
	public static final String NAME_USER_INFO = "user_info_";

	/** 字体文件 * */
	public static final String NAME_TEXT_SIZE = "text_size_";

	/** 更新检测文件 */
	public static final String NAME_UPDATE_APP = "update_app";

	/** 友圈文件保存名称 */
	public static final String NAME_FRIEND_CIRLCE = "friend_circle_";

	/** 存储首次登陆 APP文件名 */
	public static final String NAME_LOGO_PICTURE = "logo_picture";

	/** SERVER_TIME_DIFF */
	public static final String SERVER_TIME_DIFF = "server_time_diff";

	/************************** SharedPreferences key ***************************/

	/** 设置页面 声音开关 */
	public static final String KEY_SET_SP_VOICE = "voice";

	public static final String KEY_RYM_ENABLE = "rym_enable";
	/** 设置页面 震动开关 */
	public static final String KEY_SET_SP_VIBRATE = "virate";

	/** 友圈.是否显示发表文章 */
	public static final String KEY_FRIEND_CIELCE_FIRST_PUBLISH = "first_publish";
	/** 友圈.是否显示新文章 */
	public static final String KEY_FRIEND_CIELCE_NEW_ARTICLE = "new_article";

	/** 友圈.是否显示新文章头像 */
	public static final String KEY_FRIEND_CIELCE_NEW_ARTICLES_USERNAME = "new_article_username";
	/** 友圈.是否显示新文章id */
	public static final String KEY_FRIEND_CIELCE_NEW_ARTICLES_ID = "new_articles_id";

	/** 首次登陆 是否展示 APP 说明 */
	public static final String KEY_FIRSTLOGIN = "firstLogin";

	/** 用户第一次打开联系人 */
	public static final String KEY_FRIST_OPEN_CONTACTTAB = "openContactTab";

	/** 自动添加好友 */
	public static final String KEY_AUTOADDFRIEND = "autoAddFriend";

	/** 自动同意好友 */
	public static final String KEY_AUTOAGREEFRIEND = "autoAgreeFriend";

	/** VIP用户登陆 */
	public static final String KEY_IS_VIP_LOGIN = "key_isvip";
	/** VIP用户 LOGO 分隔符 */
	public static final String KEY_LOGO_COMPART = ",zhangsan";

	/** VIP 用户LOGOFI 登录页面 */
	public static final String KEY_LOGO_LOGIN = "Logo_Login";

	/** KEY_ALERT_FLAG */
	public static final String KEY_ALERT_FLAG = "AlertFlag";

	/** APP 页面 LOGOFI 加载图片 */
	public static final String KEY_LOGO_LOADING = "Logo_Loading";

	/** APP 页面 LOGOFI 加载图片 时间控制*/
	public static final String KEY_LOGO_LOADING_CONTROL = "Logo_loading_enroll";

	/** APP 页面 LOGOFI 登陆页面 时间控制*/
	public static final String KEY_LOGO_LOGIN_CONTROL = "Logo_login_enroll";
	/** 个人信息 */
	public static final String KEY_USER_ACCOUNT_INFO = "account_info";

	/** 详细设置 存储可见，不可见 ，隐藏详情等 */
	public static final String KEY_HID_XIANGQING = "hid_xiangqing";

	/** 设置头像标志 */
	public static final String KEY_SHOW_SETHEADIMAGE_FLAG = "set_headimage_flag";

	/** 拉黑选择取消的名单 */
	public static final String KEY_IS_SELECT_CANCEL = "openCancel";

	/** 详细设置 通知消息推送 */
	public static final String KEY_ISNOTYFYNEWMSG = "notyfy_new_msg";

	public static final String KEY_OPEN_CONTACTCOUNT = "opencount";

	/** 保存上次更新的时间 */
	public static final String KEY_LAST_UPDATE_TIME = "LastUpdateTime";

	/** 保存本地服务端最新apk的版本号 */
	public static final String KEY_LATEST_VERSION_CODE = "LocalLatestVersionCode";
	/** 存储需要一次性清除数据的VersionCode */
	public static final String KEY_NEED_CLEAR_DATA_VERSION_CODE = "NeedClearDataVersionCode";
	/** 存储上次退出的时间 */
	public static final String KEY_UPLOADTIME = "uploadtime";

	/** 字体大小 */
	public static final String KEY_TEXTSIZE = "textsize";

	/************************** SharedPreferences key-value ***************************/
	/** 声音开关 默认是关 */
	public static final boolean DEFVALUE_SP_VOIVE = false;

	/** 震动开关 默认是关 */
	public static final boolean DEFVALUE_SP_VIBRATE = false;

	/** 详细消息 默认是关 */
	public static final boolean DEFVALUE_SP_XIANGQING = false;

	/** 默认是false */
	public static final boolean DEFVALUE_SP_ISNOTYFYNEWMSG = false;

	/**
	 * 功能描述： 存储数据到sp <br>
	 * 输入参数： store name, key, value <br>
	 * 返回类型： 是否提交成功
	 */

	@SuppressLint("WorldWriteableFiles")
    public static boolean setValue(Context context, String store_name,
								   String key, Object objectValue) {
		// The result stays false when no context is given or no store is returned.
		boolean bflag = false;
		if (context == null) {
			return false;
		}
		// The store is opened by name on every call, and a later getValue with the same store name
		// and key sees what this writes.
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				store_name, Context.MODE_PRIVATE);
		// objectValue must not be null, since its class picks the put method. Only String,
		// Integer, Boolean, Long and Float match, so a Double, for example, writes nothing.
		String type = objectValue.getClass().getSimpleName();

		if (sharedPrefs != null) {

			SharedPreferences.Editor editor = sharedPrefs.edit();

			if (type.equals("String")) {
				editor.putString(key, (String) objectValue);
			} else if (type.equals("Integer")) {
				editor.putInt(key, ((Integer) objectValue).intValue());
			} else if (type.equals("Boolean")) {
				editor.putBoolean(key,
						((Boolean) objectValue).booleanValue());
			} else if (type.equals("Long")) {
				editor.putLong(key, ((Long) objectValue).longValue());
			} else if (type.equals("Float")) {
				editor.putFloat(key, ((Float) objectValue).floatValue());
			}
			// commit writes synchronously and reports success, so it can return true even when no
			// branch above matched.
			bflag = editor.commit();
		}

		return bflag;
	}

	/**
	 * Reads one value, falling back to defaultObject when the key is absent, and returning it
	 * directly when the context is null.
	 */
	@SuppressLint("WorldWriteableFiles")
    public static Object getValue(Context context, String store_name,
								  String key, Object defaultObject) {
		// This stays null, and is returned as null rather than the default, when the default's
		// type matches no branch below.
		Object objectvalue = null;
		if (context == null) {
			return defaultObject;
		}
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				store_name, Context.MODE_PRIVATE);
		// defaultObject must not be null, because its type chooses the getter. For example,
		// getValue(ctx, NAME_SET_SP, KEY_SET_SP_VOICE, DEFVALUE_SP_VOIVE) autoboxes false and
		// reads a Boolean.
		String type = defaultObject.getClass().getSimpleName();

		if (sharedPrefs != null) {
			// If the key holds a value of another type, the SharedPreferences getter throws
			// ClassCastException.
			if (type.equals("String")) {
				objectvalue = sharedPrefs.getString(key,
						(String) defaultObject);
			} else if (type.equals("Integer")) {
				objectvalue = sharedPrefs.getInt(key, ((Integer) defaultObject)
						.intValue());
			} else if (type.equals("Boolean")) {
				objectvalue = sharedPrefs.getBoolean(key,
						((Boolean) defaultObject).booleanValue());
			} else if (type.equals("Long")) {
				objectvalue = sharedPrefs.getLong(key,
						((Long) defaultObject).longValue());
			} else if (type.equals("Float")) {
				objectvalue = sharedPrefs.getFloat(key,
						((Float) defaultObject).floatValue());
			}
		}

		// The value is boxed, so callers cast it back to the default's type.
		return objectvalue;
	}

	/**
	 * 功能描述： 把sharedpreferences的值转换为xml格式的字符串<br>
	 * 输入参数：filename 所需转换的sharedpreferences的文件名称<br>
	 * 返回类型： 文件内容，读取失败时为null
	 */
	@SuppressLint("SdCardPath")
	public static String SharedPreferencesTransfromXmlString(String filename) {
		String result = null;
		FileInputStream fis = null;
		// The path is built from the store name, e.g. set_sp maps to set_sp.xml in that
		// shared_prefs directory. Only this fixed package directory is read.
		final String fileUrl = "/data/data/com.pingan.mobilewallet/shared_prefs/"
				+ filename + ".xml";

		File file = new File(fileUrl);
		try {
			// A missing store file makes this throw FileNotFoundException, which the catch below
			// turns into a null result.
			fis = new FileInputStream(file);
			if (fis != null) {

				BufferedReader d = new BufferedReader(new InputStreamReader(fis));
				StringBuffer st = new StringBuffer();
				String line = "";
				// Lines are joined without separators, so the returned string has no line breaks.
				while ((line = d.readLine()) != null) {
					st.append(line);
				}
				result = st.toString();

			}
		} catch (Exception ioex) {
			// Any read failure is printed and leaves result null.
			ioex.printStackTrace();
		}finally {
			if(fis!= null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;

	}
}
