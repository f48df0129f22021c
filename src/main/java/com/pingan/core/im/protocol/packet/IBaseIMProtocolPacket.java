package com.pingan.core.im.protocol.packet;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.protocol.IMProtocol;

/**
 * Contract for one IM packet: raw bytes, protocol version and type, and string or XML views of the
 * same payload. formatIMProtocol and parseIMProtocolData convert between this packet and an
 * IMProtocol frame.
 */
public interface IBaseIMProtocolPacket {

	/**
	 * 设置IMProtocol协议的类型
	 *
	 * @param pType
	 */
	public void setIMProtocolType(short pType);

	/**
	 * 获取IMProtocol协议的类型，当IMProtocol协议更新时实现该方法
	 *
	 * @return
	 */
	public short getIMProtocolType();

	/**
	 * 获取IMProtocol协议的版本,当IMProtocol协议更新时实现该方法
	 *
	 * @return
	 */
	public byte getIMProtocolVersion();

	/**
	 * 设置IMProtocol协议的版本
	 *
	 * @param version
	 */
	public void setIMProtocolVersion(byte version);

	/**
	 * 获取xmlpacket数据，当IMProtocol协议更新时实现该方法
	 *
	 * @return
	 */
	public PAPacket getXmlPacketData();

	/**
	 * 设置xmlpacket数据，当IMProtocol协议更新时实现该方法
	 *
	 * @param xmlPacketData
	 */
	public void setXmlPacketData(PAPacket xmlPacketData);

	/**
	 * 转换为IMProtocol协议对象
	 *
	 * @return
	 * @throws Exception
	 */
	public IMProtocol formatIMProtocol() throws Exception;

	/**
	 * 解析字节在{@link IBaseIMProtocolPacket}中
	 *
	 * @param protocol
	 * @throws Exception
	 */
	public void parseIMProtocolData(IMProtocol protocol) throws Exception;

	/**
	 * 获取IMProtocol协议要传输的字节数据
	 *
	 * @return
	 */
	public byte[] getData();

	/**
	 * 设置IMProtocol协议要传输的字节数据
	 *
	 * @param data
	 */
	public void setData(byte[] data);

	/**
	 * 获取IMProtocol协议要传输的字符串数据 或者由字节反射成功的字符串
	 *
	 * @return
	 */
	public String getPacketData();

	/**
	 * 设置IMProtocol协议要传输的字符串数据 或者由字节反射成功的字符串
	 *
	 * @param data
	 */
	public void setPacketData(String data);

}
