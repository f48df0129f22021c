/*
 * Opens a TCP long connection to the push server, either directly or through an HTTP CONNECT
 * tunnel when the device is on WIFI with a proxy, then logs in with the stored login session and
 * keeps the link alive with pings. connect() runs createSocket, initProtocol and
 * loginWithLoginSession in that order. The login and ping calls each send a request and then block
 * on an AlarmWaitUtil wait object. The reader callback releases that wait once processIMProtocol
 * has stored the server's answer in shared fields. Outgoing packets are kept in a map keyed by
 * their protocol, so writer callbacks can report the original packet, and state changes go to
 * IMSocketClientListener when one is set.
 */
package com.pingan.core.im.server.socket;

import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.PAPacketParserUtils;
import com.pingan.core.im.parser.protobuf.common.LogInRes;
import com.pingan.core.im.protocol.IMProtocol;
import com.pingan.core.im.protocol.MessageReaderProtocol;
import com.pingan.core.im.protocol.MessageWriterProtocol;
import com.pingan.core.im.protocol.ReaderProtocolListener;
import com.pingan.core.im.protocol.WriterProtocolListener;
import com.pingan.core.im.protocol.packet.IBaseIMProtocolPacket;
import com.pingan.core.im.protocol.packet.IMProtocolPacketFactory;
import com.pingan.core.im.redis.UMRedis;
import com.pingan.core.im.server.ConnectionConfiguration;
import com.pingan.core.im.utils.AlarmWaitUtil;
import com.pingan.core.im.utils.NetworkTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * 消息推送服务器底层长连接操作。
 */
public class IMSocketClient implements WriterProtocolListener, ReaderProtocolListener,PingListener {
	private static final String TAG = "IMSocketClient";

	/**
	 * Holds either the direct socket or the adopted proxy tunnel; closeSocket closes it and sets
	 * it to null.
	 */
	protected Socket socket;
	private ConnectionConfiguration config;

	// 长连接是否创建成功标记
	private boolean socketCreated = false;
	// 服务器登陆验证结果标识
	private final int LOGIN_SESSION_SUCCESS = 1;
	/**
	 * loginSessionStatus is set to DOING when a login request goes out and to SUCCESS or FAILD
	 * when the reply is processed; a status still DOING after the wait is reported as a timeout.
	 */
	private final int LOGIN_SESSION_STATUS_FAILD = 2;
	private final int LOGIN_SESSION_STATUS_DOING = 3;
	private final int LOGIN_SESSION_STATUS_TIME_OUT = 4;
	private int loginSessionStatus = LOGIN_SESSION_STATUS_FAILD;
	// false: 在线  true:离线
	private boolean isPull = false;

	/**
	 * Streams of whichever socket is in use; initProtocol builds the writer and reader protocol
	 * objects on them.
	 */
	private OutputStream outputStream;
	private InputStream inputStream;
	private MessageReaderProtocol mMessageReaderProtocol;
	private IMSocketClientListener mIMSocketClientListener;
	private MessageWriterProtocol mMessageWriterProtocol;
	
	// 维持PING包
	private AlarmWaitUtil.WaitObject mWaitObjectSendPing;

	// 维持登陆session
	private AlarmWaitUtil.WaitObject mWaitObjectLoginSession;

	/**
	 * Set by processPing on the reader side and read by doPingServer after its wait.
	 */
	private boolean isPingSuccess = false;

	//缓存已发送的协议，回调时使用
	private HashMap<IMProtocol, IBaseIMProtocolPacket> mSendMap = new HashMap<IMProtocol, IBaseIMProtocolPacket>();

	/**
	 * 使用配置选项构建创建长连接对象
	 */
	public IMSocketClient(ConnectionConfiguration config) {
		// No network work happens here; connect() must succeed before sendPacket will send
		// anything.
		this.config = config;
	}

	/**
	 * 发起长连接连接,连接状态通过IMSocketClientListener监听器回调告知
	 */
	public boolean connect() {
	    boolean retResult = false;
		// The flags are reset first so a reused client starts each attempt as disconnected, not
		// offline and not logged in.
		socketCreated = false;
		isPull = false;
		loginSessionStatus = LOGIN_SESSION_STATUS_FAILD;
		onIMSocketClientState(IMSocketClientListener.Type.SOCKET_CREATE, 1);

		// 创建socket对象
		try {
			// If createSocket throws, initProtocol is skipped and socketCreated stays false, so
			// the branch below reports SOCKET_CREATE_FAIL.
			createSocket();
			initProtocol();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (socketCreated) {
			PALog.d(TAG, "connect socketCreated");
			onIMSocketClientState(IMSocketClientListener.Type.SOCKET_CREATE_SUCCESSFUL, 1);
			// 准备进行LoginSession操作
			loginWithLoginSession();

			// loginWithLoginSession returns only after a reply, a timeout or a released wait, so
			// the status here is final for this attempt.
			if (this.loginSessionStatus == LOGIN_SESSION_SUCCESS) {
				retResult = true;
			} else {
				try {
					// A failed login tears the connection down so the reader and writer do not
					// keep running on a socket that is not logged in; the caller gets false.
					disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			onIMSocketClientState(IMSocketClientListener.Type.SOCKET_CREATE_FAIL, 1);
		}
		return retResult;
	}

	/**
	 * 关闭长连接
	 * @throws Exception 
	 */
	public void disconnect() throws Exception {
		PALog.d(TAG, "正在关闭长链接", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		// Clearing socketCreated first makes isConnected false at once, so sendPacket refuses new
		// packets while shutdown runs.
		socketCreated = false;
		isPull = false;
		// 关闭读写线程

		if (mMessageWriterProtocol != null) {
			mMessageWriterProtocol.shutdown();
		}
		if (mMessageReaderProtocol != null) {
			mMessageReaderProtocol.shutdown();
		}

		// Releasing the ping wait lets a doPingServer call that is in progress return false now
		// instead of waiting out its timeout.
		releasePingLock();
		closeSocket();
		PALog.d(TAG, "长连接已经成功关闭", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
	}

	/**
	 * 创建Socket长连接
	 * 
	 * @throws Exception
	 */
	private void createSocket() throws Exception {
		final String hostname = config.getHost();
		final int port = config.getPort();
		PALog.v(TAG, "创建Socket  主机地址:" + hostname + "  端口号:" + port, PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		
		// A tunnel through the WIFI proxy is tried first; when that path is not taken or fails,
		// the direct connection below is made.
		if(HttpProxy() == true){
			return;
		}
		
		try {
			socket = new Socket();
			// The connect waits at most 20 seconds; after that, a read timeout of 0 lets reads
			// block with no limit.
			socket.connect(new InetSocketAddress(hostname, port), 20 * 1000);

			socket.setKeepAlive(true);
			socket.setSoTimeout(0);
			socket.setTcpNoDelay(true);

			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();

		} catch (UnknownHostException e) {
			PALog.e(TAG, "创建Socket失败   UnknownHostException  错误信息：" + e.getMessage(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			throw e;
		} catch (Exception e) {
			PALog.e(TAG, "创建Socket失败   错误信息：" + e.getMessage(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			throw e;
		}
	}
	
	/**
	 * WIFI下存在代理时，通过HTTP CONNECT经代理建立连接
	 */
	private boolean HttpProxy() throws Exception{
		
		Socket proxy = null;
		InputStream inputStream;
		OutputStream outputStream;
		int ret = 0;
		String address = "";

		// Only WIFI with a proxy address takes this path; returning false sends createSocket on to
		// the direct connection.
		if(NetworkTool.netType() != NetworkTool.NetType.WIFI){
			return false;
		}
		
		SocketAddress newProxy = NetworkTool.newProxy();
		if(newProxy == null){
			return false;
		}

		address = config.getHost() + ":" + config.getPort();

		try {
			proxy = new Socket();
			proxy.connect(newProxy , 20 * 1000);
			proxy.setKeepAlive(true);
			inputStream = proxy.getInputStream();
			outputStream = proxy.getOutputStream();
			StringBuffer buffer = new StringBuffer();
			buffer.append("CONNECT ");
			buffer.append(address);
			buffer.append(" HTTP/1.1\r\n");
			buffer.append("Host: ");
			buffer.append(address);
			buffer.append("\r\n");
			buffer.append("Proxy-Connection: Keep-Alive\r\n");
			buffer.append("Content-Length: 0\r\n\r\n") ;
			
			PALog.i(TAG, "代理发送的数据：" + buffer.toString());
			
			outputStream.write(buffer.toString().getBytes());
			

		    byte[] buf = new byte[1000]; 
			// A single read of up to 1000 bytes is taken as the whole proxy reply; 0 or -1 means
			// no answer, and the tunnel is abandoned.
			ret = inputStream.read(buf);
			
			if(ret <= 0){
				return false;
			}
			
			String string = new String(buf); 
			
			PALog.d(TAG, "代理服务获取的数据："+string.substring(0, ret));
			
			// Accepts a status line such as "HTTP/1.1 200 Connection established": the first eight
			// characters must be HTTP/1.1 and, after the rest is trimmed, the next three must be
			// 200; any other code falls through to failure.
			if("HTTP/1.1".equalsIgnoreCase(string.substring(0, "HTTP/1.1".length()))
					&& "200".equalsIgnoreCase(string.substring("HTTP/1.1".length()).trim().substring(0, "200".length()))){
				// On success the proxy socket and its streams become the connection's own, which
				// also keeps the finally block from closing it.
				socket = proxy;
				this.inputStream = inputStream;
				this.outputStream = outputStream;

				PALog.d(TAG, "代理连接成功");
				
				return true;
			}
			
		} catch (IOException e) {
			PALog.d(TAG, "发送失败！");
			e.printStackTrace();
		} finally {
			// Any proxy socket that was not adopted is closed here, whether the reply was refused,
			// empty, or an IOException occurred.
			if (proxy != null && socket != proxy) {
				try {
					proxy.close();
				} catch (IOException ignore) {
				}
			}
		}
		
		PALog.d(TAG, "代理连接失败");
		return false;
	}

	/**
	 * 初始化协议读写控制对象
	 * 
	 * @throws Exception
	 */
	protected void initProtocol() throws Exception {
		PALog.d(TAG, "initProtocol");
		try {
			mMessageWriterProtocol = new MessageWriterProtocol(outputStream, this);
			mMessageReaderProtocol = new MessageReaderProtocol(inputStream, this);
			// socketCreated becomes true only after both protocol objects exist; connect uses it
			// to tell whether the socket was created.
			socketCreated = true;
		} catch (Exception e) {
			// On failure, a half-built writer or reader is shut down and the socket is closed
			// before the exception is rethrown.
			if (mMessageWriterProtocol != null) {
				mMessageWriterProtocol.shutdown();
				mMessageWriterProtocol = null;
			}
			if (mMessageReaderProtocol != null) {
				mMessageReaderProtocol.shutdown();
				mMessageReaderProtocol = null;
			}
			closeSocket();
			socketCreated = false;
			throw e;
		}
	}

	/**
	 * 关闭Socket
	 */
	private void closeSocket() {
		PALog.d(TAG, "closeSocket");
		// Each resource is closed and set to null on its own, with errors ignored, so a second
		// call or a call after partial setup just skips the null fields.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Throwable ignore) {
			}
			inputStream = null;
		}
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Throwable ignore) {
			}
			outputStream = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
	}

	/**
	 * 返回连接使用的配置选项
	 */
	public ConnectionConfiguration getConfig() {
		return config;
	}

	/**
	 * 是否有效连接
	 */
	public boolean isConnected() {
		PALog.d(TAG, "isConnected");
		// Requires both a created socket and a successful login; a socket whose login is still
		// pending counts as not connected.
		return socketCreated && this.loginSessionStatus == LOGIN_SESSION_SUCCESS;
	}

	/**
	 * 是否离线
	 */
	public boolean isPull() {
		return isPull;
	}

	public boolean sendPacket(IBaseIMProtocolPacket protocolPacket) {
		boolean retResult = false;
		if (!isConnected()) {
			PALog.w(TAG, "正在处理发送给服务器的报文    连接不存在无法发送", PALog.FILE_NAME_SOCKET_AND_DEFAULT);			
		} else {
			try {
				IMProtocol protocol = protocolPacket.formatIMProtocol();
                PALog.v(TAG, "protocolPacket :" + protocolPacket + " protocol:" + protocol);
				synchronized (mSendMap) {
					// The packet is stored before writing so the writer's success or failure
					// callback can find it by its protocol object; onIMProtocolSendState removes
					// the entry.
					mSendMap.put(protocol, protocolPacket);
				}
				mMessageWriterProtocol.sendIMProtocol(protocol);
				retResult = true;
			} catch (Exception e) {
				e.printStackTrace();
				PALog.e(TAG, "正在处理发送给服务器的报文    发送时出错："+e.toString()+ "  message:" + protocolPacket.getPacketData(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			}
		}
		return retResult;
	}

	@Override
	public void onIMProtocolWriterSucess(IMProtocol protocol) {
		onIMProtocolSendState(protocol, IMSocketClientListener.Type.IMPROTOCOL_SEND_SUCCESS);
	}

	@Override
	public void onIMProtocolWriterError(IMProtocol protocol) {
		onIMProtocolSendState(protocol, IMSocketClientListener.Type.IMPROTOCOL_SEND_FAIL);
	}
	
	private void onIMProtocolSendState(IMProtocol protocol, int state) {
        PALog.i(TAG, "onIMProtocolSendState [V："
                + protocol.getVersion() + " T:" + protocol.getType() + " L:"
                + protocol.getDataLength() + "]");
        IBaseIMProtocolPacket sendPacket;
        synchronized (mSendMap) {
            // Only packets sent through sendPacket are in the map; the login request goes straight
            // to the writer, so its send result reaches no listener.
            sendPacket = mSendMap.remove(protocol);
        }
        if (mIMSocketClientListener != null && sendPacket != null) {
            mIMSocketClientListener.onIMProtocolSendState(sendPacket, state);
        }
    }

	@Override
	public void onIMProtocolReaderSucess(IMProtocol protocol) {
		PALog.i(TAG, "onIMProtocolReaderSucess [V:"
				+ protocol.getVersion() + " T:" + protocol.getType() + " L:"
				+ protocol.getDataLength() + "]");
		
		// Only protocol versions 1, 2 and 3 are processed; any other version is logged and
		// dropped.
		if((protocol.getVersion() == 1) || (protocol.getVersion() == 2) || (protocol.getVersion() == 3)){
			processIMProtocol(protocol);
		}else{
			PALog.e(TAG, "后台传递了一条无法识别的协议版本号：" + protocol.getVersion());
		}
		
	}

	@Override
	public void onIMProtocolReaderError(int code) {
		try {
		  PALog.d(TAG, "disconnect  !!!!");
			// A read error means the link is gone: the client is torn down, the listener is told,
			// and a pending login wait is released so connect does not wait out the full timeout.
			disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		onIMSocketClientState(IMSocketClientListener.Type.SOCKET_DISCONNECT_BY_SERVER, 1);
		releaseLoginWithLoginSessionLock();
	}
	
	private void updataActiveTime(){
		if(config != null)
			config.updataActiveTime();
	}

	/**
	 * 处理报文协议
	 */
	private void processIMProtocol(IMProtocol protocol) {
		// The status type selects the packet's meaning: -1 login refused, 0 login reply, 1 close
		// from the server, 2 ping reply, 3 message.
		switch (protocol.getStatusType()) {
		case -1:
			PALog.i(TAG, "接受到后台传递的协议包（Loginsession登陆失败）    协议版本号："
					+ protocol.getVersion(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			this.loginSessionStatus = LOGIN_SESSION_STATUS_FAILD;
			// Waking the login wait lets loginWithLoginSession report the failure at once.
			releaseLoginWithLoginSessionLock();
			break;
		case 0:
			PALog.i(TAG, "接受到后台传递的协议包（Loginsession登陆成功）    协议版本号："
					+ protocol.getVersion(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			PALog.e(TAG, "isLoginSuccess 前 ispull = " + isPull);
			boolean loginSuccess = isLoginSuccess(protocol);
			PALog.e(TAG, "isLoginSuccess 后 ispull = " + isPull);
			if (loginSuccess) {
				// The activity time is refreshed on a good login, a ping reply and each message,
				// so config holds the last sign of life from the server.
				updataActiveTime();
				this.loginSessionStatus = LOGIN_SESSION_SUCCESS;
			} else {
				this.loginSessionStatus = LOGIN_SESSION_STATUS_FAILD;
			}
			releaseLoginWithLoginSessionLock();
			break;
		case 1:
			//自行关闭，无需回调
			this.socketCreated = false;
			// Clearing these flags makes isConnected false, so later sendPacket calls are refused;
			// the streams stay open until disconnect.
			this.loginSessionStatus = LOGIN_SESSION_STATUS_FAILD;
			PALog.d(TAG, "后台关闭连接   socket:"+this.socket.toString()+"  inputStream:"+this.inputStream.toString()+" outputStream:"+this.outputStream.toString());
			processMessageExt(protocol);

			break;
		case 2:
			PALog.i(TAG, "接受到后台传递的协议包（ping包发送成功）    协议版本号："
					+ protocol.getVersion(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			processPing(protocol);
			updataActiveTime();
			break;
		case 3:
			PALog.i(TAG, "接受到后台传递的协议包（消息）    协议版本号："
					+ protocol.getVersion(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			processMessage(protocol);
			updataActiveTime();
			break;

		default:
			PALog.w(TAG, "接受到后台传递的一条无法识别的协议类型    协议版本号："
					+ protocol.getType(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			break;
		}
	}

	private boolean isLoginSuccess(IMProtocol protocol) {

		boolean ret = false;

		IBaseIMProtocolPacket protocolPacket = new IMProtocolPacketFactory(
				protocol.getVersion()).createPacket();
		try {
			// A reply with any other status type never counts as a successful login.
			if(protocol.getStatusType() != 0)
				return false;
			
			protocolPacket.parseIMProtocolData(protocol);
			PALog.i(TAG, "loginsession 版本号: " + protocol.getVersion());
			if ((protocol.getVersion() == 1) || (protocol.getVersion() == 2)) {

				String string = protocolPacket.getPacketData();
				PALog.i(TAG, "RCV From Protocol : " + string);
				PAPacket paPacket = PAPacketParserUtils
						.parserXmlToPAPacket(string);
				// Versions 1 and 2 carry XML: the login succeeds only when state is "0", and a
				// pull value of "1" or "true" (any case) marks offline messages as pending.
				if ("0".equals(paPacket.getValue("state"))) {
					PALog.i(TAG, "  离线标识:" + paPacket.getValue("pull"));
					if ("1".equals(paPacket.getValue("pull")) || "true".equalsIgnoreCase(paPacket.getValue("pull"))) {
						isPull = true;
					} else {
						isPull = false;
					}
					ret = true;
				} else {
					ret = false;
				}
			} else if(protocol.getVersion() == 3){
			    byte[] data = protocolPacket.getData();
				if (data == null) {
					ret = false;
				} else {
					// Version 3 carries a protobuf LogInRes; a missing has_offline_messages or
					// protocol_version falls back to the LogInRes defaults.
					LogInRes logInRes = LogInRes.ADAPTER.decode(data);
					if (logInRes == null) {
						ret = false;
					} else {
					    PALog.v(TAG, "LogInRes:"+logInRes);
						String string = protocolPacket.getPacketData();
						PALog.i(TAG, "RCV From Protocol : " + string);
						isPull = LogInRes.DEFAULT_HAS_OFFLINE_MESSAGES;
						if (logInRes.has_offline_messages != null) {
							isPull = logInRes.has_offline_messages;
						}
						PALog.i(TAG, "has_offline_messages : " + isPull);
						LogInRes.ProtocolVersion protocolVersion = LogInRes.DEFAULT_PROTOCOL_VERSION;
						if(logInRes.protocol_version != null) {
							protocolVersion = logInRes.protocol_version;
						}
						// The version the server reports is stored in config, which later builds
						// login and ping packets: V3 gives 3, V2 gives 2, and anything else gives
						// 1.
						if (protocolVersion == LogInRes.ProtocolVersion.V3) {
						    config.setProtocolVersion(3);
                        } else if (protocolVersion == LogInRes.ProtocolVersion.V2) {
                            config.setProtocolVersion(2);
                        } else {
                            config.setProtocolVersion(1);
                        }
						ret = true;
					}
				}
			}else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or decode error counts as a failed login instead of reaching the reader.
			ret = false;
		}
		return ret;
	}

	public void setIMSocketClientListener(
			IMSocketClientListener imSocketClientListener) {
		this.mIMSocketClientListener = imSocketClientListener;
	}

	private void releaseLoginWithLoginSessionLock() {
		// The reference is cleared after notifying, so a late reply or a second release finds
		// nothing to wake.
		if (mWaitObjectLoginSession != null) {
			mWaitObjectLoginSession.notifyLock();
			mWaitObjectLoginSession = null;
		}
	}

	/**
	 * 使用LoginSession登陆服务器
	 */
	private void loginWithLoginSession() {
		// DOING is set before sending so the check below can tell whether a reply has already
		// arrived.
		loginSessionStatus = LOGIN_SESSION_STATUS_DOING;
		isPull = false;
		onIMSocketClientState(IMSocketClientListener.Type.LOGINSESSION_LOGIN, 1);
		LoginSession loginSession = config.getLoginSession();
		// An inactive session fails without sending anything; the status stays DOING, so connect
		// then disconnects.
		if (!loginSession.isActive()) {
			PALog.d(TAG, "loginWithLoginSession   isActive");
			onIMSocketClientState(IMSocketClientListener.Type.LOGINSESSION_FAIL, IMSocketClientListener.State.FAIL_LOGINSESSION_UNAVAILABLE);
			return;
		}
		
		// The key from config is set through UMRedis before the login request is built and sent.
		UMRedis.setEncryptDecryptKey(config.getEncryptkey());
		long uid = config.getUsernameToLong();
		
		IBaseIMProtocolPacket loginRequest = config.getProtocolVersion()
				.createLoginSeesion(PAPacket.nextID(uid),
						loginSession.getSession());
		int timeout = (int) config.getPacketReplyTimeout();
		// 等待
		AlarmWaitUtil.WaitObject waitObject = AlarmWaitUtil
				.requestWait("socket_loginSession");
		// The wait is registered before the request is written, so a reply handled on the reader
		// side can already find and release it.
		mWaitObjectLoginSession = waitObject;
		try {
			PALog.v(TAG, "发送LoginSession到服务器：" + loginRequest.getPacketData(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			IMProtocol protocol = loginRequest.formatIMProtocol();
			mMessageWriterProtocol.sendIMProtocol(protocol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the reply arrived during the send, the status is no longer DOING and the wait is
		// skipped; a socket that has already dropped also skips it.
		if (this.loginSessionStatus == LOGIN_SESSION_STATUS_DOING && socketCreated) {
			waitObject.waitLock(timeout);
		}

		if (this.loginSessionStatus == LOGIN_SESSION_SUCCESS) {
			onIMSocketClientState(IMSocketClientListener.Type.LOGINSESSION_SUCCESSFUL, 1);
		} else {
			// A status still DOING means no reply came within the packet reply timeout; it is
			// reported only while the socket is up, because a dropped socket was already reported
			// through the reader error path.
			if (this.loginSessionStatus == LOGIN_SESSION_STATUS_DOING
					|| this.loginSessionStatus == LOGIN_SESSION_STATUS_TIME_OUT) {
				if (socketCreated) {
					onIMSocketClientState(IMSocketClientListener.Type.LOGINSESSION_FAIL, IMSocketClientListener.State.FAIL_TIMEOUT);
				} else {
					PALog.v(TAG,
							"LoginSession登陆超时    Socket已经关闭，无需处理", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				}
			} else {
				// FAILD here means the server refused the session or its reply could not be
				// parsed.
				onIMSocketClientState(IMSocketClientListener.Type.LOGINSESSION_FAIL, IMSocketClientListener.State.FAIL_LOGINSESSION_UNAVAILABLE);
			}
		}
	}

	private void onIMSocketClientState(int type, int reason) {
		if (this.mIMSocketClientListener != null) {
			this.mIMSocketClientListener.onIMSocketClientState(type, reason);
		}
	}

	@Override
	public boolean onPing() {
		boolean ret = false;
		try {
			// Any exception during the ping is logged and counts as a failed ping.
			ret = doPingServer();
		} catch (Exception e) {
			PALog.d(TAG, "onPing error! " + e.getLocalizedMessage());
		}
		return ret;
	}

	private void releasePingLock() {
		if (mWaitObjectSendPing != null) {
			mWaitObjectSendPing.notifyLock();
			mWaitObjectSendPing = null;
		}
	}

	/**
	 * 发送ping给服务器
	 */
	private boolean doPingServer() {
		boolean ret = false;
		// Cleared before sending so only a reply to this ping can set it to true.
		isPingSuccess = false;
		// When not connected nothing is sent, and the wait below runs until the timeout or until
		// disconnect releases it.
		// 等待
		int timeout = (int) config.getPacketReplyTimeout();
		AlarmWaitUtil.WaitObject waitObject = AlarmWaitUtil
				.requestWait("ping_send");
		mWaitObjectSendPing = waitObject;

		sendPacket(config.getProtocolVersion().createPing());

		// The reader may already have processed the reply during sendPacket; in that case the wait
		// is skipped.
		if (!isPingSuccess) {
			waitObject.waitLock(timeout);
		}
		PALog.v(TAG, "ping 等待超时:" + timeout);

		if (isPingSuccess) {
			ret = true;
		}
		return ret;
	}

	private void processPing(IMProtocol protocol) {
		// The flag is set before the lock is released so doPingServer sees success as soon as it
		// wakes.
		isPingSuccess = true;
		releasePingLock();
	}

	/**
	 * 接收消息并处理
	 */
	private void processMessage(IMProtocol protocol) {
		// Nothing is parsed when no listener is set, since the result would have no receiver.
		if (mIMSocketClientListener != null) {
			IBaseIMProtocolPacket basePacket = new IMProtocolPacketFactory(
					protocol.getVersion()).createPacket();
			try {
				basePacket.parseIMProtocolData(protocol);
				// For versions 1 and 2, a closing stream tag in a message means the server ended
				// the session; it is reported as a disconnect and not passed on as a message.
				if ((protocol.getVersion() == 1) || (protocol.getVersion() == 2) ) {
					String string = basePacket.getPacketData();
					PALog.i(TAG, "RCV From Protocol : " + string);
					if ("</stream:stream>".equals(string)) {
						onIMSocketClientState(IMSocketClientListener.Type.SOCKET_DISCONNECT_BY_SERVER, 1);
						return;
					}
				}
				mIMSocketClientListener.onIMProtocolReceive(basePacket);
			} catch (Exception e) {
				e.printStackTrace();
				PALog.e(TAG, "接受到后台传递的消息包    但是无法解析", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				// Parse errors are reported to the listener as a state change and are not
				// rethrown.
				onIMSocketClientState(IMSocketClientListener.Type.ONIMPROTOCOL_PARSE_ERROR, 1);
			}
		}
	}

	private void processMessageExt(IMProtocol protocol) {
		if (mIMSocketClientListener != null) {
			IBaseIMProtocolPacket basePacket = new IMProtocolPacketFactory(
					protocol.getVersion()).createPacket();
			try {
				basePacket.parseIMProtocolData(protocol);
				// The close packet's content is only parsed and logged; nothing is forwarded to
				// the listener.
				String stringPrivateMsg = basePacket.getPacketData();
				PALog.i(TAG, "RCV From Protocol : " + stringPrivateMsg);
				if ("</stream:stream>".equals(stringPrivateMsg)) {
					PALog.d(TAG, "stream:stream end");
					return;
				}
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}
	}

}
