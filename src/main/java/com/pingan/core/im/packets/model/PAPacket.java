/*
 * Wraps one XmlItem tree that represents an XMPP-style stanza passed inside the SDK, plus a
 * separately held packet ID. Nearly every instance method delegates to that root XmlItem. The ID
 * is generated lazily from a shared static prefix and counter, and is copied into the root's id
 * attribute whenever it is read or set. A properties extension stores name/value pairs under a
 * properties child, and the nested PAPacketError builds error elements from numeric codes.
 * Instances travel as Parcelables (the ID, then the XmlItem) or through Java serialization.
 */
package com.pingan.core.im.packets.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pingan.core.im.utils.StringUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 管理 PAPacket 的基类，用于 SDK 内传递 XMPP 报文。
 * 
 */
public class PAPacket implements Parcelable, Serializable {

	private static final long serialVersionUID = 8641033623588468116L;

	public static final String ID_NOT_AVAILABLE = "ID_NOT_AVAILABLE";

	/**
	 * 定义报文内包含错误信息
	 */
	public static class PAPacketError {

		/** 发送的 PAPacket==null */
		public static final int PAERROR_PAPACKET_ISNULL = 1001;

		/**
		 * service未连接<br>
		 * 本地service未起用，需要稍后再试试，或重新启应用。
		 */
		public static final int PAERROR_NATIVE_SERVICE_NOTCONNECT = 1002;

		/**
		 * RemoteException<br>
		 * service调用异常，请稍后再试
		 */
		public static final int PAERROR_NATIVE_SERVICE_REMOTEEXCEPTION = 1003;

		/**
		 * 远程服务器未连接<br>
		 * 远程服务器service未连接，请稍后再试。
		 */
		public static final int PAERROR_REMOTE_SERVICE_NOTCONNECT = 1004;

		/**
		 * XML 解析异常<br>
		 * 请检查你的报文格式是否合法
		 */
		public static final int PAERROR_XML_PARSER = 1005;

		/**
		 * 重复登陆错误<br>
		 * 已经登陆，不需要重新登陆。
		 */
		public static final int PAERROR_REPEAT_LOGIN = 1006;

		/**
		 * Only 1007, 1010 and 1011 among these codes get message text in genErrorXmlItem.
		 */
		public static final int PAERROR_SEND_TIMEOUT = 1007;
		public static final int PAERROR_SEND_PACKET_QUEUE_FALSE = 1008;
		public static final int PAERROR_SEND_NETWORK_UNAVAILABLE = 1009;
		public static final int PAERROR_SEND_HTTP_PACKET = 1010;
		public static final int PAERROR_SEND_EXCEPTION = 1011;

		/**
		 * Builds an error element whose text is the Chinese message for the code, and which always
		 * gets a code attribute and type="PAERROR". For example, 1005 yields the XML parsing
		 * message with code="1005". Codes without a case, such as 1008, 1009 or any unknown
		 * number, get the attributes but no text.
		 */
		public static XmlItem genErrorXmlItem(int code) {
			XmlItem xmlError = new XmlItem("error");
			switch (code) {

			case PAERROR_SEND_EXCEPTION:
				xmlError.setValue("异常错误");
				break;

			case PAERROR_SEND_HTTP_PACKET:
				xmlError.setValue("HTTP 发送聊天消息失败");
				break;

			case PAERROR_SEND_TIMEOUT:
				xmlError.setValue("发送报文超时，返回null");
				break;
			case PAERROR_PAPACKET_ISNULL:
				xmlError.setValue("发送的 PAPacket==null");
				break;
			case PAERROR_NATIVE_SERVICE_NOTCONNECT:
				xmlError.setValue("本地service未起用，需要稍后再试试，或重新启应用。");
				break;
			case PAERROR_REMOTE_SERVICE_NOTCONNECT:
				xmlError.setValue("远程服务器service未连接，请稍后再试。");
				break;
			case PAERROR_NATIVE_SERVICE_REMOTEEXCEPTION:
				xmlError.setValue("service调用异常，请稍后再试");
				break;
			case PAERROR_XML_PARSER:
				xmlError.setValue("报文解析错误，请检查你的报文格式是否合法。");
				break;
			case PAERROR_REPEAT_LOGIN:
				xmlError.setValue("已经登陆，不需要重新登陆。");
				break;
			}
			xmlError.addAttribute("code", code + "");
			xmlError.addAttribute("type",
					"PAERROR");
			return xmlError;
		}

	}

	/**
	 * Synchronized on the class so concurrent callers never get the same counter value; IDs are
	 * the random prefix followed by 0, 1, 2 and so on.
	 */
	public static synchronized String nextID() {
		return prefix + Long.toString(id++);
	}
	
	/**
	 * Puts StringUtils.randomString(random + id) and a dash between the prefix and the counter,
	 * and advances the same shared counter as nextID().
	 */
	public static synchronized String nextID(long random) {
		return prefix + StringUtils.randomString(random + id) + "-" + Long.toString(id++);
	}

	/**
	 * The static block sets UTC so that the literal Z suffix matches the zone actually used.
	 */
	public static final DateFormat XEP_0082_UTC_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	static {
		XEP_0082_UTC_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	/**
	 * Chosen at random once per class load; the counter keeps IDs within one load distinct.
	 */
	private static String prefix = StringUtils.randomString(8) + "-";
	private static long id = 0;

	/** packet id */
	private String packetID = null;

	/** xml */
	private XmlItem mContentXmlItem = null;

	public PAPacket(String elementName) {
		mContentXmlItem = new XmlItem(elementName);
	}

	public PAPacket(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * packet id
	 * 
	 * @return packet packet id.
	 */
	public String getPacketID() {
		// ID_NOT_AVAILABLE marks a packet that must carry no ID, so null is returned and the id
		// attribute is left alone. Otherwise an ID is created on the first call and written to the
		// root's id attribute on every call.
		if (ID_NOT_AVAILABLE.equals(packetID)) {
			return null;
		} else if (packetID == null) {
			packetID = nextID();
		}
		mContentXmlItem.addAttribute("id", packetID);
		return packetID;
	}

	/**
	 * packet id Debug
	 * 
	 * @return packet packet id.
	 */
	public String getPacketIDDebug() {
		if (ID_NOT_AVAILABLE.equals(packetID)) {
			return null;
		} else if (packetID == null) {
			// Works like getPacketID, but a generated ID starts with debug_; once an ID is set,
			// either getter returns it unchanged.
			packetID = "debug_" + nextID();
		}
		mContentXmlItem.addAttribute("id", packetID);
		return packetID;
	}

	/**
	 * Sets the unique identifier for this packet. If none is set, one is
	 * generated on the first call to getPacketID.
	 * 
	 * @param packetID
	 *            the unique ID for this packet.
	 */
	public void setPacketID(String packetID) {
		this.packetID = packetID;
		// The id attribute is written even when the value is ID_NOT_AVAILABLE, though getPacketID
		// then returns null.
		mContentXmlItem.addAttribute("id", packetID);
	}

	/**
	 * property
	 * 
	 * @param key
	 * @param value
	 */
	public void addAttribute(String key, String value) {
		mContentXmlItem.addAttribute(key, value);
	}

	/**
	 * property
	 * 
	 * @param strings
	 */
	public void setAttributes(String... strings) {
		mContentXmlItem.addAttributes(strings);
	}

	/**
	 * property
	 * 
	 * @param path
	 * @return property
	 */
	public String getAttribute(String... path) {
		return mContentXmlItem.getAttribute(path);
	}

	/**
	 * child
	 * 
	 * @param child
	 */
	public void addChild(XmlItem child) {
		mContentXmlItem.addChild(child);
	}

	/**
	 * child list
	 * 
	 * @param strings
	 * @return
	 */
	public ArrayList<XmlItem> getChildList(String... strings) {
		return mContentXmlItem.getChildList(strings);
	}

	/**
	 * child
	 * 
	 * @param parameter
	 * @return
	 */
	public XmlItem getChild(String... parameter) {
		return mContentXmlItem.getChild(parameter);
	}

	/**
	 * xml text value
	 * 
	 * @param pathParameter
	 * @return
	 */
	public String getValue(String... pathParameter) {
		return mContentXmlItem.getValue(pathParameter);
	}

	/**
	 * Returns the XML child.
	 * 
	 * @return the child as XML.
	 */
	public String getChild() {

		return mContentXmlItem.getChild();
	}

	/**
	 * Returns a flag indicating whether it has xml child
	 * 
	 * @return true mean has child,vice versa
	 */
	public boolean hasChild() {
		return mContentXmlItem.hasChild();
	}

	/**
	 * get child list
	 * 
	 * @return child list
	 */
	public ArrayList<XmlItem> getChilds() {
		return mContentXmlItem.getChilds();
	}

	/**
	 * Returns the xml value string
	 * 
	 * @return value string
	 */
	public String getValue() {
		return mContentXmlItem.getValue();
	}

	/**
	 * Sets the xml value string
	 * 
	 * @param values
	 *            xml
	 */
	public void setValue(String... values) {
		mContentXmlItem.setValue(values);
	}

	/**
	 * element name
	 * 
	 * @return element name string
	 */
	public String getElementName() {
		return mContentXmlItem.getElementName();
	}

	public void setElementName(String element) {
		mContentXmlItem.setElementName(element);
	}

	public String toString() {
		return mContentXmlItem.toString();
	}

	public String getNamespace() {
		return mContentXmlItem.getNamespace();
	}

	public void setNamespace(String namespace) {
		mContentXmlItem.setNamespace(namespace);
	}

	public void addNamespace(String... strings) {
		mContentXmlItem.addNamespace(strings);
	}

	// ------------------------------------------------------------------------
	// Properties extension
	// ------------------------------------------------------------------------

	public String getProperty(String name) {
		if (name == null) {
			return null;
		}
		// The loop does not stop at a match, so when several properties share the name, the last
		// one's value is returned; no match, or no properties child, gives null.
		String mayFoundProperty = null;
		ArrayList<XmlItem> propertyList = mContentXmlItem.getChildList(
				"properties", "property");
		if (propertyList != null) {
			for (XmlItem property : propertyList) {
				String propertyName = property.getValue("name");
				String propertyValue = property.getValue("value");
				if (name.equals(propertyName)) {
					mayFoundProperty = propertyValue;
				}
			}
		}
		return mayFoundProperty;
	}

	public void setProperty(String name, String value) {
		setProperty(name, value, null);
	}

	/**
	 * Sets a property; every existing property with the same name is updated.
	 * 
	 * @param name
	 *            property name
	 * @param value
	 *            value string
	 * @param type
	 *            unused
	 */
	public void setProperty(String name, String value, String type) {
		// A null name is ignored, and the type argument is never read.
		if (name == null) {
			return;
		}
		// Creates the properties container, with its namespace, on first use.
		XmlItem properties = mContentXmlItem.getChild("properties");
		if (properties == null) {
			properties = new XmlItem("properties");
			properties.setNamespace("http://www.jivesoftware.com/xmlns/xmpp/properties");
			mContentXmlItem.addChild(properties);
		}

		boolean bfound = false;
		ArrayList<XmlItem> list = properties.getChildList("property");
		if (list != null) {
			for (XmlItem xml : list) {
				XmlItem nameXml = xml.getChild("name");
				XmlItem valueXml = xml.getChild("value");
				// Every property with this name is updated, and a missing value child is added to
				// it, instead of a duplicate being appended.
				if (name.equals(nameXml.getValue())) {
					bfound = true;
					if (valueXml == null) {
						valueXml = new XmlItem("value", value);
						xml.addChild(valueXml);
					} else {
						valueXml.setValue(value);
					}
				}
			}
		}

		// A new name/value pair is appended only when no existing property matched; for example,
		// setProperty("a","1") on an empty packet adds properties/property with name a and value
		// 1.
		if (!bfound) {
			XmlItem property = new XmlItem("property");
			properties.addChild(property);
			property.addChild(new XmlItem("name", name));
			property.addChild(new XmlItem("value", value));
		}
	}

	/**
	 * Returns the XML of report.
	 * 
	 * @return get xmlstring
	 */
	public String toXML() {
		return mContentXmlItem.toString();
	}

	public static final Parcelable.Creator<PAPacket> CREATOR = new Parcelable.Creator<PAPacket>() {

		public PAPacket createFromParcel(Parcel source) {
			return new PAPacket(source);
		}

		public PAPacket[] newArray(int size) {
			return new PAPacket[size];
		}
	};

	/**
	 * Must read the ID and then the XmlItem, the same order in which writeToParcel writes them.
	 */
	public void readFromParcel(Parcel source) {
		this.packetID = source.readString();
		this.mContentXmlItem = source
				.readParcelable(XmlItem.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packetID);
		dest.writeParcelable(mContentXmlItem, 0);

	}

	/**
	 * clean namespace
	 */
	public void cleanNamespace() {
		// Guards against a null root, which readParcelable can return.
		if (this.mContentXmlItem == null)
			return;
		this.mContentXmlItem.cleanNamespace();
	}

	@Override
	public boolean equals(Object paPacket) {
		if (!(paPacket instanceof PAPacket)) {
			return false;
		}
		// An identical object returns true at once. Otherwise the raw packetID fields are
		// compared, so an ID not yet generated counts as null, and then the XML trees are
		// compared.
		if (super.equals(paPacket)) {
			return true;
		}
		PAPacket other = (PAPacket) paPacket;
		if (packetID == null && other.packetID != null) {
			return false;
		}
		if (packetID != null && !packetID.equals(other.packetID)) {
			return false;
		}
		if (!mContentXmlItem.equals(other.mContentXmlItem))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only the ID, which stays consistent with equals because equals requires equal IDs.
		return packetID == null ? 0 : packetID.hashCode();
	}

}
