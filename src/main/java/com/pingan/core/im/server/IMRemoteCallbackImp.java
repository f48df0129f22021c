/*
 * Fans packets, connection state and offline-fetch requests out to every registered
 * IRemoteServiceCallback through an Android RemoteCallbackList. Each broadcast method locks the
 * list and starts a broadcast through callback_beginBroadcast, with its own retry count. It then
 * calls each callback in turn, logs and skips any that throws RemoteException, and finishes the
 * broadcast. Registering and unregistering take the same lock and then wake any threads waiting on
 * mRequesLock.
 */
package com.pingan.core.im.server;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.utils.Utils;

import java.util.List;

/**
 * IMRemoteService实现类
 */
public class IMRemoteCallbackImp implements IMRemoteCallback {
	public String TAG = IMRemoteCallbackImp.class.getSimpleName();

	private Context mContext = null;

	public IMRemoteCallbackImp(Context context) {
		mContext = context.getApplicationContext();
		mCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();
		mRequesLock = new Object();
	}

	/**
	 * 使所有回调失效
	 */
	public void kill() {
		// RemoteCallbackList.kill unregisters every callback and makes later registrations fail;
		// holding the lock keeps it from running in the middle of a broadcast.
		synchronized (mCallbacks) {
			mCallbacks.kill();
		}
	}

	/**
	 * 反注册
	 * @param cb
	 * @return
	 */
	public boolean unregisterIMCallback(IRemoteServiceCallback cb) {
		boolean result = false;
		// A null callback returns false without touching the list or waking waiters.
		if (cb != null) {
			synchronized (mCallbacks) {
				result = mCallbacks.unregister(cb);

				// Wakes any thread waiting on mRequesLock once the callback set has changed.
				unlockObject();
			}
		}

		return result;
	}

	/**
	 * 注册IM回调
	 * @param cb
	 * @return
	 */
	public boolean registerIMCallback(IRemoteServiceCallback cb) {
		boolean result = false;
		if (cb != null) {
			synchronized (mCallbacks) {
				result = mCallbacks.register(cb);

				unlockObject();
			}
		}

		return result;
	}

	@Override
	public void fetchOfflinePackets() {
		synchronized (mCallbacks) {
			// Up to five beginBroadcast attempts. The other methods use fewer: 4 for packet lists,
			// 3 for packets and offline packets, 2 for status packets and 1 for connection state.
			int count = callback_beginBroadcast(mCallbacks, 5);

			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).fetchOfflinePackets();
				} catch (RemoteException e) {
					e.printStackTrace();
					PALog.d(TAG, "fetchOfflinePackets 调用主进程拉取离线消息失败 ");
				}
			}
			// finishBroadcast must follow each beginBroadcast before another broadcast can begin,
			// so it runs even when no callback was found.
			mCallbacks.finishBroadcast();
		}
	}
	
	@Override
	public boolean sendProcessPacketList(List<PAPacket> packetList) {
		synchronized (mCallbacks) {
			int count = callback_beginBroadcast(mCallbacks, 4);

			boolean delivered = false;
			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).processPacketList(packetList);
					// delivered becomes true once any callback accepts the list, so with no
					// callbacks, or with all of them failing, the method returns false. For
					// example, with two callbacks where only the first throws, the method still
					// returns true.
					delivered = true;
				} catch (RemoteException e) {
					e.printStackTrace();
					PALog.d(TAG, "sendProcessPacketList 接收报文失败 ");
				}
			}
			mCallbacks.finishBroadcast();

			return delivered;
		}
	}

	@Override
	public boolean sendProcessPacket(PAPacket packet) {
		synchronized (mCallbacks) {
			int count = callback_beginBroadcast(mCallbacks, 3);
			PALog.d(TAG, "sendProcessPacket 接收处理报文：" + packet.getPacketID() + " p:" + Utils.class2Hex(packet) + " N:" + count);

			boolean delivered = false;
			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).processPacket(packet);
					delivered = true;
				} catch (RemoteException e) {
					// A failing callback is logged and skipped, and the remaining callbacks still
					// receive the packet.
					PALog.d(TAG, "sendProcessPacket 接收报文失败 p:" + Utils.class2Hex(packet));
				}
			}
			mCallbacks.finishBroadcast();

			return delivered;
		}
	}

	@Override
	public boolean sendProcessStatusPacket(PAPacket packet) {
		synchronized (mCallbacks) {
			int count = callback_beginBroadcast(mCallbacks, 2);
			PALog.d(TAG, "sendProcessStatusPacket 进度状态报文：" + packet + " p:" + Utils.class2Hex(packet) + " N:" + count);

			boolean delivered = false;
			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).processStatusPacket(packet);
					delivered = true;
				} catch (RemoteException e) {
					PALog.d(TAG, "sendProcessStatusPacket 进度状态报文失败 p:" + Utils.class2Hex(packet));
				}
			}
			mCallbacks.finishBroadcast();

			return delivered;
		}
	}

	@Override
	public boolean sendProcessIMConnectState(IMConnectState status) {
		synchronized (mCallbacks) {
			// With a single attempt, a state change sent while no callback is registered is not
			// retried and returns false.
			int count = callback_beginBroadcast(mCallbacks, 1);
			PALog.d(TAG, "sendProcessIMConnectState 发送连接报文：" + status + " p:" + Utils.class2Hex(status) + " N:" + count);

			boolean delivered = false;
			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).processIMConnectState(status);
					delivered = true;
				} catch (RemoteException e) {
					PALog.d(TAG, "sendProcessIMConnectState 发送连接状态报文失败 p:" + Utils.class2Hex(status));
				}
			}
			mCallbacks.finishBroadcast();

			return delivered;
		}
	}
	
	@Override
	public boolean sendProcessOfflinePacket(PAPacket packet) {
		synchronized (mCallbacks) {
			int count = callback_beginBroadcast(mCallbacks, 3);
			PALog.d(TAG, "sendProcessPacket 接收处理报文：" + packet.getPacketID() + " p:" + Utils.class2Hex(packet) + " N:" + count);

			boolean delivered = false;
			for (int i = 0; i < count; i++) {
				try {
					mCallbacks.getBroadcastItem(i).processOfflinePacket(packet);
					delivered = true;
				} catch (RemoteException e) {
					PALog.d(TAG, "sendProcessPacket 接收报文失败 p:" + Utils.class2Hex(packet));
				}
			}
			mCallbacks.finishBroadcast();

			return delivered;
		}
	}

	/**
	 * beginBroadcast，没有回调时重试
	 * 
	 * @param callbackList
	 * @param maxAttempts 最多尝试次数
	 * @return
	 */
	private int callback_beginBroadcast(RemoteCallbackList<IRemoteServiceCallback> callbackList, int maxAttempts) {

		// Calls beginBroadcast up to maxAttempts times, and at least once, while it reports no
		// callbacks. On an exception the last count is returned, which starts at 0.
		int count = 0;
		int attempts = 0;
		try {
			// The do-while calls beginBroadcast at least once, even when maxAttempts is 0 or less,
			// and the attempts follow one another with no pause.
			do {
				count = callbackList.beginBroadcast();
				attempts++;
			} while (attempts < maxAttempts && count == 0);
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, Log.getStackTraceString(e));
		}
		// Example: with maxAttempts 3 and no callback registered during the loop, beginBroadcast
		// returns 0 three times and the method returns 0.
		return count;
	}

	/**
	 * Every method that uses this list holds the list's own monitor while doing so, which also
	 * serializes this object's broadcasts.
	 */
	private RemoteCallbackList<IRemoteServiceCallback> mCallbacks;

	private Object mRequesLock;

	private void lockObject() {
		try {
			mRequesLock.wait(3 * 1000);
		} catch (InterruptedException ref) {
			PALog.v(TAG, "lockObject:" + ref.getMessage());
		} catch (IllegalMonitorStateException err) {
			PALog.v(TAG, "lockObject:" + err.getMessage());
		}
	}

	/**
	 * Takes the monitor of mRequesLock before calling notifyAll, as the Object contract requires.
	 */
	private void unlockObject() {
		try {
			synchronized (mRequesLock) {
				mRequesLock.notifyAll();
			}
		} catch (IllegalMonitorStateException err) {
			PALog.v(TAG, "notifyALL:" + err.getMessage());
		}
	}
}
