/*
 * Declares what the IM service offers to its clients. They can register and remove remote
 * callbacks, and the service can push packets, packet lists, status packets, offline packets and
 * connection state to those callbacks. It can also ask them to fetch offline packets or kill all
 * of them.
 */
package com.pingan.core.im.server;

import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.List;

/**
 * IM Service能提供的方法
 */
public interface IMRemoteCallback {

	public abstract void kill();

	public abstract boolean unregisterIMCallback(IRemoteServiceCallback cb);

	public abstract boolean registerIMCallback(IRemoteServiceCallback cb);

	public abstract boolean sendProcessIMConnectState(IMConnectState status);

	public abstract boolean sendProcessPacket(PAPacket packet);

	public abstract boolean sendProcessStatusPacket(PAPacket packet);

	public abstract boolean sendProcessPacketList(List<PAPacket> packetList);
	
	public abstract boolean sendProcessOfflinePacket(PAPacket packet);

	public abstract void fetchOfflinePackets() ;

}
