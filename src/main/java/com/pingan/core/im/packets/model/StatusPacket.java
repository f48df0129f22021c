/*
 * Reads and writes status reports as a type plus key/value entries on a packet whose element is
 * "status". The type attribute holds the simple name of one of the nested marker classes, and
 * getType maps it back to that class. Each nested class pairs a Key interface of entry names with
 * a Value interface of allowed strings. The inner interfaces extend those of Status, so every type
 * inherits RESULT, EVENT and PACKET_ID along with the ok/fail and start/end values.
 * changeToStatusPacket makes the accessors work on an existing packet instead of on this one.
 */
package com.pingan.core.im.packets.model;

/**
 * 状态报文类
 *
 */
public class StatusPacket extends PAPacket {

	private static final long serialVersionUID = -5278605508268945928L;

	/** packet whose attributes and values are read and written */
	private PAPacket mPAPacket = this;
	
	/**
	 * Builds a fresh status packet whose type attribute is the simple name of the given class; for
	 * example, Send.class gives type="Send", and a null class throws a NullPointerException in
	 * setType.
	 */
	public static final StatusPacket createStatusPacket(Class<?> type) {
		StatusPacket statusPacket = new StatusPacket();
		statusPacket.setType(type);
		
		return statusPacket;
	}
	
	/**
	 * The returned object's accessors read and write the given packet, while its own inherited XML
	 * stays an empty status element. toXML, getPacketID and parceling still act on that own
	 * element, not on the wrapped packet.
	 */
	public static final StatusPacket changeToStatusPacket(PAPacket paPacket) {
		StatusPacket statusPacket = new StatusPacket();
		statusPacket.mPAPacket = paPacket;
		
		return statusPacket;
	}
	
	public StatusPacket() { 
		super("status");
	}
	
	public void setType(Class<?> type) {
		mPAPacket.addAttribute("type", type.getSimpleName());
	}
	
	/**
	 * A missing attribute, or any name not listed here, including Receive, maps to Status.class;
	 * the comparison is case-sensitive.
	 */
	public Class<?> getType() {
		String type = mPAPacket.getAttribute("type");
		if (type == null) {
			return Status.class;
		} else if (type.equals(Upload.class.getSimpleName())) {
			return Upload.class;
		} else if (type.equals(Send.class.getSimpleName())) {
			return Send.class;
		} else if (type.equals(Ping.class.getSimpleName())) {
			return Ping.class;
		} else if (type.equals(PushMode.class.getSimpleName())) {
			return PushMode.class;
		} else if (type.equals(NetWork.class.getSimpleName())) {
			return NetWork.class;
		} else {
			return Status.class;
		}
	}
	
	/**
	 * The key and value go together to the wrapped packet's varargs setValue, and getStatusValue
	 * passes only the key to getValue.
	 */
	public void setStatusValue(String key, String value) {
		mPAPacket.setValue(key, value);
	}
	
	public String getStatusValue(String key) {
		return mPAPacket.getValue(key);
	}
	
	@Override
	public String toString() {
		// The type comes from the wrapped packet, but the XML shown is this object's own.
		return "status Packet type:" + getType() + " pack:" + this.toXML();
	}
	
	//==========================props===================================================
	
	public static class Status {

		/**
		 * These values are shared by every type for RESULT and EVENT.
		 */
		public interface Value {
			
			public static final String RESULT_SUCCESS = "ok";
			public static final String RESULT_FAIL = "fail";

			public static final String EVENT_START = "start";
			public static final String EVENT_END = "end";
		}
		
		/**
		 * Every subtype's Key inherits these entry names.
		 */
		public interface Key {
			/**
			 * value:ok or fail  
			 */
			public static final String RESULT = "result";
			
			/**
			 * value:event name
			 */
			public static final String EVENT = "event";

			/**
			 * value:packet id
			 */
			public static final String PACKET_ID = "packet_id";
		}
	}
	
	public static class Upload extends Status {
		
		public interface Value extends Status.Value {
		
		}

		public interface Key extends Status.Key {
			/**
			 * 总共用时
			 */
			public static final String UPLOAD_TIME = "upload_time";
			
		}
		
	}
	
	public static class Send extends Status {
		
		public interface Value extends Status.Value {

			
			/**
			 * channel value
			 */
			public static final String CHANNEL_HTTP = "http";
			public static final String CHANNEL_TCP = "tcp";
			
			
			/**
			 * event value
			 */
			public static final String EVENT_ENCODE = "encode";
			public static final String EVENT_SELECT_CHANNEL = "select_channel";
			public static final String EVENT_SEND_IMPROTOCOL = "protocol";
			public static final String EVENT_SEND_ASYN = "send_asyn";
			public static final String EVENT_TCP_SEND_FAIL = "tcp_send_fail";  //tcp发送消息失败    
			public static final String EVENT_HTTP_SEND_FAIL_LOGINSESSION_NUNAVAILABLE = "loginsession_nunavailable"; //http loginsession 不可用
		}

		public interface Key extends Status.Key {
			/**
			 * send_time 总共用时
			 */
			public static final String SEND_TIME = "send_time";	
			
			/**
			 * channel value style 
			 */
			public static final String CHANNEL = "channel"; 
			
			/**
			 *format_improtocol_size packet xml length
			 */
			public static final String FORMAT_IMPROTOCOL_SIZE_SRC = "format_improtocol_size_src";
			
			/**
			 * format_improtocol_time packet format to tcp protocol time
			 */
			public static final String FORMAT_IMPROTOCOL_TIME = "format_improtocol_time";
			
			/**
			 * format_improtocol_size_encode packet xml length format to tcp protocol
			 */
			public static final String FORMAT_IMPROTOCOL_SIZE_ENCODE = "format_improtocol_size_encode";
			
		}
		
	}
	
	/**
	 * Receive has Key and Value sets, but getType never returns it.
	 */
	public static class Receive extends Status {
		
		public interface Value extends Status.Value {

			
			/**
			 * channel value
			 */
			public static final String CHANNEL_HTTP = "http";
			public static final String CHANNEL_TCP = "tcp";
		}

		public interface Key extends Status.Key {
			/**
			 * channel value
			 */
			public static final String CHANNEL = "channel"; 
		}
		
	}
	
	public static class Ping extends Status {
	
		public interface Value extends Status.Value {

		}

		public interface Key extends Status.Key {
			public static final String PING_COUNT = "count";
			
			public static final String PING_MAX = "max";
			
			public static final String PING_TIME = "time";
		}
		
	}
	
	public static class PushMode extends Status {
		
		public interface Value extends Status.Value {
	
			/**
			 * value for PushMode.Key.PUSH_MODE_TYPE
			*/
			public static final String PUSH_MODE_HTTP = "http";
			
			/**
			 * value for PushMode.Key.PUSH_MODE_TYPE
			*/
			public static final String PUSH_MODE_TCP = "tcp";
	
		}
	
		public interface Key extends Status.Key {
			/**
			 * value PushMode.Value.PUSH_MODE_TCP or PushMode.Value.PUSH_MODE_HTTP
			*/
			public static final String PUSH_MODE_TYPE = "push_mode_type";
			
			/**
			 * Ping's PING_TIME and this key share the string time; only the type attribute tells
			 * them apart.
			 */
			public static final String PUSH_MODE_TIME = "time";
		}
		
	}
	
	/**
	 * Network status types carry NETWORK_STATUS set to connect or disconnect.
	 */
	public static class NetWork extends Status {

		public interface Value extends Status.Value {

			/**
			 * value for NetWork.Key.NETWORK_STATUS
			*/
			public static final String DISCONNECT = "disconnect";
			
			/**
			 * value for NetWork.Key.NETWORK_STATUS
			*/
			public static final String CONNECT = "connect";

		}

		public interface Key extends Status.Key {
			/**
			 * value NetWork.Value.CONNECT or NetWork.Value.DISCONNECT
			*/
			public static final String NETWORK_STATUS = "network_status";
		}

	}
	
}
