/*
 * Blocks a thread for a given delay using a wakeup alarm rather than sleep, so the wait ends on
 * time even while the device sleeps. A singleton registers a receiver for a package-specific
 * action; each WaitObject schedules an ELAPSED_REALTIME_WAKEUP alarm whose broadcast carries its
 * sequence number, records itself in mLockedMap under that number and waits on its own lock. The
 * receiver looks the object up by that number and wakes it, while notifyLock or shutdownAll wakes
 * it early and cancels the alarm.
 */
package com.pingan.core.im.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.pingan.core.im.log.PALog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 借助AlarmManager的唤醒闹钟实现的等待，<br>
 * 设备休眠时也能按时唤醒等待中的线程。<br>
 */
public class AlarmWaitUtil {
	public static final  String WAIT_TYPE_SOCKET_CREATE = "socket_create";
	public static final  String WAIT_TYPE_LOGIN_SESSION = "socket_loginSession";
	public static final  String WAIT_TYPE_TOKEN = "request_token";
	public static final  String WAIT_TYPE_PING_NEXT = "ping_next";
	public static final  String WAIT_TYPE_PING_SEND = "ping_send";

	/**
	 * Extras on the alarm broadcast; only the sequence number is used to find the waiter, the
	 * other two reach only the log.
	 */
	public static final String INTENT_PARAM_WAIT_TYPE = "waitType";
	public static final String INTENT_PARAM_WAIT_NUMBER = "waitNumber";
	public static final String INTENT_PARAM_WAIT_SEQUENCE_NUMBER = "waitSequenceNumber";
	

	/** Alarm专用的上下文 */
	private Context mContext;

	private static AlarmWaitUtil mInstance;
	/**
	 * Built from the package name, so the alarm broadcasts of each app using this class stay
	 * apart.
	 */
	private final String ACTION_ALARM_WAIT;

	private AlarmWaitReceiver mAlarmWaitReceiver;
	
	public final String TAG = AlarmWaitUtil.class.getSimpleName();
	
	private Thread thread;
	
	/**
	 * Shared by all WaitObjects of this instance and incremented under the instance lock; a new
	 * instance created after shutdown starts again from 0.
	 */
	private int number = 0;

	private boolean mShutDown = false;
	
	/**
	 * Blocked waiters keyed by sequence number string; entries are added just before wait() and
	 * removed by notifyLock.
	 */
	private ConcurrentHashMap<String, WaitObject> mLockedMap = new ConcurrentHashMap<String, WaitObject>();
	
	
	private AlarmWaitUtil(Context context) {
		mContext = context;
		mAlarmWaitReceiver = new AlarmWaitReceiver();

		IntentFilter filter = new IntentFilter();
		ACTION_ALARM_WAIT = "action.com.pingan.core.alarm."+mContext.getApplicationInfo().packageName;
		filter.addAction(ACTION_ALARM_WAIT);
		// From API 33 the receiver is registered as not exported, so it takes broadcasts only from
		// this app or the system; the alarm's PendingIntent is sent as this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mAlarmWaitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mAlarmWaitReceiver, filter);
		}
	}

	/**
	 * Only the first call with a non-null context creates the instance; later calls keep it
	 * until shutdownAll has shut it down. wait, requestWait and shutdownAll need init to have run
	 * first.
	 */
	public static void init(Context context) {
		if (context != null && (mInstance == null || mInstance.mShutDown)) {

			mInstance = new AlarmWaitUtil(context);
		}
	}

	/**
	 * Returns at once: the delay runs on an executor thread, and handler.sendMessage(msg) follows
	 * once waitLock returns, whether the alarm fired, the wait was notified early or the thread
	 * was interrupted.
	 */
	public static void wait(String waitType, long delayed, Handler handler,
			Message msg) {
		
		mInstance.waitAlarm(waitType,delayed,handler,msg);
		
	}

	public static WaitObject requestWait(String waitType) {
		return mInstance.requestWaitAlarm(waitType);
	}
	

	public class WaitObject {
		
		/**
		 * Monitor the waiting thread blocks on; notify must be called while holding it.
		 */
		private Object mLockObject;
		
		private PendingIntent mPendingIntent;
		/**
		 * The key is this wait's own number, also the request code of its alarm, so a newer wait
		 * of the same type gets its own entry and alarm, and notifyLock removes only this entry.
		 */
		private  String getSequenceNumber () {
			return String.valueOf(mSequenceNumber);
		}
		
		private  String mWaitType;
		private  int mWaitNumber;
		/**
		 * Fixed copy of the first number, since mWaitNumber moves on in waitLock. Example: the
		 * first WaitObject gets 1; after waitLock mWaitNumber is 2 but the map key and request
		 * code stay 1.
		 */
		private  final int mSequenceNumber;
		private  long mDelayed;

		public WaitObject(String waitType) {
			mWaitType = waitType;
			mLockObject = new Object();
			synchronized (AlarmWaitUtil.this) {
				mWaitNumber = ++number;
			}
			mSequenceNumber = mWaitNumber;
		}

		/**
		 * With isReceive true the alarm has already fired, so only the map entry goes; otherwise
		 * the pending alarm is cancelled as well. Since waitLock keeps mLockObject until wait()
		 * releases it, a notify arriving after waitLock took the lock waits until the waiter is
		 * actually waiting.
		 */
		private void notifyLock(boolean isReceive) {
			synchronized (mLockObject) {
				mLockObject.notify();
				removeWaitObject(getSequenceNumber());
				if(!isReceive){
					if(mPendingIntent!=null){
						AlarmManager am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
						if(am!=null){
							am.cancel(mPendingIntent);
						}
					}
				}
				mPendingIntent = null;
			}

		}

		public void notifyLock() {
			notifyLock(false);
		}
		

		/**
		 * Blocks the caller until the alarm fires or notifyLock runs; an interrupt also ends the
		 * wait and is only printed. Because it blocks, waitAlarm runs it on an executor thread.
		 */
		public void waitLock(long delayed) {
			try {
				synchronized (mLockObject) {
					// 设置响应变量
					mDelayed = delayed;
					// 创建闹钟广播的意图
					Intent notificationIntent = new Intent(ACTION_ALARM_WAIT);

					// 设置提交的数据
					notificationIntent.putExtra(INTENT_PARAM_WAIT_TYPE,
							mWaitType);
					notificationIntent.putExtra(INTENT_PARAM_WAIT_NUMBER,
							mWaitNumber);
					notificationIntent.putExtra(INTENT_PARAM_WAIT_SEQUENCE_NUMBER,
							getSequenceNumber());
					
					// 产生意图
					mPendingIntent = PendingIntent.getBroadcast(
							mContext, mSequenceNumber, notificationIntent,
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
									? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
									: PendingIntent.FLAG_UPDATE_CURRENT);
					
					// Incremented after the extra was written, so the broadcast carries the value
					// before the increment. The PendingIntent uses mSequenceNumber as request
					// code, so each wait gets a distinct PendingIntent despite the shared action
					// and FLAG_UPDATE_CURRENT cannot overwrite another waiter's extras.
					mWaitNumber++;
					
					AlarmManager am = (AlarmManager) mContext
							.getSystemService(mContext.ALARM_SERVICE);
					// ELAPSED_REALTIME_WAKEUP counts time since boot including sleep and wakes the
					// device; from API 19 set is inexact, so delivery may come later than the
					// delay.
					am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							SystemClock.elapsedRealtime() + delayed,
							mPendingIntent);

					// This map entry is what lets the receiver find this object from the
					// broadcast's sequence number.
					putWaitObject(getSequenceNumber(), this);
					
					mLockObject.wait();

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
	
	private class AlarmWaitReceiver extends  BroadcastReceiver{

		/**
		 * Runs on the main thread of the registering context and only notifies, so the waiting
		 * executor thread resumes.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String waitType = intent.getStringExtra(INTENT_PARAM_WAIT_TYPE);
				String sequenceNumber = intent.getStringExtra(INTENT_PARAM_WAIT_SEQUENCE_NUMBER);
				int waitNumber = intent.getIntExtra(INTENT_PARAM_WAIT_NUMBER, 0);

				// The sequence extra carries the wait's own number. If no entry is found, because
				// it was already notified, the event is only logged.
				WaitObject waitObject = getWaitObject(sequenceNumber);
				if (waitObject != null) {
					waitObject.notifyLock(true);
				} else {
					DemoLog.v(
							"wait_alarm",
							"等待类型：" + waitType
									+ "  等待序号：" + waitNumber + "  闹钟无法找到想要唤醒的对象？");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}


	/**
	 * Always returns a new WaitObject, keyed by its own number, so waits of one type don't meet.
	 */
	private WaitObject requestWaitAlarm(String waitType) {
		return new WaitObject(waitType);
	}

	/**
	 * Each call creates a fresh WaitObject, and every such wait holds one executor thread until it
	 * is woken.
	 */
	private void waitAlarm(final String waitType, final long delayed,final Handler handler, final Message msg) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				requestWaitAlarm(waitType).waitLock(delayed);
				handler.sendMessage(msg);
				return null;
			}

		}.executeOnExecutor(ThreadPools.getExecutor(TAG));
	}
	
	/**
	 * Wakes every pending wait, cancelling its alarm, and unregisters the receiver; afterwards
	 * init can create a new instance.
	 */
	public static void shutdownAll() {
		mInstance.shutDown();
	}
	
	private void shutDown() {
	       mShutDown = true;
	       // unregisterReceiver throws IllegalArgumentException for a receiver that is not
	       // registered; it is caught here, so a second shutdown only logs.
	       try{
	    	   mContext.unregisterReceiver(mAlarmWaitReceiver);
	       }catch (Exception e) {
	    	   PALog.e(TAG,Log.getStackTraceString(e));
		}
	       
	       // notifyLock removes entries while this loop iterates; ConcurrentHashMap iterators
	       // allow that without ConcurrentModificationException.
	       if(mLockedMap!=null&&!mLockedMap.isEmpty()){
	    	   Iterator<WaitObject> iterator = mLockedMap.values().iterator();
	    	   while(iterator.hasNext()){
	    		   iterator.next().notifyLock();
	    	   }
	       }
	       
	       if(thread!=null){
	       	if(mLockedMap!=null){
	           	mLockedMap.clear();
	           }
	       	thread.interrupt();
	       }
	}

	/**
	 * A null key, such as from a broadcast without the sequence extra, returns null without a
	 * lookup, since ConcurrentHashMap rejects null keys.
	 */
	private WaitObject getWaitObject(String key){
		WaitObject object = null;
		 if(key!=null)
		object  = mLockedMap.get(key);
		return object;
	}
	

	private void putWaitObject(String key,WaitObject object){
		 mLockedMap.put(key, object);
	}
	
	private void removeWaitObject(String key){
		 mLockedMap.remove(key);
	}
	
}
