package com.pingan.core.im.client.app.packets;

import com.pingan.core.im.client.app.client.IMClientEvent;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.LinkedList;

/**
 * PacketCollector可以让你等待一条特定的消息
 * ·它可以当作是一个线程安全队列，根据过滤设置，接受合适的包成为队列里的元素。
 * PacketCollector() 为了避免内存溢出，PacketCollector对于队列的数量有大小限制，默认的大小是100个Packet
 */
public class PacketCollector {
	private static final String TAG = "PacketCollector";
	private int maxPackets = 100; // 可以保持的最大包数量 defaults to 100.
	private IMClientEvent imClientEvent;
	private PacketFilter packetFilter;
	private boolean cancelled = false; // 是否终止事件集合
	private LinkedList<PAPacket> resultQueue;

	/**
	 * 创建一个给定的包过滤器 事件集合类
	 * 
	 * @param iMClientEvent
	 *            消息监听事件
	 * @param packetFilter
	 *            在队列中影响事件谁可以返回
	 */
	public PacketCollector(IMClientEvent iMClientEvent, PacketFilter packetFilter) {
		this.imClientEvent = iMClientEvent;
		this.packetFilter = packetFilter;
		resultQueue = new LinkedList<PAPacket>();
	}

	/**
	 * 创建一个给定的包过滤器
	 * 
	 * @param packetFilter
	 * @param maxPackets
	 *            the maximum number of packets that will be stored in the
	 *            collector.
	 * @param iMClientEvent
	 */
	protected PacketCollector(IMClientEvent iMClientEvent, PacketFilter packetFilter, int maxPackets) {
		this(iMClientEvent, packetFilter);
		this.maxPackets = maxPackets;
	}
/**
 * 停止此收集箱的结果集队列，并从事件集合队列中移除此事件
 */
	public void cancel() {
		if (!cancelled) {
			// The flag is set first, so repeated cancel calls unregister the collector only once.
			cancelled = true;
			imClientEvent.removePacketCollector(this);
		}
	}
	
	public PacketFilter getPacketFilter() {
		return packetFilter;
	}

	/**
	 * 返回事件集合的结果集队列中拉出的下一个数据包，如果事件集合的结果集队列中没有数据包,立即返回null。
	 * 
	 * @return the next {@link PAPacket} or null if there isn't one.
	 */
	public synchronized PAPacket pollResult() {
		// Packets are added at the head and taken from the tail, so the oldest queued packet is
		// returned first.
		if (resultQueue.isEmpty())
			return null;
		else
			return resultQueue.removeLast();
	}

	/**
	 * 返回事件集合队列中拉出的下一个数据包，如果事件集合的结果集队列中没有数据包,则一直等待直到有数据包。
	 * 
	 * @return 下一个数据包.
	 */
	public synchronized PAPacket nextResult() {
		while (resultQueue.isEmpty())
			try {
				// Interrupts are swallowed and the wait goes on, so this method only returns once
				// a packet has arrived.
				wait();
			} catch (InterruptedException ie) {
			}
		// Return the new Packet.
		return resultQueue.removeLast();
	}

	/**
	 * 从事件集合的结果集队列中返回下一个数据包，如果事件集合的结果集队列中没有数据包,最多等待给定的时间。
	 * 
	 * @param timeout
	 *            最大等待时间，以毫秒为单位。
	 * @return 下一个数据包，如果超时发生则为null。
	 */
	public synchronized PAPacket nextResult(long timeout) {
		// Wait up to the specified amount of time for a result.
		if (resultQueue.isEmpty()) {
			long waitTime = timeout;
			long curTime = System.currentTimeMillis();
			try {
				// The remaining time is recomputed after each wakeup, so early wakeups never
				// stretch the total wait. For example, a 5000 ms timeout woken after 1200 ms waits
				// at most 3800 ms more. A timeout of zero or less returns null at once.
				while (resultQueue.isEmpty() && waitTime > 0) {
					wait(waitTime);
					long tempCurtime = System.currentTimeMillis();
					waitTime = waitTime - (tempCurtime - curTime);
					curTime = tempCurtime;
				}
			} catch (InterruptedException ie) {
			}
			// An interrupt ends the wait early and falls through to return whatever is queued,
			// possibly null.
			PALog.d(TAG, "nextResult resultQueue.size:" + resultQueue.size());
			// Still haven't found a result, so return null.
			if (resultQueue.isEmpty()) {
				return null;
			}
			// Return the packet that was found.
			else {
				return resultQueue.removeLast();
			}
		} else {
			// Return the packet that was found.
			return resultQueue.removeLast();
		}
	}

	/**
	 * 处理接受到的包，如果包不符合包过滤器，则忽略不处理
	 * 
	 * @param packet
	 *            接受到的数据包
	 */
	public synchronized void processPacket(PAPacket packet) {
		if (packet == null) {
			return;
		}
		// A null filter accepts every packet.
		if (packetFilter == null || packetFilter.accept(packet)) {
			// If the max number of packets has been reached, remove the last
			// packet.
			if (resultQueue.size() == maxPackets) {
				// When the queue is full, the oldest unread packet is dropped to make room for the
				// new one.
				resultQueue.removeLast();
			}
			PALog.d(TAG, "processPacket " + packet.getPacketID());
			resultQueue.addFirst(packet);
			// 通知所有等待，说明 packet 有进入
			notifyAll();
		}
	}

}
