/*
 * Dispatches client-side IM events to registered observers: received packets, packet lists,
 * service status packets, connection-state changes and outgoing packets. A received packet goes
 * first to every PacketCollector on the caller's thread, and then a task on a single daemon
 * executor hands it to the receive listeners. Packet lists and status packets use that same
 * executor, so these three kinds are delivered in submission order and one slow listener holds up
 * the others. Connection-state changes run on a second single-thread executor, so they are not
 * queued behind packet work. Outgoing packets reach interceptors and sending listeners
 * synchronously through the fire methods, and every registry is a concurrent collection, so
 * registration may happen from any thread while notification iterates.
 */
package com.pingan.core.im.client.app.client;

import com.pingan.core.im.client.app.IMConnectStateListener;
import com.pingan.core.im.client.app.PAIMStateListener;
import com.pingan.core.im.client.app.packets.PacketCollector;
import com.pingan.core.im.client.app.packets.PacketFilter;
import com.pingan.core.im.client.app.packets.PacketInterceptor;
import com.pingan.core.im.client.app.packets.PacketListener;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class IMClientEvent {

	// 所有链接的监听器集合
	private final Collection<PAIMStateListener> connectionListeners = new CopyOnWriteArrayList<PAIMStateListener>();

	// 存储报文监听的集合
	private final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<PacketCollector>();

	// 总的推送报文监听集合
	private final Map<PacketListener, ListenerWrapper> recvListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();

	// 发送报文监听的集合
	private final Map<PacketListener, ListenerWrapper> sendListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();

	// 发送报文的过滤集合
	private final Map<PacketInterceptor, InterceptorWrapper> interceptors = new ConcurrentHashMap<PacketInterceptor, InterceptorWrapper>();

	// 处理Service返回状态包的监听集合
	private final Collection<PacketListener> statusPacketlisteners = new CopyOnWriteArrayList<PacketListener>();

	/**
	 * Runs ListenerNotification, PacketListNotification and ListenerStatusPacketNotification tasks
	 * one at a time, in the order they were submitted.
	 */
	private ExecutorService listenerExecutor;

	// 用于创建链接好了之后的事件通知
	private static final Set<ConnectionCreationListener> connectionEstablishedListeners = new CopyOnWriteArraySet<ConnectionCreationListener>();

	/**
	 * A separate single thread for connection-state notifications, so they are not delayed behind
	 * packet listeners running on listenerExecutor.
	 */
	private ExecutorService listenerIMConnectStateExecutor;

	public IMClientEvent() {
		init();
	}

	private void init() {

		// Both threads are daemons, so pending notifications do not keep the process alive.
		listenerExecutor = Executors
				.newSingleThreadExecutor(new ThreadFactory() {
					public Thread newThread(Runnable runnable) {
						Thread thread = new Thread(runnable,
								"IMPacketExecutor");
						thread.setDaemon(true);
						return thread;
					}
				});
		listenerIMConnectStateExecutor = Executors
				.newSingleThreadExecutor(new ThreadFactory() {
					public Thread newThread(Runnable runnable) {
						Thread thread = new Thread(runnable,
								"IMConnectStateExecutor");
						thread.setDaemon(true);
						return thread;
					}
				});
	}

	public static void addConnectionCreationListener(
			ConnectionCreationListener connectionCreationListener) {
		connectionEstablishedListeners.add(connectionCreationListener);
	}

	public static void removeConnectionCreationListener(
			ConnectionCreationListener connectionCreationListener) {
		connectionEstablishedListeners.remove(connectionCreationListener);
	}

	protected static Collection<ConnectionCreationListener> getConnectionCreationListeners() {
		// A read-only view over the live set: later additions show through it, but callers cannot
		// change it.
		return Collections.unmodifiableCollection(connectionEstablishedListeners);
	}

	/**
	 * Null is ignored and a listener already present is not added again, so each one is notified
	 * once per state change.
	 */
	public void addConnectionListener(PAIMStateListener connectionListener) {
		if (connectionListener == null) {
			return;
		}
		if (!connectionListeners.contains(connectionListener)) {
			connectionListeners.add(connectionListener);
		}
	}

	/**
	 * 移除链接监听器
	 * 
	 * @param connectionListener
	 */
	public void removeConnectionListener(PAIMStateListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	protected Collection<PAIMStateListener> getConnectionListeners() {
		// Returns the live list itself; because it is copy-on-write, iteration sees a snapshot and
		// is not disturbed by concurrent adds or removes.
		return connectionListeners;
	}

	/**
	 * 添加特殊回包的处理
	 * 
	 * @param packetListener
	 */
	public void addStatusPacketlistener(PacketListener packetListener) {
		if (packetListener == null) {
			return;
		}
		if (!statusPacketlisteners.contains(packetListener)) {
			statusPacketlisteners.add(packetListener);
		}
	}

	/**
	 * 移除特殊回包的监听器
	 * 
	 * @param packetListener
	 */
	public void removeStatusPacketlistener(PacketListener packetListener) {
		statusPacketlisteners.remove(packetListener);
	}

	protected Collection<PacketListener> getStatusPacketlisteners() {
		return statusPacketlisteners;
	}

	/**
	 * 创建一个用于监听回包的PacketCollector的对象
	 * 
	 * @param packetFilter
	 * @return
	 */
	public PacketCollector createPacketCollector(PacketFilter packetFilter) {
		// The collector is registered before it is returned, so it sees packets from the next
		// processPacket call on, until removePacketCollector is called.
		PacketCollector collector = new PacketCollector(this, packetFilter);
		collectors.add(collector);
		return collector;
	}

	public void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	public Collection<PacketCollector> getPacketCollectors() {
		return collectors;
	}

	/**
	 * 添加监听PacketListener，以及PacketFilter的过滤器
	 * 
	 * @param packetListener
	 * @param packetFilter
	 */
	public void addPacketListener(PacketListener packetListener,
			PacketFilter packetFilter) {
		if (packetListener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		// The map is keyed by the listener, so adding the same listener twice replaces its filter
		// instead of notifying it twice; a null filter lets every packet through.
		ListenerWrapper wrapper = new ListenerWrapper(packetListener,
				packetFilter);
		recvListeners.put(packetListener, wrapper);
	}

	public void removePacketListener(PacketListener packetListener) {
		recvListeners.remove(packetListener);
	}

	protected Map<PacketListener, ListenerWrapper> getPAPacketListeners() {
		return recvListeners;
	}

	/**
	 * 添加发送包的监听
	 * 
	 * @param packetListener
	 * @param packetFilter
	 */
	public void addPacketSendingListener(PacketListener packetListener,
			PacketFilter packetFilter) {
		if (packetListener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		ListenerWrapper wrapper = new ListenerWrapper(packetListener,
				packetFilter);
		// The same replace-on-repeat rule as for receive listeners, but kept in a map separate
		// from them.
		sendListeners.put(packetListener, wrapper);
	}

	public void removePacketSendingListener(PacketListener packetListener) {
		sendListeners.remove(packetListener);
	}

	protected Map<PacketListener, ListenerWrapper> getPacketSendingListeners() {
		return sendListeners;
	}

	protected void firePacketSendingListeners(PAPacket packet) {
		// Runs synchronously on the caller's thread, so sending listeners see the packet before
		// this method returns.
		for (ListenerWrapper wrapper : sendListeners.values()) {
			wrapper.notifyListener(packet);
		}
	}

	/**
	 * 添加一个用于拦截器发包的Filter
	 * 
	 * @param packetInterceptor
	 * @param packetFilter
	 */
	public void addPacketInterceptor(PacketInterceptor packetInterceptor,
			PacketFilter packetFilter) {
		if (packetInterceptor == null) {
			throw new NullPointerException("Packet interceptor is null.");
		}
		InterceptorWrapper interceptorWrapper = new InterceptorWrapper(
				packetInterceptor, packetFilter);
		interceptors.put(packetInterceptor, interceptorWrapper);
	}

	public void removePacketInterceptor(PacketInterceptor packetInterceptor) {
		interceptors.remove(packetInterceptor);
	}

	protected Map<PacketInterceptor, InterceptorWrapper> getPacketInterceptors() {
		return interceptors;
	}

	protected void firePacketInterceptors(PAPacket packet) {
		// A null packet is skipped; otherwise each interceptor whose filter accepts it is called
		// synchronously, in no fixed order.
		if (packet != null) {
			for (InterceptorWrapper interceptorWrapper : interceptors.values()) {
				interceptorWrapper.notifyListener(packet);
			}
		}
	}

	public void processPacket(PAPacket packet) {
		if (packet == null) {
			return;
		}
		// Collectors are fed before the listener task is queued, so they see the packet before any
		// listener does.
		for (PacketCollector collector : getPacketCollectors()) {
			collector.processPacket(packet);
		}
		// An exception from a listener is caught and printed, and the remaining listeners still
		// get the packet.
		listenerExecutor.submit(new ListenerNotification(packet));
	}

	public void processPacketList(List<PAPacket> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Lists go only to listeners, not to collectors, and each listener gets the whole list
		// without its filter being applied.
		listenerExecutor.submit(new PacketListNotification(list));
	}

	public void processStatusPacket(StatusPacket statusPacket) {
		if (statusPacket == null) {
			return;
		}
		// Queued on the same executor as packets, so a status packet is delivered after any
		// packets submitted earlier.
		listenerExecutor.submit(new ListenerStatusPacketNotification(
				statusPacket));
	}

	public void processIMConnectState(IMConnectState imConnectState) {
		// Goes to the separate state executor, so state changes keep their own order independent
		// of packet delivery.
		listenerIMConnectStateExecutor.submit(new IMConnectStateNotification(
				imConnectState));
	}

	protected static class InterceptorWrapper {
		private PacketInterceptor packetInterceptor;
		private PacketFilter packetFilter;

		public InterceptorWrapper(PacketInterceptor packetInterceptor,
				PacketFilter packetFilter) {
			this.packetInterceptor = packetInterceptor;
			this.packetFilter = packetFilter;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			// Equal to another wrapper holding an equal interceptor, or to the bare interceptor it
			// wraps; filters are not compared, so two wrappers with different filters still match.
			if (object instanceof InterceptorWrapper) {
				return ((InterceptorWrapper) object).packetInterceptor
						.equals(this.packetInterceptor);
			} else if (object instanceof PacketInterceptor) {
				return object.equals(this.packetInterceptor);
			}
			return false;
		}

		public void notifyListener(PAPacket packet) {
			// A null filter means every packet is accepted.
			if (packetFilter == null || packetFilter.accept(packet)) {
				packetInterceptor.interceptPacket(packet);
			}
		}
	}

	private class PacketListNotification implements Runnable {

		private List<PAPacket> list;

		public PacketListNotification(List<PAPacket> list) {
			this.list = list;
		}

		public void run() {

			// Each receive listener is tried in turn; an exception is printed and the next
			// listener still gets the list.
			for (ListenerWrapper listenerWrapper : recvListeners.values()) {
				try {
					listenerWrapper.notifyListener(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class IMConnectStateNotification implements Runnable {

		private IMConnectState statePacket;

		public IMConnectStateNotification(IMConnectState statePacket) {
			this.statePacket = statePacket;
		}

		public void run() {
			// This iterates a copy-on-write snapshot, so a listener removed mid-loop is still
			// called this round. Every listener gets the type and code, and those also
			// implementing IMConnectStateListener get the whole state object as well. If one
			// listener throws, the exception is printed and the loop moves on.
			Iterator<PAIMStateListener> itor = connectionListeners.iterator();
			if (itor != null) {
				while (itor.hasNext()) {
					try {
						PAIMStateListener listener = itor.next();
						listener.onIMServiceStateChange(
								statePacket.getType(),
								statePacket.getCode());
						if(listener instanceof IMConnectStateListener){
							((IMConnectStateListener)listener).onIMConnectState(statePacket);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class ListenerNotification implements Runnable {

		private PAPacket packet;

		public ListenerNotification(PAPacket packet) {
			this.packet = packet;
		}

		public void run() {
			for (ListenerWrapper listenerWrapper : recvListeners.values()) {
				try {
					listenerWrapper.notifyListener(packet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class ListenerStatusPacketNotification implements Runnable {

		private StatusPacket packet;

		public ListenerStatusPacketNotification(StatusPacket packet) {
			this.packet = packet;
		}

		public void run() {
			// The copy-on-write list gives the loop a snapshot, and null entries are skipped.
			Collection<PacketListener> listeners = getStatusPacketlisteners();
			for (PacketListener listener : listeners) {
				if (listener != null) {
					listener.processPacket(packet);
				}
			}
		}
	}

	/**
	 * Pairs a receive or sending listener with its optional filter and is stored as the map value
	 * for that listener.
	 */
	protected static class ListenerWrapper {
		private PacketListener PAPacketListener;
		private PacketFilter packetFilter;

		public ListenerWrapper(PacketListener packetListener,
				PacketFilter packetFilter) {
			this.PAPacketListener = packetListener;
			this.packetFilter = packetFilter;
		}

		public void notifyListener(PAPacket packet) {
			if (packetFilter == null || packetFilter.accept(packet)) {
				PAPacketListener.processPacket(packet);
			}
		}
		
		public void notifyListener(List<PAPacket> list) {
			// Null or empty lists are dropped, and unlike the single-packet overload, the filter
			// is not consulted.
			if (list == null || list.size() <= 0) {
				return;
			}
			if (PAPacketListener != null) {
				PAPacketListener.processPacketList(list);
			}
		}
	}
}
