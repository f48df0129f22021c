/*
 * Holds the version, type and raw bytes of one IM packet and converts them to and from an
 * IMProtocol frame. Outgoing bytes go through formatIMProtocol, which compresses them, drops them
 * or codec-encodes them according to the frame's status type. Incoming frames go through
 * parseIMProtocolData, which copies version and type back, decodes the bytes and stores them in
 * mData. Both methods share one ProtocolCodec, created from the version on first use. The string
 * and PAPacket accessors throw here and work only where a subclass overrides them.
 */
package com.pingan.core.im.protocol.packet;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.protocol.IMProtocol;
import com.pingan.core.im.protocol.codec.ProtocolCodec;
import com.pingan.core.im.utils.JzlibUtils;

public class BaseIMProtocolPacket implements IBaseIMProtocolPacket {
	public final String TAG = BaseIMProtocolPacket.class.getSimpleName();
	/** im协议版本号 */
	private byte mIMProtocolVersion = 1;
	/** im协议类型 */
	private short mIMProtocolType = 3;
	/** 要发送或者收到的原始data数据 */
	protected byte[] mData;
	/** IMProtocol编码解码器 */
	private ProtocolCodec mProtocolCodec;

	@Override
	public byte getIMProtocolVersion() {
		return mIMProtocolVersion;
	}

	@Override
	public void setIMProtocolVersion(byte version) {
		mIMProtocolVersion = version;
	}

	/**
	 * 设置IMProtocol协议类型
	 *
	 * @param type
	 */
	@Override
	public void setIMProtocolType(short type) {
		mIMProtocolType = type;
	}

	/**
	 * 获取IMProtocol协议类型
	 *
	 * @return
	 */
	@Override
	public short getIMProtocolType() {
		return mIMProtocolType;
	}

	@Override
	public byte[] getData() {
		return mData;
	}

	@Override
	public void setData(byte[] data) {
		mData = data;
	}

	/**
	 * Throws unless a subclass overrides it; IMProtocolPacketV2 and IMProtocolPacketV3 both do.
	 */
	@Override
	public String getPacketData() {
		throw new AssertionError("data is null");
	}

	/**
	 * IMProtocolPacketV2 overrides this, but the V3 packets do not, so on them it throws
	 * AssertionError.
	 */
	@Override
	public void setPacketData(String data) {
		throw new AssertionError("not set data");
	}

	@Override
	public PAPacket getXmlPacketData() {
		throw new AssertionError("没有实现相关接口!");
	}

	@Override
	public void setXmlPacketData(PAPacket paPacket) {
		throw new AssertionError("没有实现相关接口!");
	}

	/**
	 * 把{@link IBaseIMProtocolPacket}对象封装改造成{@link IMProtocol}代理对象
	 *
	 * @return {@link IMProtocol}
	 * @throws Exception
	 */
	@Override
	public final IMProtocol formatIMProtocol() throws Exception {
		// 默认使用协议编码
		if (mProtocolCodec == null) {
			// The codec is cached after the first call here or in parseIMProtocolData, so changing
			// the version afterwards does not change which codec encodes or decodes.
			mProtocolCodec = ProtocolCodec.Factory.create(getIMProtocolVersion());
		}
		if (mProtocolCodec == null) {
			throw new Exception("Cannot find appropriate protocol encoder for getIMProtocolVersion : " + getIMProtocolVersion());
		}
						// The frame is built from this packet's version and type, and the frame's
						// status type, read below, chooses how the payload is encoded.
						IMProtocol protocol = IMProtocol.Factory.create(getIMProtocolVersion());
		//进行数据编码
						protocol.setType(getIMProtocolType());
						PALog.d(TAG, "prType:"+getIMProtocolType() + " imType:"+protocol.getType() + " statType:"+protocol.getStatusType());
						byte[] encData = getData();
		PALog.i(TAG, "formatIMProtocol:" + (encData == null ? "" : new String(encData)));
		// A null payload is sent as zero bytes, so the compress and encode branches never receive
		// null.
		if (encData == null) {
			encData = new byte[0];
		}
		PALog.i(TAG, "encod befor size:" + encData.length);
		// 状态0为压缩，状态2不携带数据，其余使用协议编码器
		if (protocol.getStatusType() == 0) {
			encData = JzlibUtils.compressfile(encData);
			PALog.v(TAG, "压缩处理");
		} else if (2 == protocol.getStatusType()) {
			encData = null;
			PALog.v(TAG, "空");
		} else {
			encData = mProtocolCodec.getEncoder().encode(encData);
			PALog.v(TAG, "--");
		}
		PALog.i(TAG, "encod after size:" + (encData == null ? "0" : encData.length));

		if (mProtocolCodec == null) {
			throw new Exception("Cannot find appropriate protocol IMProtocolImpl for getIMProtocolVersion : " + getIMProtocolVersion());
		}
		protocol.setData(encData);
		return protocol;
	}

	/**
	 * 解码IMProtocolImpl的数据
	 */
	@Override
	public final void parseIMProtocolData(IMProtocol protocol) throws Exception {
		PALog.i(TAG, "parseIMProtocolData: version:" + protocol.getVersion() + " type:" + protocol.getType());
			// Version and type are copied from the received frame first, so a subclass's
			// getXmlPacketData switches on the incoming type, and a codec created here matches the
			// incoming version.
			mIMProtocolVersion = protocol.getVersion();
			mIMProtocolType = protocol.getType();
			if (mProtocolCodec == null) {
				mProtocolCodec = ProtocolCodec.Factory.create(mIMProtocolVersion);
			}
			if (mProtocolCodec == null) {
				throw new Exception("Cannot find appropriate protocol encoder for getIMProtocolVersion : " + getIMProtocolVersion());
			}
			byte[] decode = protocol.getData();
			if (decode == null) {
				throw new Exception("IMProtocol.getData is null.");
			}
			PALog.i(TAG, "decod befor size:" + decode.length);
			// 状态-1表示数据无需解码
			if (-1 != protocol.getStatusType()) {
				decode = mProtocolCodec.getDecoder().decode(decode);
			}
			if (decode == null) {
				throw new Exception("ProtocolCodec decode fail !");
			}
			PALog.i(TAG, "decod after size:" + decode.length);
			mData = decode;
	}
}
