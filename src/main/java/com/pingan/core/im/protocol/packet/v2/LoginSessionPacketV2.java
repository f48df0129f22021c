/*
 * Builds the version 1 login packet of type 0: an opening stream tag whose ls attribute joins the
 * user name, a dash and Utils.rotatingHash(name, 31). For example, id s1 and name bob give
 * <stream:stream id="s1" xmlns:stream="ls" ls="bob-H">.
 */
package com.pingan.core.im.protocol.packet.v2;

import com.pingan.core.im.utils.Utils;

/**
 * 用户登陆的回话Packet
 * 协议2.0
 */
public class LoginSessionPacketV2 extends IMProtocolPacketV2 {

	/**
	 * 构造
	 * 
	 * @param streamId 回话ID
	 * @param openfireName 用户名称
	 */
	public LoginSessionPacketV2(String streamId, String openfireName) {
		setIMProtocolType((short) 0);
		String openfireSeesion = " ls=\"" + openfireName + "-" + Utils.rotatingHash(openfireName, 31) + "\">";
		String xmlString = "<stream:stream id=\"" + streamId + "\" xmlns:stream=\"ls\"" + openfireSeesion;
		setPacketData(xmlString);
	}

}
