/*
 * Public static entry point of the push SDK, which keeps the application Context set by initPush
 * or startPushService and passes it to AppHelper and PushUtils. Tag, alias, ignore-push,
 * custom-view and no-push-style requests are wrapped in task objects and sent through innerRun.
 * innerRun runs a task at once when PushStatus reports ready and otherwise parks it in taskQ.
 * startPushService checks the configuration, registers an optional receiver, starts the service
 * and then starts a PushTaskWorker thread that drains taskQ once the core is ready. Listener,
 * builder and local-push helpers catch failures and log or print them instead of throwing.
 */
package com.fenrenix.push;

import android.content.Context;

import com.fenrenix.push.app.AppHelper;
import com.fenrenix.push.core.PushCoreInit;
import com.fenrenix.push.core.PushStatus;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushNotificationListener;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushValidator;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class PushManager {

	/**
	 * Package-visible so PushTaskWorker logs under the same tag.
	 */
	static String TAG = "PAPush."
			+ PushManager.class.getSimpleName();

	private static final int INTERVAL_MILLI_SECOND = 60 * 1000;

	/**
	 * Monitor held for every enqueue in innerRun and for the worker's whole drain of taskQ.
	 */
	private static final String lockObj = "lockObj";

	/**
	 * LinkedList is not thread-safe on its own, so every add and poll in this package happens
	 * while holding the "lockObj" monitor; tasks come out in FIFO order.
	 */
	static final Queue<Runnable> taskQ = new LinkedList<Runnable>();

	private static final int MAX_RETRY = 10;

	/**
	 * Application context, null until initPush runs or startPushService runs in the main process;
	 * methods called earlier pass null on to AppHelper.
	 */
	static Context ctx;

	public static void addNoPushMsgStyle(CustomerPushSetCallback callback,
										 String... styles) {
		AddNoPushStyleTask task = new AddNoPushStyleTask(callback, styles);
		innerRun(task);
	}

	private static void authSms(String number, int code, AuthSmsCallBack cb) {
		AuthSmsTask task = new AuthSmsTask(number, code, cb);
		innerRun(task);
	}

	private static void cancelAllLocalPush() {
		try {
			AppHelper.cancelAllLocalPush(ctx);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static void cancelLocalPushForKey(String key) {
		try {
			AppHelper.cancelLocalPushForKey(ctx, key);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static boolean checkValid(Context ctx, String packageName) {
		return PushValidator.validate(ctx, packageName);
	}

	public static void clearNotificationListener() {
		try {
			AppHelper.clearNotificationListener();
			Logger.info(TAG, "clearNotificationListener success");
		} catch (Exception e) {
			Logger.error(TAG, "clearNotificationListener Error: "
					+ e.getMessage());
		}
	}

	public static void clearReceiverListener() {
		try {
			AppHelper.clearReceiverListener();
			Logger.info(TAG, "clearReceiverListener success");
		} catch (Exception e) {
			Logger.error(TAG, "clearReceiverListener Error: " + e.getMessage());
		}
	}

	@Deprecated
	public static void ensureTag(String... tags) {
		EnsureTagTask task = new EnsureTagTask(tags);
		innerRun(task);
	}

	public static boolean getNoDisturbStatus() {
		return PushUtils.isNoDisturbOn();
	}

	public static HashMap<String, Integer> getNoDisturbTime() {
		return PushUtils.getNoDisturbTimeMap();
	}
	
	/**
	 * Returns null when the device id lookup throws, so callers must handle a null id.
	 */
	public static String getPushId(Context ctx) {
		try {
			return PushUtils.getDeviceId(ctx);
		} catch (Throwable t) {
			Logger.error(TAG, "get push id err " + t.toString());
		}
		return null;
	}
	
	public static String getSDKVersion() {
		return "1.9.7";
	}

	/**
	 * Only stores the context and posts initialisation; no worker is started here, so tasks queued
	 * by innerRun are drained only after startPushService runs.
	 */
	public static void initPush(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"[mpush] initPush error, context is required");
		}
		// Storing the application context rather than the caller's keeps an Activity from being
		// held by this static field.
		ctx = context.getApplicationContext();
		AppHelper.init(ctx);
	}

	/**
	 * Check, lock, re-check: a ready core runs the task on the caller's thread, otherwise it is
	 * queued for PushTaskWorker.
	 */
	private static void innerRun(Runnable task) {
		if (PushStatus.isReady()) {
			try {
				task.run();
			} catch (Throwable t) {
				// Task failures are logged, never rethrown, so callers of the public setters never
				// see them.
				Logger.error(TAG, t.toString());
			}
		} else {
			// The re-check under the lock matters because the worker may finish draining between
			// the first check and this point; enqueuing then would strand the task, so a core that
			// has become ready makes the task run directly below.
			synchronized (lockObj) {
				if (!PushStatus.isReady()) {
					taskQ.add(task);
					return;
				}
			}
			// Runs outside the lock so a slow task does not block other callers or the worker. A
			// task taking this path can run before older queued tasks that the sleeping worker has
			// not drained yet.
			try {
				task.run();
			} catch (Throwable t) {
				Logger.error(TAG, t.toString());
			}
		}
	}

	public static boolean isADRTypeMsg(Map<String, String> adrMsg) {
		return PushUtils.isAdrTypeZero(adrMsg);
	}

	public static boolean isADRTypeMsg(JSONObject adrMsg) {
		return PushUtils.isAdrTypeZero(adrMsg);
	}
	
	public static void removeNoPushMsgStyle(
			CustomerPushSetCallback callback, String... tags) {
		AppHelper.removeNoPushMsgStyle(ctx, callback, tags);
	}

	public static void removeNotificationListener(
			PushNotificationListener nlistener) {
		try {
			AppHelper.removeNotificationListener(nlistener);
			Logger.info(TAG, "removeNotificationListener success");
		} catch (Exception e) {
			Logger.error(TAG, "removeNotificationListener Error: "
					+ e.getMessage());
		}
	}

	public static void removeReceiverListener(PushReceiverListener rlistener) {
		try {
			AppHelper.removeReceiverListener(rlistener);
			Logger.info(TAG, "removeReceiverListener success");
		} catch (Exception e) {
			Logger.error(TAG, "removeReceiverListener Error: " + e.getMessage());
		}
	}

	public static void removeTag(CustomerPushSetCallback callback, String... tags) {
		RemoveTagWithCallbackTask task = new RemoveTagWithCallbackTask(
				callback, tags);
		innerRun(task);
	}

	@Deprecated
	public static void removeTag(String... tags) {
		RemoveTagTask task = new RemoveTagTask(tags);
		innerRun(task);
	}

	/**
	 * Returns null when AppHelper throws, otherwise whatever the service manager returns.
	 */
	private static String sendLocalPushMsg(String title, String msg,
			LocalPushAction action, Map<String, String> para, long triggerTime) {
		try {
			return AppHelper.sendLocalPushMsg(ctx, title, msg, action, para,
					triggerTime);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	@Deprecated
	public static void setAlias(String alias) {
		SetAliasTask task = new SetAliasTask(alias);
		innerRun(task);
	}


	public static void setAlias(String alias, CustomerPushSetCallback callback) {
		SetAliasWithCallbackTask task = new SetAliasWithCallbackTask(alias, callback);
		innerRun(task);
	}
	
	public static void setCustomViews(Map<String, Class> views) {
		SetCustomViewsTask task = new SetCustomViewsTask(views);
		innerRun(task);
	}

	public static void setDebugMode(boolean enabled) {
		AppHelper.setDebugMode(ctx, enabled);
	}

	@Deprecated
	public static void setIgnorePush(boolean ignring) {
		SetIgnorePushTask task = new SetIgnorePushTask(ignring);
		innerRun(task);
	}
	
	
	public static void setIgnorePush(boolean ignring,
			CustomerPushSetCallback callback) {
		SetIgnorePushWithCallbackTask task = new SetIgnorePushWithCallbackTask(
				ignring, callback);
		innerRun(task);
	}

	public static void setNoDisturbStatus(boolean value) {
		PushUtils.notifyNoDisturbChanged(ctx, value);
	}

	public static void setNoDisturbTime(int startHour, int startMin,
			int endHour, int endMin) {
		AppHelper.saveNoDisturbTime(ctx, startHour, startMin, endHour, endMin);
	}

	public static void setNotificationBuilder(PushBaseNotificationBuilder builder) {
		try {
			AppHelper.setNotificationBuilder(ctx, builder);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setNotificationListener(PushNotificationListener listener,
			boolean clearExist) {
		try {
			// A listener set before the context exists is dropped silently, so call initPush or
			// startPushService first.
			if (ctx == null) {
				return;
			}
			// Registration happens only in the main process; in other processes the call does
			// nothing.
			if (!PushUtils.isCurrentProcessMain(ctx)) {
				return;
			}
			// clearExist maps to a flag with all bits set (-1 as an int) or 0. A null listener
			// makes AppHelper throw IllegalArgumentException, which the catch below only prints.
			AppHelper.setNotificationListener(listener, clearExist ? 0xFFFFFFFF
					: 0);
			Logger.info(TAG, "setNotificationListener success");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setReceiverListener(PushReceiverListener receiver,
			boolean clearExist) {
		try {
			if (ctx == null) {
				return;
			}
			if (!PushUtils.isCurrentProcessMain(ctx)) {
				return;
			}
			// Same flag mapping and null handling as setNotificationListener.
			AppHelper.setReceiverListener(receiver, clearExist ? 0xFFFFFFFF : 0);
			Logger.info(TAG, "setReceiverListener success");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public static void setTag(CustomerPushSetCallback callback, String... tags) {
		SetTagWithCallbackTask task = new SetTagWithCallbackTask(callback, tags);
		innerRun(task);
	}

	@Deprecated
	public static void setTag(String... tags) {
		SetTagTask task = new SetTagTask(tags);
		innerRun(task);
	}

	public static void setUrlNotFoundListener(UrlNotFoundListener listener) {
	}

	@Deprecated
	public static void startPushService(Context context) {
		// A null receiver skips listener registration in the overload below.
		startPushService(context, null);
	}

	public static void startPushService(Context context,
			PushReceiverListener receiver) {
		Logger.info(TAG , "PushManager startPushService...");
		if (context == null) {
			throw new IllegalArgumentException(
					"[mpush] start service error, context is required");
		}

		// Returns before ctx is assigned, so in a non-main process ctx stays null unless initPush
		// ran.
		if (!PushUtils.isCurrentProcessMain(context)) {
			return;
		}
		ctx = context.getApplicationContext();
		
		// A non-null notice means the configuration is invalid: it is shown as a toast and startup
		// stops, with no service start and no worker.
		String notice = PushUtils.validateConfig(ctx);
		if (notice != null) {
			PushUtils.showToastNotice(ctx, "PUSH SDK配置出错", notice);
			return;
		}

		if (receiver != null) {
			// Passing true asks ListenerRegistry to apply the all-bits flag along with this
			// receiver.
			setReceiverListener(receiver, true);
		}

		AppHelper.startPushService(ctx);

		// Each successful call starts another worker thread; each one waits for readiness and then
		// drains taskQ under the shared lock.
		startWorker();
	}

	public static void startPushServiceDelay(Context context,
			PushReceiverListener receiver, long delayMilliSeconds) {
		// A delay of 0 or less starts synchronously on the caller's thread; a positive delay, e.g.
		// 5000, posts a DelayedStartTask through PushCoreInit to run after 5000 ms.
		if (delayMilliSeconds > 0) {
			PushCoreInit.postDelayed(new DelayedStartTask(context, receiver),
					delayMilliSeconds);
		} else {
			startPushService(context, receiver);
		}
	}

	private static void startWorker() {
		PushTaskWorker w = new PushTaskWorker();
		Thread t = new Thread(w);
		// A daemon thread, so a worker still waiting for readiness does not keep the VM alive.
		t.setDaemon(true);
		t.start();
	}

	@Deprecated
	public static void tag(boolean remove, String... tags) {
		TagTask task = new TagTask(remove, tags);
		innerRun(task);
	}

}
