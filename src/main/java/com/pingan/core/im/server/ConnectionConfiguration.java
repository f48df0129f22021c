/*
 * Holds the IM server connection settings (host, port, service name, heartbeat interval, reply
 * timeout, compression flag and protocol version factory) in one lazily built shared instance. The
 * setters change that shared instance for every caller that holds it. The session, encryption key
 * and username are not stored here; each call reads them from IMClientConfig.
 */
package com.pingan.core.im.server;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.protocol.packet.IMProtocolPacketFactory;

/**
 * 配置类
 */
public class ConnectionConfiguration {

	/**
	 * Volatile so that the double-checked creation below publishes a fully configured object to
	 * other threads.
	 */
	private static volatile ConnectionConfiguration mConnectionConfiguration;

	private String serviceName;
	private String host;
	private int port;

	/**
	 * Set if packets sent to the server should be compressed. The default value
	 * is false.
	 */
	private boolean usingCompression;

	private long keepAliveInterval;
	
	private long packetReplyTimeout;

	/**
	 * 默认协议版本号
	 */
	private IMProtocolPacketFactory protocolVersion = new IMProtocolPacketFactory( 3 );

	/**
	 * 获取默认配置
	 * 
	 * @return
	 */
	public static ConnectionConfiguration getDefConnectionConfiguration() {
		if (null == mConnectionConfiguration) {
			synchronized (ConnectionConfiguration.class) {
				// Checked again under the class lock, so two threads that both pass the first
				// check still build only one instance.
				if (mConnectionConfiguration == null) {

					// 默认值
					ConnectionConfiguration config = new ConnectionConfiguration();
					config.setHost("127.0.0.1");
					config.setPort(10000);
					config.setServiceName("im-core.example");
					// Defaults: a keep-alive interval of 10 * 1000 = 10000, a reply timeout of 20
					// * 1000 = 20000, and compression off.
					config.setKeepAliveInterval( 10 * 1000 );
					config.setPacketReplyTimeout(20 * 1000);
					config.setUsingCompression(false);
					// Assigned only after every default is set, so no thread sees a half-filled
					// configuration.
					mConnectionConfiguration = config;
				}
			}
		}

		return mConnectionConfiguration;
	}

	/**
	 * 获取命名空间
	 * 
	 * @return
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * 设置命名空间
	 * 
	 * @param serviceName
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * 获取host
	 * 
	 * @return
	 */
	public String getHost() {
		return host;
	}

	/**
	 * 设置host
	 * 
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * 获取端口号
	 * 
	 * @return
	 */
	public int getPort() {
		return port;
	}

	/**
	 * 设置端口号
	 * 
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 是否压缩
	 * 
	 * @return
	 */
	public boolean isUsingCompression() {
		return usingCompression;
	}

	/**
	 * 设置报文的数据部分是否进行压缩
	 * 
	 * @param usingCompression
	 */
	public void setUsingCompression(boolean usingCompression) {
		this.usingCompression = usingCompression;
	}

	/**
	 * 获取心跳间隔时间
	 * 
	 * @return
	 */
	public long getKeepAliveInterval() {
		return keepAliveInterval;
	}

	/**
	 * 设置心跳间隔
	 * 
	 * @param keepAliveInterval
	 */
	public void setKeepAliveInterval(long keepAliveInterval) {
		this.keepAliveInterval = keepAliveInterval;
	}
	
	/**
	 * 获取消息回复超时时间
	 * 
	 * @return
	 */
	public long getPacketReplyTimeout() {
		return packetReplyTimeout;
	}

	/**
	 * 设置消息回复超时时间
	 * 
	 * @param packetReplyTimeout
	 */
	public void setPacketReplyTimeout(long packetReplyTimeout) {
		this.packetReplyTimeout = packetReplyTimeout;
	}
	
	/**
	 * 设置协议版本号，-1 时使用版本1
	 * @param version
	 */
	public void setProtocolVersion(int version) {
		// -1 is treated as version 1 and any other value goes to the factory unchanged; the
		// factory object is shared by everyone who reads this configuration.
		if( -1 == version )
			version = 1;
		
		protocolVersion.setVersion(version);
	}
	
	/**
	 * 获取协议版本号
	 * @return
	 */
	public IMProtocolPacketFactory getProtocolVersion() {
		return protocolVersion;
	}
	
	/**
	 * 更新最后活动时间
	 */
	public void updataActiveTime() {
		IMClientConfig.getInstance().getLoginSession().updataActiveTime();
	}
	
	/**
	 * 获取会话
	 * 
	 * @return
	 */
	public LoginSession getLoginSession() {
		return IMClientConfig.getInstance().getLoginSession();
	}

	/**
	 * 获取加密key
	 * 
	 * @return
	 */
	public String getEncryptkey() {
		return IMClientConfig.getInstance().getEncryptkey();
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUsername() {
		return IMClientConfig.getInstance().getUsername();
	}
	
	/**
	 * 获取用户名（long 型）
	 * 
	 * @return
	 */
	public long getUsernameToLong() {
		// Long.parseLong throws NumberFormatException when the username is null or not a decimal
		// number, such as "abc".
		return Long.parseLong( IMClientConfig.getInstance().getUsername() );
	}

	@Override
	public String toString() {
		// Multi-line summary of the settings with Chinese labels; the protocol version is not
		// included.
		return "服务器名称："+this.serviceName+"\r\n主机地址："+this.host+", \r\n主机端口号：port="+this.port+", \r\n是否使用压缩："+this.usingCompression+"\r\n心跳包发送频率："+this.keepAliveInterval+"\r\n消息交互超时时间："+ this.packetReplyTimeout;
	}

}
