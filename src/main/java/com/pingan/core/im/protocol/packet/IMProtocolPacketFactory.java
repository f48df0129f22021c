/*
 * Chooses which packet classes to build from a version number: 3 selects the protobuf-based V3
 * packets, and any other value selects the string-based V2 packets. Each create method returns the
 * shared IBaseIMProtocolPacket type, so callers pass the result to formatIMProtocol without
 * knowing its version. For a PAPacket under version 3, the packet is converted to a protobuf
 * message. If that conversion fails, the method falls back to a V2 packet that carries the
 * packet's string form.
 */
package com.pingan.core.im.protocol.packet;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.parser.convert.MessageConvert;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.common.ClientReceipt;
import com.pingan.core.im.protocol.packet.v2.IMProtocolPacketV2;
import com.pingan.core.im.protocol.packet.v2.LoginSessionPacketV2;
import com.pingan.core.im.protocol.packet.v2.PingPacketV2;
import com.pingan.core.im.protocol.packet.v2.StreamEndPacketV2;
import com.pingan.core.im.protocol.packet.v3.IMProtocolPacketV3;
import com.pingan.core.im.protocol.packet.v3.LoginSessionPacketV3;
import com.pingan.core.im.protocol.packet.v3.PingPacketV3;
import com.pingan.core.im.protocol.packet.v3.StreamEndPacketV3;

public class IMProtocolPacketFactory {
	/** 协议的版本 */
	private int version = 3;
	private String TAG = getClass().getSimpleName();
	
	/**
	 * Each create call reads the version set here or through setVersion, so a change affects only
	 * packets created afterwards.
	 */
	public IMProtocolPacketFactory(int version) {
		this.version = version;
	}
	
	public void setVersion(int version){
		this.version = version;
	}

	public int getVersion(){
		return version;
	}

	/**
	 * 创建用户登陆的回话Packet
	 * @param msgId 消息ID
	 * @param loginSession 登录会话
	 * @return
	 */
	public IBaseIMProtocolPacket createLoginSeesion(String msgId, String loginSession) {
		// The message id and session go to the V3 login packet as they are, and to the V2 login
		// packet as its stream id and user name.
		if (version == 3) {
			IMProtocolPacketV3 loginsessionPacket = new LoginSessionPacketV3(msgId, loginSession);
			return loginsessionPacket;
		}else{
			IMProtocolPacketV2 loginsessionPacket = new LoginSessionPacketV2(msgId, loginSession);
			return loginsessionPacket;
		}
	}

	/**
	 * 创建心跳Packet
	 *
	 * @return
	 */
	public IBaseIMProtocolPacket createPing() {
		if (version == 3) {
			IMProtocolPacketV3 ping = new PingPacketV3();
			return ping;
		} else{
			IMProtocolPacketV2 ping = new PingPacketV2();
			return ping;
		}
	}

	/**
	 * 创建空packet
	 * @return
	 */
	public IBaseIMProtocolPacket createPacket() {
		if (version == 3) {
			IMProtocolPacketV3 packet = new IMProtocolPacketV3();
			return packet;
		} else {
			IMProtocolPacketV2 packet = new IMProtocolPacketV2();
			return packet;
		}
	}

	/**
	 * 创建transportPacket
	 * @param pAPacket
	 * @return
	 */
	public IBaseIMProtocolPacket createPacket(PAPacket pAPacket) {
		if (version == 3) {
			try {
				//是否是回执消息
				boolean isRecipt = MessageConvert.isReciptMessage(pAPacket);
				PALog.d(TAG, "开始生成pb消息");
				byte[] data;
				// The two branches differ only in which converter and ADAPTER encode the packet;
				// either way the result is raw protobuf bytes that IMProtocolPacketV3 keeps as its
				// data.
				if(isRecipt){
					ClientReceipt pbMessage = new MessageConvert().toPbMessageReceipt(pAPacket);
					data = ClientReceipt.ADAPTER.encode(pbMessage);
				}else{
					ChatMessage pbMessage = new MessageConvert().toPbMessageChat(pAPacket);
					data = ChatMessage.ADAPTER.encode(pbMessage);
				}

				PALog.d(TAG, "生成pb消息成功");
				// 类型6为回执消息，类型3为普通消息
				IMProtocolPacketV3 packet = new IMProtocolPacketV3(data, isRecipt ? (short) 6 : (short) 3);
				return packet;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				statUnsupportPacket(pAPacket);
				IMProtocolPacketV2 packet = new IMProtocolPacketV2(pAPacket.toString());
				return packet;
			}
		} else{
			IMProtocolPacketV2 packet = new IMProtocolPacketV2(pAPacket.toString());
			return packet;
		}
	}

	/**
	 * 创建stream结束Packet
	 *
	 * @return
	 */
	public IBaseIMProtocolPacket createStreamEnd() {
		if (version == 3) {
			IMProtocolPacketV3 streamEndPacket = new StreamEndPacketV3();
			return streamEndPacket;
		} else {
			IMProtocolPacketV2 streamEndPacket = new StreamEndPacketV2();
			return streamEndPacket;
		}
	}
	
	private void statUnsupportPacket(PAPacket pAPacket){
	}
}
