/*
 * Runs the instant-messaging long connection as an Android background service. It also falls back
 * to HTTP sending and polling when no socket is up. Connect, disconnect, access-token login and
 * login-success work run one at a time on a dedicated HandlerThread. That work is posted by start
 * intents, by the AIDL binder and by the service's own listeners. Outgoing packets go into a
 * bounded queue that a sender thread drains, choosing the TCP or HTTP channel for each one. State
 * changes from the socket, HTTP and keep-alive listeners are written into one shared
 * IMConnectState and pushed to registered clients, and failures schedule retries with growing
 * delays through AlarmWaitUtil.
 */
package com.pingan.core.im.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.app.PAIMStateListener;
import com.pingan.core.im.client.http.IMHttpTokenManager;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.PAPacketParserUtils;
import com.pingan.core.im.protocol.packet.IBaseIMProtocolPacket;
import com.pingan.core.im.server.socket.ConfigEditor;
import com.pingan.core.im.server.socket.IMHttpClient;
import com.pingan.core.im.server.socket.IMHttpFilter;
import com.pingan.core.im.server.socket.IMSocketClient;
import com.pingan.core.im.server.socket.IMSocketClientListener;
import com.pingan.core.im.server.socket.KeepAliveTask;
import com.pingan.core.im.utils.AlarmWaitUtil;
import com.pingan.core.im.utils.NetworkTool;
import com.pingan.core.im.utils.PropertiesUtil;
import com.pingan.core.im.utils.SerializableTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * IM后台服务
 */
public class PAIMRemoteService extends Service {
    /**
     * onStartCommand appends "." plus the app's package name to this prefix, so only intents whose
     * action equals that full string are acted on.
     */
    public final static String ACTION_COM_PINGAN_IMREMOTESERVICE = "action.com.pingan.core.im.client.push.PAIMRemoteService";

    private static final String TAG = PAIMRemoteService.class.getSimpleName();
    
    /**
     * Intent command codes read from the INTENT_KEY_TYPE extra. They are a separate numbering from
     * the HANDLER_DO_* message codes below, so for example intent code 0x01 maps to handler code
     * 0.
     */
    public static final int INTENT_TYPE_REQUEST_CONNECTION = 0x01;  //请求重连
    public static final int INTENT_TYPE_REQUEST_DISCONNECT = 0x02; //请求断开
    public static final int INTENT_TYPE_REQUEST_LOGIN_ACCESSTOKEN = 0x05;//持续登录
    public static final int INTENT_TYPE_REQUEST_LOGINSUCCESS = 0x09;//登录成功
    public static final int INTENT_TYPE_REQUEST_STATUS_PACKET = 0x07; //上报状态报文
    
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_PAPACKET = "PAPacket";
    public static final String INTENT_KEY_PAPACKET_SERIALIZABLE_PATH = "PAPacketSerializablePath";
    public static final int BROADCASTRECEIVER_PACKET_MAX_LENGTH = 100000;
    
    
    /**
     * Message "what" codes handled by ConnectionHandler on the connection thread.
     */
    private static final int HANDLER_DO_CONNECTION = 0;//重连
    private static final int HANDLER_DO_DISCONNECT = 2;// 断开连接
    private static final int HANDLER_DO_LOGIN_ACCESSTOKEN = 3; // 登陆  
    private static final int HANDLER_DO_LOGINSUCCESS = 6;//登陆成功
    
    /**
     * Current socket client. Only doConnection assigns it, and only after connect() returned true.
     * doDisconnect sets it back to null, and isSocketConnected treats null as disconnected.
     */
    private IMSocketClient mIMSocketClient;
    private Looper mConnectionLooper;
    private HandlerThread mHandlerThread;
    private ConnectionHandler mConnectionHandler;
    private ConnectionConfiguration mConnectionConfiguration;
    private ConfigEditor configEditor;
    
    private IMRemoteCallback mIMRemoteCallback; //分发数据的实现类
    private SendPacketThread mSendPacketThread;//发送数据的线程
    private KeepAliveTask mKeepAliveTask;//心跳的线程
    private IMHttpClient mIMHttpClient;//http通道的实现类
    
    /**
     * Fair queue bounded at 500 packets. requestSendPacket uses offer, so a full queue rejects the
     * packet instead of blocking the caller.
     */
    private BlockingQueue<PAPacket> sendPAPacketQueue;
    /**
     * Packets whose HTTP send failed because the login session was unavailable, keyed by packet
     * ID. sendPAPacketCache requeues them after a successful token login; they are discarded when
     * the token itself is reported unavailable.
     */
    private HashMap<String,PAPacket> sendPAPacketCache;
	/**
	 * Built once in onStartCommand as the action prefix plus the package name.
	 */
	private String actionName = null;
	private IMConnectState mIMConnectState = null;
	
	/**
	 * Maps each protocol packet handed to the socket to the PAPacket it was built from, so that
	 * onIMProtocolSendState can report the result by packet ID. Every access synchronizes on the
	 * map, because entries are added by whichever thread sends and removed by the listener
	 * callback.
	 */
	private HashMap<IBaseIMProtocolPacket,PAPacket> mIMSocketClientSendMap = new HashMap();
	private int mReconnectingIn = 5 * 1000;
	private int mTokenLoginFailCount = 0;
	
	/**
	 * Retry timing in milliseconds: each failure adds a 30 000 step, the delay is capped at 1 080
	 * 000 (18 minutes), and 120 000 (2 minutes) is the window measured from the last successful
	 * socket creation.
	 */
	private final int TOKEN_LOGIN_FAIL_DELAYED_STEP = 1000 * 30;// 重新登录步骤
	private final int TOKEN_LOGIN_FAIL_DELAYED_MAX = 1000 * 60 * 18;// 重新登录最大等待时间
	private final int TOKEN_LOGIN_FAIL_DELAYED_MIN = 1000 * 60 * 2;// 持续登录每两分钟最多1次
	
	/**
	 * Set when a socket is created successfully. The backoff code compares the current time with
	 * it to tell whether a failure came within two minutes of that success.
	 */
	private long mLastLoginTime = 0;
	
	/**
	 * Each change sends clients a local iq packet with type "local_contact_onchange". The Handler
	 * is bound to the looper of the thread that constructs the service.
	 */
	private ContentObserver observerContract = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {       
            PAPacket pap = new PAPacket("iq");
            pap.addAttribute("type", "local_contact_onchange");
			PAIMRemoteService.this.deliverPacketToClient(pap);
            super.onChange(selfChange);
        }
    };
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//初始化配置信息
		this.initConfig();
		
		// Renames the thread that onCreate is running on; the connection work itself runs on the
		// separate HandlerThread created in initHandle.
		Thread.currentThread().setName("remoteService");
		
		this.mIMRemoteCallback = new IMRemoteCallbackImp(this); 
		AlarmWaitUtil.init(this);
		// 设置http的自定义请求过滤
		HttpConnector.setHttpFilterListener(new IMHttpFilter());

		// SerializableTool writes its objects under the app's private files directory.
		SerializableTool.setSerializDir(this.getFilesDir().getAbsolutePath()+"/serializObject");
		
		// 初始化发送配置相关信息
		this.sendPAPacketQueue = new ArrayBlockingQueue<PAPacket>(
				500, true);// 记录一次的命令队列，所有的命令都在这里进行缓存
		this.sendPAPacketCache = new HashMap<String,PAPacket>();// 登录失败，发送失败的包，重新登录后根据此包进行缓存，然后发送
		
		// Must run before requestConnection below, because every request method posts to
		// mConnectionHandler.
		this.initHandle();

		//发送任务
		mSendPacketThread = new SendPacketThread();
		mSendPacketThread.setName("IMRemoteService SendPacketThread ");
		mSendPacketThread.start();
		
		//心跳任务
		mKeepAliveTask = new KeepAliveTask(mPingListener);
		mKeepAliveTask.start();
		
		//持续登陆任务
		mIMHttpClient = new IMHttpClient();
	    mIMConnectState = new IMConnectState();
	    
	    //http通道数据拉取
	    mIMHttpClient.setOnHttpMessageListener(mOnHttpSendMessageListener);
		
		// Only queues the first attempt. doConnection then reports a failure state without a
		// socket when no access token is stored yet.
		this.requestConnection();
		
	}


	/**
	 * Order matters here. The application context goes into AppGlobal first, then PAConfig,
	 * logging and HTTP are initialised, and IMClientConfig is created so that resetHttpCookie can
	 * build the cookie from the login data it has read. The connection settings and the config
	 * editor come from that same IMClientConfig.
	 */
	private void initConfig() {
		// 初始化全局变量
	    AppGlobal.getInstance().setApplicationContext(this.getApplicationContext());
        
	    ConfigEnum defaultConfig = PropertiesUtil.getDefalutConfig(this.getApplicationContext());
	    
	    int defaultIPConfig = PropertiesUtil.getDefalutIPConfig(this.getApplicationContext());
		// The pocket flag is set to true only when the stored IP config value is exactly 1.
		PAConfig.setConfigPocket(defaultIPConfig == 1);
		PAConfig.init(this.getApplicationContext(),defaultConfig);
        
        PALog.initLog(this.getApplicationContext());
        HttpConnector.init(this.getApplicationContext());
        
        IMClientConfig.getInstance();  //先创建一次对象，读取配置文件
        
        //读取登录信息  配置信息读取后初始化Cookie
        AppGlobal.getInstance().resetHttpCookie();
        
        this.mConnectionConfiguration = IMClientConfig.getInstance().getConnectionConfig();
        this.configEditor = ConfigEditor.Factory.create(this.getApplicationContext());//获取修改配置文件的工具类
        PALog.i("PAIMRemoteService", "配置信息初始化完毕");
	}


	/**
	 * Creates a fresh thread, looper and handler each time it is called. onStartCommand calls it
	 * again when the thread has died; messages held by the old handler are not carried over.
	 */
	private void initHandle() {
        // 初始化服务器连接的HandlerThread
        mHandlerThread = new HandlerThread(
        		PAIMRemoteService .class.getSimpleName());
        mHandlerThread.setName("IMRemoteService Connection");
        mHandlerThread.start();
        mConnectionLooper = mHandlerThread.getLooper();

        // 初始化服务器连接的Handler
        mConnectionHandler = new ConnectionHandler(mConnectionLooper);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (actionName == null){
			actionName = this.ACTION_COM_PINGAN_IMREMOTESERVICE + "." + this.getApplicationInfo().packageName;
		}
		//检查Intent是否为空数据(一般不会)
		if (intent == null ) {
			super.onStartCommand(intent, flags, startId);
			return START_STICKY;
		}
		// Recovers from a dead connection thread or from missing host configuration before any
		// command is dispatched to them.
		if (mHandlerThread == null || !mHandlerThread.isAlive()){
			this.initHandle();
		}
		if (mConnectionConfiguration == null || TextUtils.isEmpty(mConnectionConfiguration.getHost())){
			this.initConfig();
		}
		//检查Intent的action是否正确
		if (this.actionName.equals(intent.getAction())) {
			int type = 0;
			try{
				// A failing extra read leaves type at 0, which is then handled as a plain service
				// start.
				type = intent.getIntExtra(INTENT_KEY_TYPE, type);
			}catch(Exception e){}
			if (type == INTENT_TYPE_REQUEST_CONNECTION) {
				PALog.i(TAG,"onStartCommand  service收到命令：请求重连", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				this.requestConnection();
			} else if (type == INTENT_TYPE_REQUEST_DISCONNECT){
				PALog.i(TAG,"onStartCommand  service收到命令：断开连接", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				this.requestDisconnect();
			} else if (type == INTENT_TYPE_REQUEST_LOGIN_ACCESSTOKEN){
				PALog.i(TAG,"onStartCommand  service收到命令：获取Token，即将进行持续登录", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				this.requestLoginAccessToken();
			} else if (type == INTENT_TYPE_REQUEST_LOGINSUCCESS){
				PALog.i(TAG,"onStartCommand  service收到命令：登陆成功，即将进行重连长连接", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				this.requestLoginsuccess();
			} else if (type == 0){
				PALog.e(TAG,"onStartCommand  启动service");
			} else {//无法识别的命令类型
				PALog.e(TAG,"onStartCommand  service收到命令：无法识别的命令类型:" + type, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			}
	   }else{//无法识别的Action
		   PALog.e(TAG,"onStartCommand  service收到命令：无法识别的Action" + actionName, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
	   }
		// START_STICKY is passed to super as the flags argument and also returned; super's own
		// return value is not used.
		super.onStartCommand(intent, START_STICKY, startId);
		return START_STICKY;
	}
	
	
	@Override
	public void onDestroy() {
		PALog.v(TAG, "service onDestroy 销毁");
		this.mKeepAliveTask.stop();
		this.mIMRemoteCallback.kill();
		if (this.mSendPacketThread != null){
			mSendPacketThread.shutdown();
		}
		AlarmWaitUtil.shutdownAll();
		if (this.mIMSocketClient != null) {
			// Detached first, so the reader's error on the closed socket schedules no reconnect.
			this.mIMSocketClient.setIMSocketClientListener(null);
		}
		this.doDisconnect();
		// quit() drops any messages still queued, including connection or login requests.
		mHandlerThread.quit();
		super.onDestroy();
	}

	/**
	 * 连接到服务器
	 */
	private synchronized void doConnection() {
		PALog.i(TAG,"doConnection  正在尝试建立长连接", PALog.FILE_NAME_SOCKET_AND_DEFAULT);

		if (this.isSocketConnected()){
			PALog.i(TAG,"doConnection  正在尝试建立长连接    长连接已经存在无需创建", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			onIMConnectListener(PAIMStateListener.StateType.CONNECTION_SUCCESSFUL, PAIMStateListener.StateCode.DEF);
			return;
		}
		
		onIMConnectListener(PAIMStateListener.StateType.CONNECTION_OPEN, PAIMStateListener.StateCode.DEF);
		
		// 检查是否已登录，没有登录那么直接退出
		if (Tools.isEmpty(IMClientConfig.getInstance().getAccesstoken())){
			PALog.i(TAG,"doConnection  没有登录！",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_NOTEXIST);
			return;
		}
		if (!IMClientConfig.getInstance().getLoginSession().isActive()){
			PALog.i(TAG,"doConnection  持续登录！",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_LOGINSESSION_UNAVAILABLE);
			this.requestLoginAccessToken();
			return;
		}
		// 检查网络是否可用，如果不可用那么直接退出
		if (!NetworkTool.isNetworkAvailable(this.getApplicationContext())){
			PALog.i(TAG,"doConnection  没有网络！",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_NETWORK_UNAVAILABLE);
			return;
		}
		boolean isConnected = false;
		
		// Any previous client is closed before the new one is built, so two sockets are not left
		// open together.
		if (mIMSocketClient != null){
			try {
				this.mIMSocketClient.disconnect();
				this.mIMSocketClient = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IMSocketClient mSocket = new IMSocketClient(this.mConnectionConfiguration);
		mSocket.setIMSocketClientListener(this.mIMSocketClientListener);

		try {
			// An exception from connect() is handled the same way as a false return value.
			isConnected = mSocket.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isConnected){
			PALog.i(TAG,"doConnection  连接失败！",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.DEF);
			return;
		}
		
		// The field is assigned only after a successful connect, so a half-built client is never
		// seen by isSocketConnected or by the sender.
		this.mIMSocketClient = mSocket;
		this.mIMConnectState.setCreateSocketTimeStampEnd();
		onIMConnectListener(PAIMStateListener.StateType.CONNECTION_SUCCESSFUL, PAIMStateListener.StateCode.DEF);
		
		//长连接创建成功后检查是否有离线拉取的情况
		if (this.mIMSocketClient.isPull()){
			PALog.i(TAG,"doConnection  有离线数据！",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			this.mIMRemoteCallback.fetchOfflinePackets();
		}
	}

	/**
	 * 断开连接
	 */
	private void doDisconnect() {
		// 关闭连接
		if (this.mIMSocketClient != null) {
			try {
				this.mIMSocketClient.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.mIMSocketClient = null;
		}
	}

	/**
	 * 进行持续登陆
	 */
	private void doLoginAccessToken() {
		PALog.i(TAG,"持续登陆进行中...",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		mIMConnectState.setLoginAccesstokenBegin();
		boolean isSuccessed = this.loginWithAccesstoken();
		this.mIMConnectState.setLoginAccesstokenEnd();
		if (isSuccessed){
			//持续登陆成功后进行重连
			PALog.i(TAG,"持续登陆进行中    持续登陆成功",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			this.requestConnection();
		} else {
			PALog.i(TAG,"持续登陆进行中    持续登陆失败",PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		}
	}

	/**
	 * doLoginSuccess，方法的处理
	 */
	private void doLoginsuccess() {
		PALog.i(TAG,"service正在执行登陆成功逻辑处理  开始");
	    
    	//登陆成功后新的用户登录信息进行初始化
		IMClientConfig.getInstance().initLoginInfo();
		PALog.i(TAG,"service正在执行登陆成功逻辑处理  用户登陆数据为：");
		PALog.i(TAG,IMClientConfig.getInstance().toString());
		
		//配置信息读取后初始化Cookie
		AppGlobal.getInstance().resetHttpCookie();
		
		this.doDisconnect();//断开已有的长连接
		// 登录成功后重新连接
		this.requestConnection();
		PALog.i(TAG,"service正在执行登陆成功逻辑处理\t结束");
		
	}

	/**
	 * 用户后台静默登陆处理，具体业务逻辑
	 * 如果登陆成功那么重连socket
	 */
	private synchronized boolean loginWithAccesstoken(){
		this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_LOGIN, PAIMStateListener.StateCode.DEF);

		// 检查accesstoken，没有那么退出
		if (TextUtils.isEmpty(IMClientConfig.getInstance().getAccesstoken())) {
			this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_NOTEXIST);
			//跟客户端进行通讯，服务端发觉静默登陆失败，不做连接操作
			this.onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_NOTEXIST);
			return false;
		}
	  // 进行静默登陆操作
		IMHttpClient.AccessTokenResponse accessTokenResponse = mIMHttpClient.loginWithAccesstoken();
		// Drops login requests already queued on the handler, so a duplicate request does not run
		// again right after this attempt.
		this.mConnectionHandler.removeMessages(HANDLER_DO_LOGIN_ACCESSTOKEN);
		if (IMHttpClient.AccessTokenResponse.CODE_SUCCESS == accessTokenResponse.code ) {
			mTokenLoginFailCount = 0;
			LoginSession ls = new LoginSession(accessTokenResponse.Loginsession,System.currentTimeMillis(),System.currentTimeMillis());
			// The new credentials are written both to persistent config through the editor and to
			// the in-memory IMClientConfig, which is what the other checks read.
			this.configEditor
					.setAccesstoken(accessTokenResponse.accesstoken)
					.setLoginsession(ls)
					.setEncryptkey(accessTokenResponse.encryptkey)
					.setVIP(accessTokenResponse.vip);
			IMClientConfig.getInstance().setAccesstoken(accessTokenResponse.accesstoken);
			IMClientConfig.getInstance().setLoginsession(ls);
			IMClientConfig.getInstance().setEncryptkey(accessTokenResponse.encryptkey);
			IMClientConfig.getInstance().setVip(accessTokenResponse.vip);
			//加载未完成报文操作
			this.sendPAPacketCache();
			//跟客户端进行通讯，服务端发觉静默登陆成功
			this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_SUCCESSFUL, PAIMStateListener.StateCode.DEF, accessTokenResponse.data);
			return true;
		} else if (IMHttpClient.AccessTokenResponse.CODE_UNAVAILABLE == accessTokenResponse.code){
			// The failure counter is reset as well, so a later successful login or retry chain
			// starts the backoff again from the first step.
			mTokenLoginFailCount = 0;
			this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_UNAVAILABLE);
			//跟客户端进行通讯，服务端发觉静默登陆失败，不做连接操作
			this.onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_UNAVAILABLE);
			//清除登录信息
			this.configEditor.setAccesstoken("").setLoginsession(null).setEncryptkey("");
			IMClientConfig.getInstance().setAccesstoken("");
			//清除缓存中的报文
			this.sendPAPacketCache.clear();
			return false;
		}else {//登录错误 进行重试
			// Without a network no retry is scheduled; a fresh request from a client, an intent or
			// a listener is needed to try again.
			if (NetworkTool.isNetworkAvailable(this
					.getApplicationContext())) {
				mTokenLoginFailCount ++;
				int delayed = this.TOKEN_LOGIN_FAIL_DELAYED_STEP * mTokenLoginFailCount;
				if (delayed > this.TOKEN_LOGIN_FAIL_DELAYED_MAX){// 超过最大等待时间按最大等待时间
					delayed = this.TOKEN_LOGIN_FAIL_DELAYED_MAX;
				} else if (System.currentTimeMillis() - this.mLastLoginTime < this.TOKEN_LOGIN_FAIL_DELAYED_MIN){// 同一次连接内
					delayed = this.TOKEN_LOGIN_FAIL_DELAYED_MAX;
				} 
				PALog.v(TAG,"token登陆失败第" + mTokenLoginFailCount + "次   延迟时间：" + delayed, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				
				//跟客户端进行通讯，服务端发觉静默持续登录失败，需要继续持续登陆，不做连接操作
				this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_FAIL, PAIMStateListener.StateCode.FAIL_ACCESSTOKEN_REQUEST);
				this.requestLoginAccessToken(delayed);
			} else {
				//跟客户端进行通讯，服务端发觉静默持续登录失败，网络异常，不做连接操作
				this.onIMConnectListener(PAIMStateListener.StateType.ACCESSTOKEN_FAIL, PAIMStateListener.StateCode.FAIL_NETWORK_UNAVAILABLE);
				this.onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_NETWORK_UNAVAILABLE);
			}
			return false;
		}
	}

	/**
	 * Non-delayed requests are collapsed: the handler removes the other pending connect messages
	 * before it runs doConnection.
	 */
	public void requestConnection() {
		PALog.v(TAG, "连接请求！！！！ -----------");
		this.mConnectionHandler.sendEmptyMessage(HANDLER_DO_CONNECTION);
	}
	
	
	/**
	 * AlarmWaitUtil delivers a HANDLER_DO_CONNECTION message to the connection handler once the
	 * delay has passed, under the key "socket_create".
	 */
	public void requestConnection(int delayed) {
		PALog.v(TAG, "需要等待从新连接的时间：" + delayed);
		AlarmWaitUtil.wait("socket_create", delayed,
				mConnectionHandler, Message.obtain(mConnectionHandler,
						HANDLER_DO_CONNECTION));
	}
	
	
	/**
	 * Same report with an empty data string.
	 */
	private void onIMConnectListener(int state,int reasonCode) {
		this.onIMConnectListener(state, reasonCode, "");
	}

	/**
	 * Every report overwrites the type, code and message of the single shared mIMConnectState. It
	 * then persists the state, informs the HTTP token manager, and pushes the same object to
	 * clients, so receivers see only the latest transition.
	 */
	private void onIMConnectListener(int state, int reasonCode, String data) {
		PALog.i(TAG,"后台监听到连接状态改变    " + PAIMStateListener.StateType.getMessage(state)+"  "+PAIMStateListener.StateCode.getMessage(reasonCode), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		this.mIMConnectState.setType(state);
		this.mIMConnectState.setCode(reasonCode);
		this.mIMConnectState.setMsg(data);
		this.configEditor.setIMConnectState(state);
		
		IMHttpTokenManager.getInstance().onIMConnectState(this.mIMConnectState);
		
		// 将连接改变告知客户端
		this.mIMRemoteCallback.sendProcessIMConnectState(this.mIMConnectState);
		
		if (state == PAIMStateListener.StateType.ACCESSTOKEN_SUCCESSFUL){
			AppGlobal.getInstance().resetHttpCookie();  //刷新Cokie
		}
	}
	
	/**
     * 过滤掉update通知，不让其触发拉取
     */
    private boolean isMessageUpdateNotify(PAPacket pap){
    	if (pap == null){
    	   return false;	
    	}
        XmlItem it = pap.getChild("notify");
        return it != null && "paic:msg:update".equals(it.getNamespace());
    }
	
	/* ********************************************************
	 * 消息分发状态回调接口
	 ******************************************************** */
	IRemoteServiceAidlInterface.Stub mBinder = new IRemoteServiceAidlInterface.Stub() {
		
		@Override
		public boolean registerCallback(IRemoteServiceCallback cb)
				throws RemoteException {
			PALog.d(TAG,"registerCallback 注册接口！");
			return PAIMRemoteService.this.mIMRemoteCallback.registerIMCallback(cb);
		}

		@Override
		public boolean unregisterCallback(IRemoteServiceCallback cb)
				throws RemoteException {
			PALog.d(TAG,"unregisterCallback 移除接口注册！");
			return PAIMRemoteService.this.mIMRemoteCallback.unregisterIMCallback(cb);
		}

		@Override
		public void requestConnection() throws RemoteException {
			PALog.d(TAG,"requestConnection 请求连接！");
			PAIMRemoteService.this.requestConnection();
		}

		@Override
		public void requestDisconnect() throws RemoteException {
			PALog.d(TAG,"requestDisconnect 断开连接！");
			PAIMRemoteService.this.requestDisconnect();
		}

		@Override
		public void requestLoginAccesstoken() throws RemoteException {
			PALog.d(TAG,"requestLoginAccesstoken 持续登录！");
			PAIMRemoteService.this.requestLoginAccessToken();
		}

		@Override
		public void requestLoginSuccess() throws RemoteException {
			PALog.d(TAG,"requestLoginSuccess 正常登录！");
			PAIMRemoteService.this.requestLoginsuccess();
		}

		@Override
		public void doSend(PAPacket pack) throws RemoteException {
			PALog.d(TAG,"doSend 发送报文！");
			if (pack != null)
			   PAIMRemoteService.this.requestSendPacket(pack);
			
		}

		// Bypasses the send queue, so this packet can go out ahead of packets already queued.
		@Override
		public void doSendNew(PAPacket pack) throws RemoteException {
			PALog.d(TAG,"doSendNew 发送报文！" + pack);
			if (pack != null)
			   PAIMRemoteService.this.requestSendPacketNew(pack);
			
		}


		@Override
		public boolean isSocketConnection() throws RemoteException {
			boolean connected = PAIMRemoteService.this.isSocketConnected();
			PALog.d(TAG,"socketConnection:" + connected);
			return connected;
		}
		
	};





	
	@SuppressLint("HandlerLeak")
	public final class ConnectionHandler extends Handler {
		public ConnectionHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_DO_CONNECTION:
				this.removeMessages(HANDLER_DO_CONNECTION);
				doConnection();
				break;
			case HANDLER_DO_DISCONNECT:
				this.removeMessages(HANDLER_DO_DISCONNECT);
				doDisconnect();
				break;
			case HANDLER_DO_LOGIN_ACCESSTOKEN:
				// The login runs only when a connection is reported. Otherwise the message is
				// consumed with nothing run and nothing rescheduled. The removal here comes after
				// the login, so login requests queued while it ran are discarded too.
				if (NetworkTool.isConnected(AppGlobal.getInstance()
						.getApplicationContext())) {
					doLoginAccessToken();
					this.removeMessages(HANDLER_DO_LOGIN_ACCESSTOKEN);
				}
				break;
			case HANDLER_DO_LOGINSUCCESS:
				this.removeMessages(HANDLER_DO_LOGINSUCCESS);
				doLoginsuccess();
				break;
			default:
				break;
			}
			
		}
	}
	

	/**
	 * Turns socket client events into state reports and retry scheduling. Two failure counters
	 * drive getSocketDelayedTime. mLoginSessionFailCount is raised both by session failures and by
	 * disconnects from the server, and is reset only by a successful session login.
	 */
	private IMSocketClientListener mIMSocketClientListener = new IMSocketClientListener() {
	
		private int mLoginSessionFailCount = 0;
		private int mSocketCreateFailCount = 0;

		/**
		 * 报文发送完一个命令，包括失败和成功
		 * @param state 发送的状态
		 */
		@Override
		public void onIMProtocolSendState(IBaseIMProtocolPacket ipp, int state) {
			mKeepAliveTask.updateTime();
			PAPacket pap;
			synchronized (mIMSocketClientSendMap) {
				pap = mIMSocketClientSendMap.remove(ipp);
			}
			if (pap == null){
				return;
			}
			
			StatusPacket sp = StatusPacket.createStatusPacket(StatusPacket.Send.class);
			sp.setStatusValue("event", "protocol");
			sp.setStatusValue("packet_id", pap.getPacketID());
			if (state == IMSocketClientListener.Type.IMPROTOCOL_SEND_SUCCESS){
				sp.setStatusValue("result", "ok");
			} else {
				sp.setStatusValue("result", "fail");
			}
			
			PAIMRemoteService.this.deliverStatusPacketToClient(sp);
		}
	
		/**
		 *
		 * @param ipp 接收到的报文（协议1、2为xml字符串）
		 */
		@Override
		public void onIMProtocolReceive(IBaseIMProtocolPacket ipp) {
			mKeepAliveTask.updateTime();
			try {
				if (ipp.getIMProtocolVersion() == 1 || ipp.getIMProtocolVersion() == 2){
					String packetStr = ipp.getPacketData();
					PALog.v(TAG,"接受到后台传递的消息包    内容为：" + packetStr,PALog.FILE_NAME_SOCKET_AND_DEFAULT);
					PAPacket pap = null;
					if (ipp.getIMProtocolType() == 4){
					    pap = PAPacketParserUtils.parseMessageRecipt(packetStr);
					} else {
						pap = PAPacketParserUtils.parserXmlToPAPacket(packetStr);
					}
					if (! PAIMRemoteService.this.isSocketConnected()){
						PALog.w(TAG,"后台传递的消息包处理\t连接已经断开，该消息过滤掉：" + pap.toString(),PALog.FILE_NAME_SOCKET_AND_DEFAULT);
						return;
					}
					
					//过滤掉从http拉取的update消息同步
					if (PAIMRemoteService.this.isMessageUpdateNotify(pap)){
					   PALog.w(TAG,"后台传递的消息包处理\thttp拉取在线通知，已经屏蔽掉过滤掉此消息：" + pap.toString(),PALog.FILE_NAME_SOCKET_AND_DEFAULT);
					   return;	
					}
					pap.addAttribute("channel", "tcp");
					PAIMRemoteService.this.deliverPacketToClient(pap);
				} else if (ipp.getIMProtocolVersion() == 3){
					PAPacket pap = ipp.getXmlPacketData();
					PALog.v(TAG,"接受到后台传递的消息包  T:" + (int) ipp.getIMProtocolType() + "    内容为：" + pap,PALog.FILE_NAME_SOCKET_AND_DEFAULT);
					if (! PAIMRemoteService.this.isSocketConnected()){
						PALog.w(TAG,"后台传递的消息包处理\t连接已经断开，该消息过滤掉：" + pap.toString(),PALog.FILE_NAME_SOCKET_AND_DEFAULT);
						return;
					}
					if (pap == null){
					    PALog.v(TAG,"解析报文异常");
						return;
					}
					
					//过滤掉从http拉取的update消息同步
					if (PAIMRemoteService.this.isMessageUpdateNotify(pap)){
						PALog.w(TAG,"后台传递的消息包处理\thttp拉取在线通知，已经屏蔽掉过滤掉此消息：" + pap.toString(),PALog.FILE_NAME_SOCKET_AND_DEFAULT);
						return;	
					}
					pap.addAttribute("channel", "tcp");
					PAIMRemoteService.this.deliverPacketToClient(pap);
				} 
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * 连接状态通知
		 * @param type
		 * @param state
		 */
		@Override
		public void onIMSocketClientState(final int type,int state) {
			
			switch (type){
			case IMSocketClientListener.Type.SOCKET_CREATE:{
				mIMConnectState.setCreateSocketTimeStampBegin();
				onIMConnectListener(PAIMStateListener.StateType.SOCKET_CREATE, PAIMStateListener.StateCode.DEF);
			} break;
			case IMSocketClientListener.Type.SOCKET_CREATE_SUCCESSFUL: {
				// With a socket up, the keep-alive interval becomes 3 minutes. mLastLoginTime
				// marks the start of the two-minute window that the backoff uses.
				mKeepAliveTask.setDelay(3 * 60 * 1000);
				mSocketCreateFailCount = 0;
				mIMConnectState.setCreateSocketTimeStampEnd();
				onIMConnectListener(PAIMStateListener.StateType.SOCKET_CREATE_SUCCESSFUL, PAIMStateListener.StateCode.DEF);
				mLastLoginTime = System.currentTimeMillis();
			}break;
			case IMSocketClientListener.Type.SOCKET_CREATE_FAIL: {
				//socket创建失败处理
				mSocketCreateFailCount ++;
				// For example, the first failure gives 30 000 ms; if it happens within two minutes
				// of the last successful socket creation, the delay becomes 120 000 ms.
				int delayed = this.getSocketDelayedTime(mSocketCreateFailCount);
				
				onIMConnectListener(PAIMStateListener.StateType.SOCKET_CREATE_FAIL, PAIMStateListener.StateCode.DEF);
				PALog.v(TAG,"socket连接失败第" + mSocketCreateFailCount + "次   延迟时间："+delayed, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				mIMConnectState.setCreateSocketTimeStampEnd();
				PAIMRemoteService.this.requestConnection(delayed);
			}break;
			case IMSocketClientListener.Type.LOGINSESSION_LOGIN: {
				mIMConnectState.setLoginSessionBegin();
				onIMConnectListener(PAIMStateListener.StateType.LOGINSESSION_LOGIN, PAIMStateListener.StateCode.DEF);
			}break;
			case IMSocketClientListener.Type.LOGINSESSION_SUCCESSFUL: {
				mLoginSessionFailCount = 0;
				mIMConnectState.setLoginSessionEnd();
				onIMConnectListener(PAIMStateListener.StateType.LOGINSESSION_SUCCESSFUL, PAIMStateListener.StateCode.DEF);
			}break;
			case IMSocketClientListener.Type.LOGINSESSION_FAIL: {
				//loginsession验证失效
				mLoginSessionFailCount ++;
				int delayed = this.getSocketDelayedTime(mLoginSessionFailCount);
				PALog.v(TAG,"loginSession验证失效，失败第" + mLoginSessionFailCount + "次   延迟时间："+delayed +" state:" + state, PALog.FILE_NAME_SOCKET_AND_DEFAULT);

				mIMConnectState.setLoginSessionEnd();
				
				// An expired session needs a new token before reconnecting, so a token login is
				// scheduled. Timeouts and other codes only reconnect.
				if (state == IMSocketClientListener.State.FAIL_LOGINSESSION_UNAVAILABLE){//当前登录信息已经过期，需要持续登录
					onIMConnectListener(PAIMStateListener.StateType.LOGINSESSION_FAIL, PAIMStateListener.StateCode.FAIL_LOGINSESSION_UNAVAILABLE);
					PAIMRemoteService.this.requestLoginAccessToken(delayed);
				} else if (state == IMSocketClientListener.State.FAIL_TIMEOUT){
					onIMConnectListener(PAIMStateListener.StateType.LOGINSESSION_FAIL, PAIMStateListener.StateCode.FAIL_TIMEOUT);
					PAIMRemoteService.this.requestConnection(delayed);
				}else{
					onIMConnectListener(PAIMStateListener.StateType.LOGINSESSION_FAIL, PAIMStateListener.StateCode.DEF);
					PAIMRemoteService.this.requestConnection(delayed);
				}
				
			}break;
			case IMSocketClientListener.Type.SOCKET_DISCONNECT_BY_SERVER:{
				// When the network is down, nothing is rescheduled; only the failure is reported.
				if (NetworkTool.isNetworkAvailable(PAIMRemoteService.this.getApplicationContext())){
					mLoginSessionFailCount ++;
					int delayed = this.getSocketDelayedTime(mLoginSessionFailCount);
					PALog.v(TAG,"被服务器断开，失败第" + mLoginSessionFailCount + "次   延迟时间："+delayed, PALog.FILE_NAME_SOCKET_AND_DEFAULT);

					PAIMRemoteService.this.requestConnection(delayed);
					onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.DEF);
				}else{
					onIMConnectListener(PAIMStateListener.StateType.CONNECTION_FAIL, PAIMStateListener.StateCode.FAIL_NETWORK_UNAVAILABLE);
				}
			};break;
			}
			
			// Past 1000 the counters wrap to 0. Since the delay is already capped from the 37th
			// failure on, the wrap restarts the ramp at 30 000 ms.
			if (mLoginSessionFailCount > 1000){
				mLoginSessionFailCount = 0;
			}
			if (mSocketCreateFailCount > 1000){
				mSocketCreateFailCount = 0;
			}
		}
		
		// Returns count × 30 000 ms, capped at 1 080 000. Below the cap, if fewer than 120 000 ms
		// have passed since the last successful socket creation, it returns exactly 120 000. So
		// within that window count 1 gives 120 000 and count 5 (150 000) also gives 120 000.
		private int getSocketDelayedTime(int count){
			int delayed = count * TOKEN_LOGIN_FAIL_DELAYED_STEP;
			int max = TOKEN_LOGIN_FAIL_DELAYED_MAX;
			if (delayed > max){// 超过最大等待时间按最大等待时间
				delayed = max;
			} else if (System.currentTimeMillis() - mLastLoginTime < TOKEN_LOGIN_FAIL_DELAYED_MIN){// 同一次连接内
				delayed = TOKEN_LOGIN_FAIL_DELAYED_MIN;
			}
			return delayed;
		}

	};
	
	/**
	 * Handles results of HTTP sends and HTTP polls. STATE_* codes are constants of the listener
	 * interface.
	 */
	private IMHttpClient.OnHttpMessageListener mOnHttpSendMessageListener = new IMHttpClient.OnHttpMessageListener() {
		
		@Override
		public void onHttpSendMessage(int code, PAPacket pack) {
			// Every send result is tagged with channel "http", including error replies that are
			// delivered back to the client.
			pack.addAttribute("channel", "http");
			if (STATE_SUCCESS == code){
				PAIMRemoteService.this.deliverPacketToClient(pack);
				// A successful HTTP send shortens the keep-alive interval to 15 s, so polling
				// picks up replies sooner.
				PAIMRemoteService.this.mKeepAliveTask.setDelay(15000);
			} else if (STATE_FAIL_LOGINSESSION_UNAVAILABLE == code){
				
				StatusPacket sp = StatusPacket.createStatusPacket(StatusPacket.Send.class);
				sp.setStatusValue("event", "loginsession_nunavailable");
				sp.setStatusValue("packet_id", pack.getPacketID());
				sp.setStatusValue("channel", "http");
				PAIMRemoteService.this.deliverStatusPacketToClient(sp);
				

				// Keyed by packet ID, so if the same packet fails again before a login, the first
				// cached copy is kept.
				if (PAIMRemoteService.this.sendPAPacketCache.get(pack.getPacketID()) == null){
					PALog.i(TAG,"报文因为LoginSession失效发送失败，我们先缓存起来" + pack.getPacketID() ,PALog.FILE_NAME_SOCKET_AND_DEFAULT );
					PAIMRemoteService.this.sendPAPacketCache.put(pack.getPacketID(), pack);
				}
				PAIMRemoteService.this.requestLoginAccessToken();
			} else {
				PAIMRemoteService.this.deliverPacketToClient(pack);
				PAIMRemoteService.this.requestLoginAccessToken();
			}
			
		}
		
		@Override
		public void onHttpReceiveMessage(int code, PAPacket pack) {
			if (STATE_SUCCESS == code){
				// A successful poll resets the keep-alive interval to 30 s, undoing the growth
				// applied in tickTask.
				PAIMRemoteService.this.deliverOfflinePacketToClient(pack);
				PAIMRemoteService.this.mKeepAliveTask.setDelay(30000);
			} else if (STATE_FAIL_LOGINSESSION_UNAVAILABLE == code){
				PAIMRemoteService.this.requestLoginAccessToken();
			}else {
				PALog.i(TAG,"获取报文失败， 不做处理");
			}
			
		}
	};
	
	/**
	 * 报文发送任务指令  
	 *  
	 */
	class SendPacketThread extends Thread {
		
		private boolean done = false;
		
		@Override
		public void run() {
			while (!done) {
				PAPacket pa = nextPacket();
				if (pa != null) {
					doSendPacketToServer(pa);
				}
			}
		}
		/**
		 * 设定此线程终止
		 */
		public void shutdown() {
			this.done = true;
			this.interrupt();
		}
	}
	
	
	/**
	 * Event codes passed to sendSocketPingStatus.
	 */
	interface PingType{
		public int PING_SEND = 0x01;
		public int PING_SUCCESS = 0x02;
		public int PING_FAIL = 0x03;
	}
	
	/**
	 * pingCount holds net ping failures on the socket; once it passes 3 the socket is
	 * disconnected. It is reset on no network, when using HTTP, and when the keep-alive task
	 * starts or stops.
	 */
	private KeepAliveTask.KeepAliveTaskListener mPingListener = new KeepAliveTask.KeepAliveTaskListener() {
		
		private int pingCount = 0;
		
		// The status always reports a maximum of "3", matching the threshold checked in tickTask.
		private void sendSocketPingStatus(int state,int count,long time){
			StatusPacket sp = StatusPacket.createStatusPacket(StatusPacket.Ping.class);
			sp.setStatusValue("max", "3");
			sp.setStatusValue("count", "" + count);
			sp.setStatusValue("time", "" + time);
			if (state == PingType.PING_SEND){
				sp.setStatusValue("event", "start");
			} else if (state == PingType.PING_SUCCESS){
				sp.setStatusValue("event", "end");
				sp.setStatusValue("result", "ok");
			} else {
				sp.setStatusValue("event", "end");
				sp.setStatusValue("result", "fail");
			}
			PAIMRemoteService.this.deliverStatusPacketToClient(sp);
		}
		
		@Override
		public void tickTask(long time) {
			PALog.d("PingTask", "tickTask 距上次发包时间:" + time);
			
			//检测到无网络时,直接重置Ping次数，以便于再次恢复后，正常请求
			if (!NetworkTool.isNetworkAvailable(PAIMRemoteService.this
					.getApplicationContext())) {
				pingCount = 0;
				PALog.d("PingTask", "tickTask 无网络");
				return;
			}
			boolean isSuccess = false;
			IMSocketClient socketClient = PAIMRemoteService.this.mIMSocketClient;
			if (socketClient != null && socketClient.isConnected()) {
				sendSocketPingStatus(PingType.PING_SEND,pingCount,0);
				
				//Ping长连接
				long currentTimeMillis = System.currentTimeMillis();
				isSuccess = socketClient.onPing();//ping一次服务器
				
				//记录ping的耗时
				long pingTime = System.currentTimeMillis() - currentTimeMillis;
				PALog.d("PingTask", "tickTask ping返回的耗时:"+pingTime);
				
				
				// Successes decrement and failures increment, but the count never goes below 0.
				// Earlier successes therefore buy no extra tolerated failures before a disconnect.
				if (isSuccess){
					if (pingCount > 0){
						pingCount--;
					}
					sendSocketPingStatus(PingType.PING_SUCCESS,pingCount,pingTime);
				} else {
					pingCount++;
					sendSocketPingStatus(PingType.PING_FAIL,pingCount,pingTime);
				}
				
				//失败次数超过3次需断开长连接
				if (pingCount > 3){
					try {
						PAIMRemoteService.this.requestDisconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					pingCount = 0;
				}
			} else if (!TextUtils.isEmpty(IMClientConfig.getInstance().getAccesstoken())){
				
				pingCount = 0;
				
				//登陆成功发送http轮询信息
				PALog.d("PingTask", "tickTask http 轮询");
				PAIMRemoteService.this.mIMHttpClient.onPing();
				
				// HTTP poll interval growth: below 120 000 it grows by 15 000; from 120 000 up to
				// 900 000 it grows by a third (120 000 → 160 000 → 213 333); at 900 000 or more it
				// stays as it is.
				int delayed = PAIMRemoteService.this.mKeepAliveTask.getDelay();
				if (delayed < 120000){
					PAIMRemoteService.this.mKeepAliveTask.setDelay(delayed + 15000);
				} else if (delayed < 900000){
					PAIMRemoteService.this.mKeepAliveTask.setDelay(delayed + delayed / 3);
				}
				
			} else {
				PALog.d(TAG, "tickTask 没有登陆");
				// Without a login the interval grows by half until it reaches 900 000; for example
				// 180 000 → 270 000 → 405 000 → 607 500 → 911 250, after which it no longer
				// changes.
				if (PAIMRemoteService.this.mKeepAliveTask.getDelay() < 900000){
					PAIMRemoteService.this.mKeepAliveTask.setDelay(PAIMRemoteService.this.mKeepAliveTask.getDelay() + PAIMRemoteService.this.mKeepAliveTask.getDelay() / 2);
				}
			}
		}

		@Override
		public void stopTask() {
			pingCount = 0;
			PALog.d("PingTask", "stopTask");
		}

		@Override
		public void startTask() {
			pingCount = 0;
			PALog.d("PingTask","startTask");
		}
	};
	
	
	/**
	 * 从发送队列中取出一个报文
	 * 
	 * @return PAPacket，被中断时返回null
	 */
	private PAPacket nextPacket() {
		PAPacket packet = null;
		try {
			packet = this.sendPAPacketQueue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return packet;
	}
	
	
	/**
	 * 请求发送一个包
	 * 
	 * @param packet
	 * @return 发送结果不作为请求成功或者失败的依据，只作为请求放入队列引用 boolean=true表示放入队列，
	 *         boolean=false表示没有放入队列
	 */
	private boolean requestSendPacket(PAPacket packet) {
		return this.sendPAPacketQueue.offer(packet);
	}

	private void requestSendPacketNew(PAPacket packet) {
		this.doSendPacketToServer(packet);
	}

	/**
	 * Only posts to the handler; the socket is closed later on the connection thread.
	 */
	public void requestDisconnect() {
		this.mConnectionHandler.sendEmptyMessage(HANDLER_DO_DISCONNECT);
	}
	
	public void requestLoginAccessToken() {
		this.mConnectionHandler.sendEmptyMessage(HANDLER_DO_LOGIN_ACCESSTOKEN);
	}
	
	/**
	 * 延迟发起持续登陆
	 * @param delayTime 延迟的时间
	 */
	public void requestLoginAccessToken(int delayTime) {
		AlarmWaitUtil.wait("request_token",
				delayTime < 0 ? 0 : delayTime, mConnectionHandler, Message
						.obtain(mConnectionHandler,
								HANDLER_DO_LOGIN_ACCESSTOKEN));
	}
	
	/**
	 * Same as sendEmptyMessage, built through Message.obtain.
	 */
	public void requestLoginsuccess() {
		Message msg = Message.obtain(mConnectionHandler, HANDLER_DO_LOGINSUCCESS);
		mConnectionHandler.sendMessage(msg);
	}
	
	/**
	 * 报文发送入口
	 * 
	 * @param pap
	 *            报文对象
	 */
	private void doSendPacketToServer(PAPacket pap) {
		PALog.e(TAG,"正在处理发送给服务器的报文     内容为：" + pap.toXML() + ",time = " + System.currentTimeMillis(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		
		if (!NetworkTool.isNetworkAvailable(this
				.getApplicationContext())) {
		   pap.addAttribute("type", "error");
		   pap.addChild(PAPacket.PAPacketError.genErrorXmlItem(1009));
		   PALog.w(TAG,"正在处理发送给服务器的报文    检查到当前没有合适的网络，直接返回给前端发送失败", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		   this.deliverPacketToClient(pap);
		   return;
		}
		//检查是否需要走http通道
		boolean isHttp = false;
		isHttp = "http".equals(pap.getAttribute("channel"));
		if (!this.isSocketConnected()) {
			PALog.w(TAG,"正在处理发送给服务器的报文    socket已经断开，手动触发重连Socket", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			// The reconnect is only queued, so the connected check below is still false and this
			// packet goes over HTTP.
			this.requestConnection();
		}
		
		StatusPacket sp = StatusPacket.createStatusPacket(StatusPacket.Send.class);
		sp.setStatusValue("event", "select_channel");
		sp.setStatusValue("packet_id", pap.getPacketID());
		if (!isHttp && this.isSocketConnected()){
			PALog.i(TAG,"正在处理发送给服务器的报文    走TCP长连接进行发送报文", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			
			sp.setStatusValue("channel", "tcp");
			this.deliverStatusPacketToClient(sp);
			// The packet is converted using the protocol version from the connection
			// configuration.
			IBaseIMProtocolPacket temppp = this.mConnectionConfiguration.getProtocolVersion().createPacket(pap);
			//发送命令
			boolean sendMessageFlag = false;
			try {
				long start = System.currentTimeMillis();
				// Formats the packet once just to report the encode time and the source and
				// encoded sizes. A failure here is printed and the send still goes ahead.
				int size1 = temppp.getPacketData().getBytes().length;
				int size2 = temppp.formatIMProtocol().getData().length;
				long end = System.currentTimeMillis();
				sp.setStatusValue("event", "encode");
				sp.setStatusValue("format_improtocol_time", "" + (end - start));
				sp.setStatusValue("format_improtocol_size_src", "" + size1);
				sp.setStatusValue("format_improtocol_size_encode", "" + size2);
				this.deliverStatusPacketToClient(sp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (this.mIMSocketClient != null){
				// The mapping is stored before sendPacket, so a send-state callback that fires
				// quickly can still find it.
				synchronized (this.mIMSocketClientSendMap) {
					this.mIMSocketClientSendMap.put(temppp, pap);
				}
				sendMessageFlag = this.mIMSocketClient.sendPacket(temppp);//返回是否放入队列
			} else {
				PALog.w(TAG,"正在处理发送给服务器的报文    TCP长连接不存在,怎么可能？", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			}
			
			// A false result from sendPacket, or a missing client, is returned to the client as
			// the same packet with error 1004.
			if (!sendMessageFlag) {
				pap.addAttribute("type", "error");
				pap.addChild(PAPacket.PAPacketError.genErrorXmlItem(1004));
				this.deliverPacketToClient(pap);
			} else {
				return;
			}

		} else {
			PALog.w(TAG,"正在处理发送给服务器的报文    走Http通道发送报文    isHttp：" + isHttp, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			PALog.w("sendMessageExt","正在处理发送给服务器的报文    走Http通道发送报文 " + pap.getPacketID(), "sendMessageExt");
			pap.addAttribute("channel", "http");
			// Non-message packets cannot use HTTP and come back with error 1004.
			if (!"message".equalsIgnoreCase(pap.getElementName())){
				pap.addAttribute("type", "error");
				pap.addChild(PAPacket.PAPacketError.genErrorXmlItem(1004));
				this.deliverPacketToClient(pap);
				return;
			}
			
			sp.setStatusValue("channel", "http");
			this.deliverStatusPacketToClient(sp);
			// The result arrives later through mOnHttpSendMessageListener.onHttpSendMessage.
			this.mIMHttpClient.sendMessageAsyn(pap);
		}
		
	}

	/**
	 * 把一个状态报文发送给客户端接收
	 */
	private void deliverStatusPacketToClient(StatusPacket sp) {
		// Status packets report progress events to clients and never go to the server.
		mIMRemoteCallback.sendProcessStatusPacket(sp);
	}
	
	/**
	 * 把一个数据包发送给客户端接收
	 */
	private void deliverPacketToClient(PAPacket p) {
		PALog.i(TAG,"接收到后台传递的消息包    将消息进行分发：" + p.getPacketID(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		mIMRemoteCallback.sendProcessPacket(p);
	}
	
	/**
	 * 把一个离线数据包发送给客户端接收
	 */
	private void deliverOfflinePacketToClient(PAPacket p) {
		// Delivered the same way as live packets; the only difference is the extra log line.
		PALog.i(TAG,"接收到后台传递的消息包    将消息进行分发：" + p.getPacketID(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		this.deliverPacketToClient(p);
	}
	
	
	/**
	 * 返回SocketClient的状态
	 * 
	 * @return Socket Client状态，是连接，否则返回断开
	 */
	public boolean isSocketConnected() {
		// A null client counts as disconnected; otherwise the client's own connected state is
		// returned.
		if (this.mIMSocketClient == null) {
			return false;
		}
		return this.mIMSocketClient.isConnected();
	}
	
	/**
	 * Offers each cached packet to the send queue and then clears the cache no matter what each
	 * offer returned. Called only after a successful token login, on the connection thread.
	 */
	private void sendPAPacketCache() {
		Iterator<String> it = this.sendPAPacketCache.keySet().iterator();
		if (it != null) {
			while (it.hasNext()) {
				String key = it.next();
				PALog.i(TAG,"持续登陆成功，重新发缓存的报文" + key ,PALog.FILE_NAME_SOCKET_AND_DEFAULT );
				this.requestSendPacket(this.sendPAPacketCache.get(key));
			}
		}
		this.sendPAPacketCache.clear();
	}
}
