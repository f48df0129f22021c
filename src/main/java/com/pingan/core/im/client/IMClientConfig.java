/*
 * Holds the IM client's process-wide settings. initConfig reads server host, port, timeouts and
 * endpoint paths from PAConfig into a ConnectionConfiguration and a set of URLs. It then loads the
 * login user, connection state and credentials from the conversation DAO and ConfigEditor, and
 * registers itself on the conversation and config DAOs. From then on, onDatabaseChange refreshes
 * the cached user and state when t_conversation changes, and reruns initLoginInfo when t_config
 * changes. The access-token and username getters fall back to the database whenever the cached
 * value is empty.
 */
package com.pingan.core.im.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.client.db.IMClientDaoInterface;
import com.pingan.core.im.client.http.HttpData;
import com.pingan.core.im.db.BaseDbHelper;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.server.ConnectionConfiguration;
import com.pingan.core.im.server.socket.ConfigEditor;

/**
 * IMConfig
 */
public class IMClientConfig implements HttpData, IMClientDaoInterface.OnDbEventListener {

	private static final String TAG = IMClientConfig.class.getSimpleName();
	/**
	 * Passed as the log-file argument to PALog by the getters that reload values from the
	 * database.
	 */
	private static final String LOG_FILE_SUFFIX = "_IMClientConfig";

	/**
	 * Set once by getInstance under the class lock and never cleared afterwards.
	 */
	private static IMClientConfig instance;

	/**
	 * Built anew on each initConfig call and null before the first one.
	 */
	private ConnectionConfiguration connectionConfig;

	// 支持访问token登陆的服务器地址
	private String host;

	// 用于访问token登录的accesstoken
	private String accesstoken;

	private LoginSession loginsession;

	// 加密密钥
	private String encryptkey;

	// 设备号
	private String deviceid;

	// 资源
	private String resource;

	// 登陆用户名
	private String username;

	// 推送Id
	private String pushid;

	// 支持token登陆的url地址
	private String loginwithaccesstokenurl;

	// 支持发送消息的url地址
	private String sendMessageUrl;

	// 支持单独发送消息回执的url
	private String sendMessageEliverUrl;

	// 支持单独消息随机回执的url
	private String receiptMsgRandomUrl;

	// 获取未读消息
	private String unreadMessagesUrl;

	// 连接状态
	private int imConnectState;

	/**
	 * Never loaded by initConfig or initLoginInfo, so it stays 0 until setVip is called.
	 */
	private int vip;
	
	@Override
	public String getSendMessageUrl() {
		return sendMessageUrl;
	}

	@Override
	public String getSendMessageEliverUrl() {
		return sendMessageEliverUrl;
	}

	@Override
	public String getUnreadMessagesUrl() {
		return unreadMessagesUrl;
	}
	@Override
	public String receiptMsgRandomUrl() {
		return receiptMsgRandomUrl;
	}

	/**
	 * Lazily creates the single instance; initConfig runs once, inside the lock, on the first call
	 * only. Every call takes the lock, so another thread waits until initConfig has finished, while
	 * the calls initConfig itself makes (through the conversation DAO) get the instance being set up.
	 */
	public static IMClientConfig getInstance() {
		synchronized (IMClientConfig.class) {
			if (instance == null) {
				instance = new IMClientConfig();
				instance.initConfig();
			}
		}
		return instance;
	}

	private IMClientConfig() {
	}

	/**
	 * 初始化Config
	 */
	public void initConfig() {
		// Called first so the DB controller exists before initLoginInfo and the listener
		// registration below use its DAOs.
		IMClientDBController.getInstance();
		// Defaults kept when a config entry is missing or unparsable: 10 000 ms keep-alive, 10 000
		// ms reply timeout, port 16060.
		int keepAliveInterval = 10 * 1000;
		int packetReplyTimeout = 10 * 1000;
		int formalPort = 16060;
		// All three parses share one try, so the first failure skips the rest. If
		// keepAliveInterval is null or non-numeric, packetReplyTimeout and the port keep their
		// defaults even when their entries are valid.
		try {
			keepAliveInterval = Integer.parseInt(PAConfig
					.getConfig("keepAliveInterval"));
			packetReplyTimeout = Integer.parseInt(PAConfig
					.getConfig("packetReplyTimeout"));
			final String serverPort = PAConfig.getConfig("SERVER_PORT");
			// An empty SERVER_PORT is not parsed, so the port stays 16060.
			if (!TextUtils.isEmpty(serverPort)) {
				formalPort = Integer.parseInt(serverPort);
			}
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, Log.getStackTraceString(e));
		}

		connectionConfig = new ConnectionConfiguration();
		connectionConfig.setHost(PAConfig.getConfig("SERVER_HOST"));
		connectionConfig.setPort(formalPort);
		connectionConfig.setServiceName(PAConfig
				.getConfig("SERVER_NAME"));
		connectionConfig.setKeepAliveInterval(keepAliveInterval);
		connectionConfig.setPacketReplyTimeout(packetReplyTimeout);

		// Each endpoint URL below is this host followed directly by its path entry; for example,
		// host "h" and path "/p" give "h/p".
		host = PAConfig.getConfig("PersistRsaLoginUsertokensession_Host");

		loginwithaccesstokenurl = host
				+ PAConfig.getConfig("PersistRsaLoginUsertokensession_URL");
		sendMessageUrl = host + PAConfig.getConfig("sendMessage_URL");

		sendMessageEliverUrl = host
				+ PAConfig.getConfig("sendMessageEliver_URL");

		receiptMsgRandomUrl = host
				+ PAConfig.getConfig("receiptMsgRandom_URL");

		unreadMessagesUrl = host
				+ PAConfig.getConfig("unreadMessages_URL");

		resource = PAConfig.getConfig("RESOURCE");

		// Needs the DB controller created above, because it reads the current user and connection
		// state through the conversation DAO.
		initLoginInfo();

		// Registered only after every field is filled, so change callbacks update values that have
		// already been initialised.
		IMClientDBController.getInstance().getIMClientConversationDao()
				.addDbEventListener(this);
		IMClientDBController.getInstance().getIMClientConfigDao()
				.addDbEventListener(this);
	}

	/**
	 * 初始化登陆信息
	 */
	public void initLoginInfo() {

		// Credentials and the push id come from ConfigEditor, while the user and connection state
		// come from the conversation DAO.
		ConfigEditor configEditor = ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext());
		username = IMClientDBController.getInstance()
				.getIMClientConversationDao().getCurrentUser();
		imConnectState = IMClientDBController.getInstance()
				.getIMClientConversationDao().getConnectState();
		accesstoken = configEditor.getAccesstoken();

		// The stored string is parsed by LoginSession's one-argument constructor; an empty value
		// gives a session with a null token and zero times.
		loginsession = new LoginSession(configEditor.getLoginsession());
		encryptkey = configEditor.getEncryptkey();
		deviceid = configEditor.getDeviceid();
		pushid = configEditor.getPushid();
	}

	public ConnectionConfiguration getConnectionConfig() {
		return connectionConfig;
	}
	@Override
	public String getHost() {
		return host;
	}
	@Override
	public String getAccesstoken() {
		// An empty or null cached token is re-read from the config table under the key
		// "accesstoken". Only whether it loaded is logged, not the token itself.
		if (TextUtils.isEmpty(accesstoken)){
			accesstoken = IMClientDBController.getInstance()
					.getIMClientConfigDao().getConcfig("accesstoken");
			PALog.i(TAG, "IMClientConfig getAccesstoken loaded:" + !TextUtils.isEmpty(accesstoken),
					LOG_FILE_SUFFIX);
		}
		return accesstoken;
	}
	@Override
	public LoginSession getLoginSession() {
		// Never returns null: a missing session is replaced by an empty one with a null token and
		// create and active times of 0, which isActive reports as inactive.
		if (loginsession == null) {
			loginsession = new LoginSession(null, 0, 0);
		}
		return loginsession;
	}
	@Override
	public String getEncryptkey() {
		return encryptkey;
	}
	@Override
	public String getDeviceId() {
		return deviceid;
	}
	@Override
	public String getResource() {
		return resource;
	}
	@Override
	public String getUsername() {
		// Same lazy reload as getAccesstoken, using the conversation DAO's current user; the value
		// that was loaded is logged.
		if (TextUtils.isEmpty(username)) {
			username = IMClientDBController.getInstance()
					.getIMClientConversationDao().getCurrentUser();
			PALog.i(TAG, "IMClientConfig getUsername:" + username,
					LOG_FILE_SUFFIX);
		}
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getPushId() {
		return pushid;
	}
	@Override
	public String getLoginWithAccesstokenUrl() {
		return loginwithaccesstokenurl;
	}

	public int getIMConnectState() {
		return imConnectState;
	}

	@Override
	public void onDatabaseChange(BaseDbHelper dbHelper, String tableName) {
		// tableName must be non-null, since equals is called on it. t_conversation refreshes only
		// the user and connection state; t_config reruns initLoginInfo, which reloads those two as
		// well as the credentials. Other tables are ignored.
		if (tableName.equals("t_conversation")) {
			username = IMClientDBController.getInstance()
					.getIMClientConversationDao().getCurrentUser();
			imConnectState = IMClientDBController.getInstance()
					.getIMClientConversationDao().getConnectState();
		} else if (tableName.equals("t_config")) {
			initLoginInfo();
		}
	}
	public void setLoginsession(LoginSession loginsession) {
		this.loginsession = loginsession;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setEncryptkey(String encryptkey) {
		this.encryptkey = encryptkey;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	/**
	 * Read from PAConfig on every call rather than cached in a field.
	 */
	public String getServerName() {
		return PAConfig.getConfig("SERVER_NAME");
	}
	public  String getPublicSpaceName(){
		return PAConfig.getConfig("PublicSpaceName");
	}
	public String getConferenceHost() {
		return  PAConfig.getConfig("ConferenceHost");
	}

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

	/**
	 * Reads key_isvip from the "user_info_" preferences in multi-process mode. Returns false for a
	 * null context, a missing key or any exception, and leaves the vip field untouched.
	 */
	public boolean checkVip(Context context){
            // 获取属性
        if(context != null){
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("user_info_",
                        Context.MODE_MULTI_PROCESS);
                return sharedPreferences.getBoolean("key_isvip", false);//没有的话就是false，就是没有权限
			} catch (Exception e) {
				e.printStackTrace();
			}

        }
        return false;
	}

	@Override
	public String toString() {
		return "IMClientConfig{" +
				"connectionConfig=" + connectionConfig +
				", host='" + host + '\'' +
				", accesstoken='" + accesstoken + '\'' +
				", loginsession=" + loginsession +
				", encryptkey='" + encryptkey + '\'' +
				", deviceid='" + deviceid + '\'' +
				", resource='" + resource + '\'' +
				", username='" + username + '\'' +
				", pushid='" + pushid + '\'' +
				", loginwithaccesstokenurl='" + loginwithaccesstokenurl + '\'' +
				", sendMessageUrl='" + sendMessageUrl + '\'' +
				", sendMessageEliverUrl='" + sendMessageEliverUrl + '\'' +
				", receiptMsgRandomUrl='" + receiptMsgRandomUrl + '\'' +
				", unreadMessagesUrl='" + unreadMessagesUrl + '\'' +
				", imConnectState=" + imConnectState +
				", vip=" + vip +
				'}';
	}

	/**
	 * Returns this same object, typed as its HttpData interface.
	 */
	public HttpData getHttpData() {
		return this;
	}

}
