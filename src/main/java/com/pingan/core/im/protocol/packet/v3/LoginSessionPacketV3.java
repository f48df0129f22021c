/*
 * Builds the version 3 login packet of type 0, marked as sent so it decodes back as a LogInReq.
 * Its login_session joins the session, a dash and Utils.rotatingHash(session, 31), so abc becomes
 * abc-H for hash H.
 */
package com.pingan.core.im.protocol.packet.v3;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.parser.protobuf.common.LogInReq;
import com.pingan.core.im.utils.Utils;

/**
 * 用户登陆的回话Packet
 * 协议3.0
 */

public class LoginSessionPacketV3 extends IMProtocolPacketV3 {

	/**
	 * 构造
	 *
	 * @param msgID 消息ID
	 * @param loginSession 回话ID
	 */
	public LoginSessionPacketV3(String msgID, String loginSession) {
		setIMProtocolType((short) 0);
		setIsSend(true);
		String openfireSeesion = loginSession + "-" + Utils.rotatingHash(loginSession, 31);
		LogInReq loginReq = new LogInReq.Builder().msg_id(msgID).login_session(openfireSeesion).version_back(true).build();
		PALog.v(TAG, "loginReq:" + loginReq);
		setData(LogInReq.ADAPTER.encode(loginReq));
	}


}
