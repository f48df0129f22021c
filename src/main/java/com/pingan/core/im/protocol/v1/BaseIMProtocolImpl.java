/*
 * Builds and parses the binary frame of an IM protocol message: one version byte, a two-byte type,
 * a four-byte encoded length, then the data bytes. Subclasses choose the version and map types to
 * status codes, while this base keeps version, type, length and data as mutable state.
 * parseProtocolHead reads only the six type-and-length bytes that follow the version byte, and
 * getIMProtocolBytes writes the whole frame.
 */
package com.pingan.core.im.protocol.v1;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.protocol.IMProtocol;
import com.pingan.core.im.protocol.MessageWriterProtocol;
import com.pingan.core.im.utils.ByteUtility;
import com.pingan.core.im.utils.Utils;

import java.nio.ByteBuffer;

/**
 * IM协议基层实现
 */
public abstract class BaseIMProtocolImpl implements IMProtocol {
	/**
	 * 协议版本号
	 */
	private byte version;

	/**
	 * 协议类型
	 */
	private short type;

	/**
	 * 数据报文长度
	 */
	private int length = -1;

	/**
	 * 数据报文
	 */
	private byte[] dataBytes;

	/**
	 * 获取当前协议的版本号
	 * 
	 * @return
	 */
	@Override
	public byte getVersion() {
		return version;
	}

	/**
	 * 为协议设置一个版本号
	 * 
	 * @param version
	 */
	@Override
	public void setVersion(byte version) {
		this.version = version;
	}

	/**
	 * 为协议设置一个类型
	 * 
	 * @param type
	 */
	@Override
	public void setType(short type) {
		this.type = type;
	}

	/**
	 * 返回协议类型
	 * 
	 * @return
	 */
	@Override
	public short getType() {
		return type;
	}

	/**
	 * 返回当前协议数据部分的字节长度
	 * 
	 * @return
	 */
	@Override
	public int getDataLength() {
		return length;
	}

	/**
	 * 解析并获取数据部分的长度
	 * 
	 * @param headBytes 协议头字节
	 * @return
	 */
	@Override
	public boolean parseProtocolHead(byte[] headBytes) {
		// A null array, or one that is not exactly six bytes long, returns false and leaves type
		// and length untouched, so length stays -1 until a head is parsed or a frame is built.
		if (null != headBytes && headBytes.length == getHeadLength()) {
			byte[] typeBytes = new byte[2];
			byte[] lengthBytes = new byte[4];
			
			// 解析出类型
			typeBytes[0] = headBytes[0];
			typeBytes[1] = headBytes[1];

			// 解析出长度
			lengthBytes[0] = headBytes[2];
			lengthBytes[1] = headBytes[3];
			lengthBytes[2] = headBytes[4];
			lengthBytes[3] = headBytes[5];

			PALog.i(MessageWriterProtocol.TAG, "CYCLE_SHIFT_NUMBER:5");
			
			type = ByteUtility.byte2Short(typeBytes);
			// The raw length field goes through Utils.cycleShift with -5, the opposite count to
			// the 5 that getIMProtocolBytes uses when it writes the field.
			length = Utils.cycleShift(ByteUtility.byte2Int(lengthBytes), -5);
			return true;
		}
		return false;
	}

	/**
	 * 设置协议的数据报文部分
	 * 
	 * @param dataBytes
	 */
	@Override
	public void setData(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	@Override
	public byte[] getData() {
		return dataBytes;
	}

	/**
	 * 获取IM Protocol数据包
	 * 
	 * @return
	 */
	@Override
	public byte[] getIMProtocolBytes() {
		if (null == dataBytes) {
			// Building the frame overwrites the length field, so getDataLength afterwards reports
			// the current data size, or 0 when data is null.
			length = 0;
		} else {
			length = dataBytes.length;
		}
		// One version byte plus the six head bytes plus the data; with 10 data bytes the frame is
		// 1 + 6 + 10 = 17 bytes.
		int sumLength = 1 + getHeadLength() + length;
		byte[] lengthBytes = ByteUtility.int2Byte(Utils.cycleShift(length, 5));
		
		ByteBuffer bb = ByteBuffer.allocate(sumLength);
		bb.put(getVersion());
		bb.put( ByteUtility.short2Byte(type) );
		bb.put( lengthBytes);
		if (null != dataBytes) {
			bb.put(dataBytes);
		}

		return bb.array();
	}
	
	/**
	 * 获取tlv出入类型和长度的数据字节长度和
	 * @return
	 */
	@Override
	public int getHeadLength() {
		return 2 + 4; // type+length;
	}
}
