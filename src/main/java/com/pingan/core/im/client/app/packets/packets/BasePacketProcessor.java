/*
 * Base for packet processors: a subclass decides acceptance through accept, and processPacket by
 * default forwards the packet to every registered PacketProcessorListener and reports whether any
 * of them consumed it. Listeners are kept as keys of a concurrent map, so they can be added or
 * removed while another thread iterates. Batch handling does nothing by default: selectAcceptList
 * returns null and processPacketList returns false.
 */
package com.pingan.core.im.client.app.packets.packets;

import android.content.Context;
import android.os.Handler;

import com.pingan.core.im.packets.model.PAPacket;

import java.util.AbstractMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PacketProcessor监听器，主要是根据accept函数在过滤到自己需要观察的数据包之后，对数据包最初的处理 如果过滤到处理后的数据包还需要被其他监听器处理，开发者可以添加PacketProcessorListener
 */
public abstract class BasePacketProcessor {
	protected String TAG = getClass().getSimpleName();
	private ConcurrentHashMap<PacketProcessorListener, Boolean> mPacketProcessorListener = new ConcurrentHashMap<PacketProcessorListener, Boolean>();
	/**
	 * Live key view of the concurrent map, so iteration sees later additions and removals without
	 * a ConcurrentModificationException.
	 */
	protected Set<PacketProcessorListener> packetlisteners = ((AbstractMap<PacketProcessorListener, Boolean>) mPacketProcessorListener).keySet();

	protected Context context;
	protected Handler handler;

	/**
	 * 添加PacketProcessorListener 处理后面其他的监听器
	 * 
	 * @param listener
	 */
	public void addPacketProcessorListener(PacketProcessorListener listener) {
		// Only the key matters here; adding the same listener twice keeps a single entry.
		mPacketProcessorListener.put(listener, true);
	}

	/**
	 * 移除
	 * 
	 * @param listener
	 */
	public void removePacketProcessorListener(PacketProcessorListener listener) {
		mPacketProcessorListener.remove(listener);
	}

	/**
	 * 调用后续监听器，处理处理后的消息
	 * 
	 * @param packet
	 * 
	 */
	protected boolean onPacketProcessorListener(PAPacket packet) {
		boolean hasConsumed = false;
		// Every listener is called even after one has consumed the packet, and the result is true
		// if at least one returned true; each call passes event type 0 and a null value.
		for (PacketProcessorListener listener : packetlisteners) {
			if (listener != null) {
				if (listener.processPacket(packet, 0, null)) {
					hasConsumed = true;
				}
			}
		}
		return hasConsumed;
	}

	/**
	 * 此方法用于处理数据包，用于初步处理下 在处理完之后要将此数据包继续传递
	 * 
	 * @param packet
	 * @return true表示被消费，false表示没有被处理
	 */
	protected boolean processPacket(PAPacket packet) {
		return onPacketProcessorListener(packet);
	}

	/**
	 * 此方法用于处理数据包，用于初步处理下 在处理完之后要将此数据包继续传递
	 * 
	 * @param list
	 * @return true表示被消费，false表示没有被处理
	 */
	protected boolean processPacketList(List<PAPacket> list) {
		// Returning false makes the manager treat the batch as not consumed.
		return false;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 判断这个数据包是否被接受
	 * 
	 * @param packet
	 * @return
	 */
	public abstract boolean accept(PAPacket packet);
	
	public List<PAPacket> selectAcceptList(List<PAPacket> packetList) {
		// Null makes the manager skip this processor when handling batches.
		return null;
	}
	
	public void updateAfterProcessList() {
	}
}
