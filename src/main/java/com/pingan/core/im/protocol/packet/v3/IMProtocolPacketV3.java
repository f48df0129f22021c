/*
 * Carries a packet as raw protobuf bytes with protocol version 3 and turns them back into a
 * PAPacket on demand. getXmlPacketData picks the protobuf message type from the protocol type and
 * decodes mData again on every call. It returns null for the ping type, for unknown types and for
 * a failed decode. getPacketData renders that PAPacket as a string. The isSend flag matters only
 * for type 0, where it separates an outgoing login request from a server login response.
 */
package com.pingan.core.im.protocol.packet.v3;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.PAProtobufParserUtils;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.common.LogInReq;
import com.pingan.core.im.parser.protobuf.common.LogInRes;
import com.pingan.core.im.parser.protobuf.common.ServerReceipt;
import com.pingan.core.im.parser.protobuf.iq.IQMessage;
import com.pingan.core.im.parser.protobuf.notify.NotifyMessage;
import com.pingan.core.im.protocol.packet.BaseIMProtocolPacket;

import java.io.IOException;

public class IMProtocolPacketV3 extends BaseIMProtocolPacket {
	/**
	 * LoginSessionPacketV3 sets this to true; while it stays false, a type 0 payload is decoded as
	 * a LogInRes.
	 */
	private boolean isSend = false;

	public boolean isSend() {
		return isSend;
	}

	public void setIsSend(boolean isSend) {
		this.isSend = isSend;
	}

	/**
	 * 默认构造函数需要初始化相关参数
	 */
	public IMProtocolPacketV3() {
		this(null, (short) 3);
	}

	/**
	 * 构造
	 * @param data 协议数据
	 */
	public IMProtocolPacketV3(byte[] data, short type) {
		// Version 3 here also decides which ProtocolCodec BaseIMProtocolPacket creates for this
		// packet.
		super();
		setIMProtocolVersion((byte) 3);
		setIMProtocolType(type);
		setData(data);
	}

	@Override
	public String getPacketData() {
		PAPacket paPacket = getXmlPacketData();
		String packetData = null;
		// Type 1 has no decoded form, so the closing stream tag is returned directly; any other
		// type without a PAPacket gives null.
		if (paPacket != null){
			packetData = paPacket.toString();
		} else if (1 == getIMProtocolType()) {
			packetData = "</stream:stream>";
		}

		return packetData;
	}


	@Override
	public PAPacket getXmlPacketData() {
		PAPacket paPacket = null;
		// Decoding errors arrive as IOException, which is printed and leaves the result null
		// instead of propagating to the caller.
		switch (getIMProtocolType()) {
			case 0: // 登录
				try {
					if(isSend){
						LogInReq logInReq = LogInReq.ADAPTER.decode(getData());
						PALog.v(TAG, "loginq:" + logInReq);
						paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(logInReq, "login");
						PALog.v(TAG, "packet logins:" + paPacket);
					} else{
						LogInRes logInRes = LogInRes.ADAPTER.decode(getData());
						PALog.v(TAG, "logins:" + logInRes);
						paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(logInRes, "login");
						PALog.v(TAG, "packet logins:" + paPacket);
					}
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
					statNotSupportMsg(getData(), e.getMessage());
				}
				break;
			case 3: // 消息
				try {
					ChatMessage chatMessage = ChatMessage.ADAPTER.decode(getData());
					PALog.v(TAG, "message:" + chatMessage);
					paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(chatMessage);
					PALog.v(TAG, "packet message:" + paPacket);
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
					statNotSupportMsg(getData(), e.getMessage());
				}
				break;
			case 4: // 通知
				try {
					NotifyMessage notifyMessage = NotifyMessage.ADAPTER.decode(getData());
					PALog.v(TAG, "notify:" + notifyMessage);
					paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(notifyMessage);
					PALog.v(TAG, "packet notify:" + paPacket);
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
					statNotSupportMsg(getData(), e.getMessage());
				}
				break;
			case 5: // iq
				try {
					IQMessage iqMessage = IQMessage.ADAPTER.decode(getData());
					PALog.v(TAG, "iq:" + iqMessage);
					paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(iqMessage, "iq");
					PALog.v(TAG, "packet iq:" + paPacket);
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
					statNotSupportMsg(getData(), e.getMessage());
				}
				break;
			case 1: // 结束
				PALog.v(TAG, "关闭接口");
				break;
			case 6: // 消息回执
				try {
					// The receipt gets its addressing from the client config: from is the server
					// name, and to is the user name at that server, so user u1 on server im gives
					// to u1@im.
					String server = IMClientConfig.getInstance().getServerName();
					String from = IMClientConfig.getInstance().getConnectionConfig().getUsername();
					ServerReceipt recipt = ServerReceipt.ADAPTER.decode(getData());
					PALog.d(TAG, "recipt:" + recipt);
					paPacket = PAProtobufParserUtils.parserProtobufToPAPacket(recipt);
					paPacket.addAttribute("from",server);
					paPacket.addAttribute("to",from + "@" + server);
					// The body then carries the packet's own id as msgID and state 1, under the
					// paic:msg:state namespace.
					paPacket.addNamespace("body", "paic:msg:state");
					paPacket.setValue("body", "msgID", paPacket.getPacketID());
					paPacket.setValue("body", "state", "1");
					PALog.d(TAG, "packet recipt:" + paPacket);
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
					statNotSupportMsg(getData(), e.getMessage());
				}
				break;
			default:
				break;
		}
		return paPacket;
	}

	private void statNotSupportMsg(byte[] data, String errInfo){
	}


}
