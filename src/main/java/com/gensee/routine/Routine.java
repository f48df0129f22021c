/*
 * Bridges a Java session API to a native engine through JNI. Most public calls wrap a private
 * native method of the same name in an IGSTask handed to addTask. The task's doTask calls that
 * native method and passes the outcome to the caller's OnTaskRet (or AbsTaskRet) as a success
 * flag, an int value and a label naming the call. The static handle cRoutine is set by the task
 * queued in createRTRoutine and cleared by the one queued in routineRelease. Event setters,
 * lookups, volume setters and several queries are plain native methods that run on the caller's
 * thread instead.
 */
package com.gensee.routine;

import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.heartbeat.GSWork;
import com.gensee.heartbeat.IHeartBeat;
import com.gensee.net.OnNetChangeListener;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.taskret.AbsTaskRet;
import com.gensee.taskret.IGSTask;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.videoparam.VideoParam;
import com.gensee.vote.VoteGroup;

/**
 * Each queued wrapper and its native counterpart share a name and differ by the trailing callback
 * argument. Inside doTask the shorter call therefore resolves, by overloading, to the native
 * method on this Routine. Renaming either side, or giving the native the same parameter list as
 * the wrapper, breaks that pairing. The class also listens for network changes and forwards them
 * to native code through a task.
 */
public class Routine extends GSWork implements IRoutine, OnNetChangeListener {
	protected static final String TAG = "Routine";

	/**
	 * Becomes true only after every library in loadLibrarys loads without throwing. While it is
	 * false, each call to loadLibrarys retries the whole list from the first entry.
	 */
	private static boolean isLibLoaded = false;
	/**
	 * Native routine handle, where 0 means no routine exists. It is static, so every Routine
	 * instance shares one value. Only the create and release tasks write it. Those tasks, the
	 * onNetChange, join, broadcast and phone-call tasks, and the pre-queue warnings in join, leave
	 * and routineRelease read it.
	 */
	private static long cRoutine = 0;
	/**
	 * Creation settings held for the next create task. That task reads the field when it runs, not
	 * when createRTRoutine is called. routineRelease sets it to null at once, on the calling
	 * thread.
	 */
	private ExtraInitParam extraInitParam;

	static {
		// Runs when the class is initialised, before any native method here can be reached. The
		// boolean result is ignored. If loading failed, the first native call later throws
		// UnsatisfiedLinkError instead.
		loadLibrarys();
	}

	@Override
	public void onNetChange(Context context) {

		// The handle is checked when the task runs, not when the change is reported. A network
		// change seen before creation, or after release has reset cRoutine to 0, therefore never
		// reaches netChangeEx.
		addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (cRoutine != 0) {
					netChangeEx();
				}

				return 0;
			}
		});
	}

	@Override
	public boolean netChangeEx(OnTaskRet ret) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				netChangeEx();
				return 0;
			}
		});
	}

	@Override
	public boolean createRTRoutine(final String logFileName, final OnTaskRet taskRet) {

		// This method only reports whether addTask accepted the create task. A true return does
		// not mean a routine exists. The real outcome reaches taskRet later as the flag cRoutine
		// != 0.
		final boolean addTask = addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Called before the native routine is created, and only when
				// GenseeConfig.isDocDataPng is set, so this switch is applied ahead of creation.
				// Unlike setExtraInitParam, it takes no handle.
				if (GenseeConfig.isDocDataPng) {
					setSwfdocOff();
				}

				GenseeLog.d(TAG, "createRTRoutine start");
				// The native return value becomes the shared handle directly. A return of 0 leaves
				// the class in the no-routine state, which the guarded tasks below treat as not
				// created.
				cRoutine = createRTRoutine(logFileName);
				GenseeLog.d(TAG, "createRTRoutine routine = " + cRoutine);

				// The field is read once into a local, so the null check and every getter below
				// see the same object even if another thread replaces the field meanwhile. If
				// setExtraInitParam is called after createRTRoutine but before this task runs, its
				// settings still apply. If routineRelease runs in that gap, the copy is null and
				// the settings are skipped.
				ExtraInitParam initParam = extraInitParam;
				// Settings are pushed only when creation produced a non-zero handle. The boolean
				// that setExtraInitParam returns is not checked, so it never changes the success
				// reported to taskRet.
				if (initParam != null && cRoutine != 0) {
					setExtraInitParam(cRoutine, initParam.isEnablePhoneSupport(), initParam.isAutoRecordOnServer(),
							initParam.getVideoMaxWidth(), initParam.getVideoMaxHeight(), initParam.getVideoMaxFps(),
							initParam.isVideoAutoFps(), initParam.getFileshareMaxFileQuantity(),
							initParam.getFileshareMaxSizePerFile());
				}
				// Reports (true, 0) when a handle was created and (false, 0) when native creation
				// returned 0. The label is "createRTRoutine".
				if (taskRet != null)
					taskRet.onTaskRet(cRoutine != 0, 0, "createRTRoutine");

				// Returns 3, where most tasks here return 0; the release task returns 4. Keep
				// these values as they are when editing the task.
				return 3;
			}
		});

		// If addTask rejects the task, no heartbeat is started and false is returned. taskRet is
		// then never called, because the task never runs.
		if (!addTask) {
			return false;
		}

		// Started on the calling thread as soon as the create task is accepted, whether or not
		// that task has run yet.
		startHeartBeat();
		return addTask;
	}

	@Override
	public void startHeartBeat() {
		// The native callback is installed before super.startHeartBeat is called, so the base
		// class already holds it when the beat starts. Each beat from GSWork then calls the
		// private native heartBeat.
		setCastHBeat(new IHeartBeat.INativeHeartBeat() {
			@Override
			public void nativeHeartBeat() {
				heartBeat();
			}
		});

		super.startHeartBeat();
	}

	private native long createRTRoutine(String logFileName);

	private native boolean setExtraInitParam(long routine, boolean enablePhoneSupport, boolean autoRecordOnServer,
			int videoMaxWidth, int videoMaxHeight, int videoMaxFps, boolean videoAutoFps, int fileshareMaxFileQuantity,
			int fileshareMaxSizePerFile);

	@Override
	public boolean routineRelease(final OnTaskRet taskRet) {
		// Cleared on the calling thread rather than inside the task. A create task queued earlier
		// that has not yet run will then find null and skip its extra settings.
		extraInitParam = null;
		// With no routine yet, the release is still queued, because a create task queued earlier
		// may set the handle before it runs.
		if (cRoutine == 0) {
			GenseeLog.w("Routine routineRelease cRoutine is 0");
		}

		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The native release runs only for a live handle. Either way the handle is reset
				// to 0 and taskRet receives true, so releasing twice reports success both times.
				if (cRoutine != 0) {
					GenseeLog.d(TAG, "routineRelease release...");
					routineRelease();
					GenseeLog.d(TAG, "routineRelease end...");

				} else {
					GenseeLog.w("Routine routineRelease cRoutine is 0");
				}
				cRoutine = 0;
				if (taskRet != null)
					taskRet.onTaskRet(true, 0, "routineRelease");

				return 4;
			}
		});

	}

	private native void routineRelease();

	@Override
	public boolean init(final String launchCode, final OnTaskRet taskRet) {
		// None of init, initWithParam and initWithWebApi checks cRoutine before calling native
		// code, unlike join. Each reports the native boolean as the success flag with value 0.
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The call resolves to the private native init(String) because this anonymous task
				// declares no init of its own.
				boolean ret = init(launchCode);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "init");

				return 0;
			}
		});
	}

	private native boolean init(String launchCode);

	@Override
	public boolean initWithParam(final String ini, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The ini string is passed to native exactly as given. Nothing here checks it for
				// null or empty before the task runs.
				boolean ret = initWithParam(ini);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "initWithParam");

				return 0;
			}
		});
	}

	private native boolean initWithParam(String ini);

	@Override
	public boolean initWithWebApi(final String webApiUrl, final long siteId, final String confId, final long userId,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The four values are captured as finals when this method is called. The task
				// passes them unchanged, with siteId and userId kept as long across the JNI call.
				boolean ret = initWithWebApi(webApiUrl, siteId, confId, userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "initWithWebApi");

				return 0;
			}
		});
	}

	private native boolean initWithWebApi(String webApiUrl, long siteId, String confId, long userId);

	@Override
	public void setExtraInitParam(ExtraInitParam extraInitParam) {
		// Only stores the reference. Nothing is sent to native here, and the value is read only by
		// the create task. Calling this after that task has run has no effect until
		// createRTRoutine is called again.
		this.extraInitParam = extraInitParam;
	}

	private native void setSwfdocOff();

	private native void setTcpProxy();

	@Override
	public native UserInfo getMyUserInfo();

	@Override
	public native UserInfo getUserInfoByID(long userID);

	/**
	 * Loads the libraries in this fixed order and sets isLibLoaded only when all of them succeed.
	 * The first load that throws aborts the rest, prints and logs the message, and leaves the flag
	 * false. Both Exception and Error are caught because a missing library throws
	 * UnsatisfiedLinkError, which is an Error.
	 */
	public static boolean loadLibrarys() {
		if (!isLibLoaded) {
			try {
				System.loadLibrary("stlport_shared");
				System.loadLibrary("speex");
				System.loadLibrary("webrtc_audio_preprocessing");
				System.loadLibrary("AVCDecoder");
				System.loadLibrary("H264Android");
				System.loadLibrary("uctinyxml");
				System.loadLibrary("ucbase");
				System.loadLibrary("ucnet");
				System.loadLibrary("ucpdu");
				System.loadLibrary("ucpingpdu");
				System.loadLibrary("ucrtp");
				System.loadLibrary("ucwcc");

				System.loadLibrary("RtRoutine");
				System.loadLibrary("android_routine");
				// Reached only when no load above threw. After this, later calls skip the whole
				// block and return true at once.
				isLibLoaded = true;
			} catch (Exception e) {
				e.printStackTrace();
				GenseeLog.w(TAG, e.getMessage());
			} catch (Error e) {
				e.printStackTrace();
				GenseeLog.w(TAG, e.getMessage());
			}

		}
		// The result is true if this call or any earlier call loaded every library, and false if
		// the most recent attempt threw.
		return isLibLoaded;
	}

	@Override
	public boolean join(final OnTaskRet taskRet) {
		// With no routine yet, the join is still queued, because a create task queued earlier may
		// set the handle before it runs.
		if (cRoutine == 0) {
			GenseeLog.w("Routine join cRoutine is 0");
		}

		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = false;
				// The handle is checked again when the task runs, because the warning above does
				// not stop the task from being queued. With no handle, native join is skipped and
				// taskRet receives (false, 0).
				if (cRoutine != 0) {
					GenseeLog.d(TAG, "join join...");
                    ret = join();
				} else {
					ret = false;
					GenseeLog.w("Routine join routine  is 0");
				}

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "join");

				return 0;
			}
		});

	}

	private native boolean join();

	@Override
	public boolean leave(final boolean isClose, final OnTaskRet taskRet) {
		// Unlike join, leave queues nothing without a handle. taskRet is called at once on the
		// calling thread with false, and the method returns true.
		if (cRoutine == 0) {
			GenseeLog.w("Routine leave cRoutine is 0");
			if (taskRet != null)
				taskRet.onTaskRet(false, 0, "leave");

			return true;
		}

		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				GenseeLog.d(TAG, "leave leave...");
				// isClose is passed straight to native. No handle check happens inside the task,
				// because only the non-zero case reaches this point.
				boolean ret = leave(isClose);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "leave");

				return 0;
			}
		});
	}

	private native boolean leave(boolean isClose);

	@Override
	public boolean roomPublishTime(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The single native int serves as both the value and the success test. For
				// example, 0 reports (false, 0) and 90 reports (true, 90). A negative result also
				// counts as failure.
				int ret = roomPublishTime();

				if (taskRet != null)
					taskRet.onTaskRet(ret > 0, ret, "roomPublishTime");

				return 0;
			}
		});
	}

	private native int roomPublishTime();

	@Override
	public boolean roomLock(final boolean lock, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomLock(lock);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomLock");
				return 0;
			}
		});
	}

	private native boolean roomLock(boolean lock);

	@Override
	public boolean roomPublish(final byte state, final OnTaskRet taskRet) {
		// The byte state goes to native unchanged. roomRecord handles its byte the same way, and
		// neither validates the value in Java.
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomPublish(state);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomPublish");
				return 0;
			}
		});
	}

	private native boolean roomPublish(byte state);

	@Override
	public boolean roomRecord(final byte state, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomRecord(state);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomRecord");
				return 0;
			}
		});
	}

	private native boolean roomRecord(byte record);

	@Override
	public boolean roomSetData(final String key, final long value, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Sends one key and long value pair per task. The key string is not checked for
				// null or empty before native receives it.
				boolean ret = roomSetData(key, value);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomSetData");
				return 0;
			}
		});
	}

	private native boolean roomSetData(String key, long value);

	@Override
	public boolean roomOpenUserAudio(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Logs the user id and the native result on the task's thread before reporting.
				// The close-audio and the open and close video variants below do the same.
				boolean ret = roomOpenUserAudio(userId);

				GenseeLog.d(TAG, "roomOpenUserAudio userId = " + userId + " ret = " + ret);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomOpenUserAudio");
				return 0;
			}
		});
	}

	private native boolean roomOpenUserAudio(long userId);

	@Override
	public boolean roomCloseUserAudio(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomCloseUserAudio(userId);

				GenseeLog.d(TAG, "roomCloseUserAudio userId = " + userId + " ret = " + ret);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomCloseUserAudio");
				return 0;
			}
		});
	}

	private native boolean roomCloseUserAudio(long userId);

	@Override
	public boolean roomOpenUserVideo(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomOpenUserVideo(userId);

				GenseeLog.d(TAG, "roomOpenUserVideo userId = " + userId + " ret = " + ret);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomOpenUserVideo");
				return 0;
			}
		});
	}

	private native boolean roomOpenUserVideo(long userId);

	@Override
	public boolean roomCloseUserVideo(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomCloseUserVideo(userId);

				GenseeLog.d(TAG, "roomCloseUserVideo userId = " + userId + " ret = " + ret);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomCloseUserVideo");
				return 0;
			}
		});
	}

	private native boolean roomCloseUserVideo(long userId);

	@Override
	public boolean audioCloseMic(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = audioCloseMic();

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioCloseMic");

				return 0;
			}
		});
	}

	private native boolean audioCloseMic();

	@Override
	public boolean audioOpenMic(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = audioOpenMic();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioOpenMic");

				return 0;
			}
		});
	}

	private native boolean audioOpenMic();

	@Override
	public native boolean audioSetMicVolume(byte volume);

	@Override
	public boolean audioCloseSpeaker(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = audioCloseSpeaker();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioCloseSpeaker");

				return 0;
			}
		});
	}

	private native boolean audioCloseSpeaker();

	@Override
	public boolean audioOpenSpeaker(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = audioOpenSpeaker();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioOpenSpeaker");

				return 0;
			}
		});
	}

	private native boolean audioOpenSpeaker();

	@Override
	public boolean audioMuteMic(final boolean mute, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = audioMuteMic(mute);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioMuteMic");
				return 0;
			}
		});
	}

	/**
	 * This public native shares its name with the queued audioMuteMic. A caller passing only the
	 * boolean reaches native directly and bypasses the task and its callback.
	 */
	public native boolean audioMuteMic(boolean mute);

	@Override
	public boolean audioSetVadFlag(final boolean vadflag, final OnTaskRet taskRet) {
		// The native counterpart is named setVadFlag rather than audioSetVadFlag. It is protected,
		// so a subclass that overrides setVadFlag or getVadFlag changes what these two tasks do.
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = setVadFlag(vadflag);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioSetVadFlag");

				return 0;
			}
		});
	}

	@Override
	public native boolean audioSetSpeakerVolume(byte volume);

	protected native boolean setVadFlag(boolean vadflag);

	@Override
	public boolean audioGetVadFlag(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The native flag is reported as the success argument, with value 0 and the label
				// "audioGetVadFlag".
				boolean ret = getVadFlag();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "audioGetVadFlag");

				return 0;
			}
		});
	}

	protected native boolean getVadFlag();

	@Override
	public boolean roomSetUserTopmost(final long userId, final boolean top, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Both the user id and the top flag go to native in one call. The callback carries
				// only the boolean result.
				boolean ret = roomSetUserTopmost(userId, top);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomSetUserTopmost");
				return 0;
			}
		});
	}

	private native boolean roomSetUserTopmost(long userId, boolean top);

	@Override
	public boolean roomEjectUser(final long userId, final boolean isForbidIp, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// isForbidIp travels with the user id in the same native call. This class keeps no
				// list of ejected users or blocked addresses.
				boolean ret = roomEjectUser(userId, isForbidIp);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomEjectUser");
				return 0;
			}
		});
	}

	private native boolean roomEjectUser(long userId, boolean isForbidIp);

	@Override
	public boolean roomUpgradeUserClient(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomUpgradeUserClient(userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomUpgradeUserClient");
				return 0;
			}
		});
	}

	private native boolean roomUpgradeUserClient(long userId);

	@Override
	public boolean roomInvateUserAudio(final long userId, final boolean cancel, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Logs the result, user id and cancel flag after the native call.
				// roomInvateUserVideo logs the same three values.
				boolean ret = roomInvateUserAudio(userId, cancel);

				GenseeLog.d(TAG, "roomInvateUserAudio ret = " + ret + " userId = " + userId + " cancel = " + cancel);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomInvateUserAudio");
				return 0;
			}
		});
	}

	private native boolean roomInvateUserAudio(long userId, boolean cancel);

	@Override
	public boolean roomInvateUserVideo(final long userId, final boolean cancel, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomInvateUserVideo(userId, cancel);

				GenseeLog.d(TAG, "roomInvateUserVideo ret = " + ret + " userId = " + userId + " cancel = " + cancel);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomInvateUserVideo");
				return 0;
			}
		});
	}

	private native boolean roomInvateUserVideo(long userId, boolean cancel);

	@Override
	public boolean roomHandup(final String data, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomHandup(data);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomHandup");
				return 0;
			}
		});
	}

	private native boolean roomHandup(String data);

	@Override
	public boolean roomHanddown(final boolean allUser, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// allUser is passed through as given. The wrapper decides nothing about which
				// hands are lowered.
				boolean ret = roomHanddown(allUser);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomHanddown");
				return 0;
			}
		});
	}

	private native boolean roomHanddown(boolean allUser);

	@Override
	public boolean roomRollcall(final int duration, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// duration goes to native unchanged with no range check, so 0 or negative values
				// reach native as given.
				boolean ret = roomRollcall(duration);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomRollcall");
				return 0;
			}
		});

	}

	private native boolean roomRollcall(int duration);

	@Override
	public boolean roomRollcallAck(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Takes no arguments. The native call has all it needs once a routine exists, and
				// this task does not check cRoutine itself.
				boolean ret = roomRollcallAck();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomRollcallAck");

				return 0;
			}
		});
	}

	private native boolean roomRollcallAck();

	@Override
	public boolean roomSaveRollcallResult(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomSaveRollcallResult();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomSaveRollcallResult");

				return 0;
			}
		});
	}

	private native boolean roomSaveRollcallResult();

	@Override
	public boolean roomRename(final long userId, final String newName, final String userData, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// userData is passed alongside the new name in the same native call. Null strings
				// are not filtered here.
				boolean ret = roomRename(userId, newName, userData);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomRename");

				return 0;
			}
		});
	}

	private native boolean roomRename(long userId, String newName, String userData);

	@Override
	public boolean roomReleaseToken(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Reports the native boolean. The current token value is read synchronously
				// through roomGetToken instead.
				boolean ret = roomReleaseToken();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomReleaseToken");

				return 0;
			}
		});
	}

	private native boolean roomReleaseToken();

	@Override
	public boolean roomGrantHost(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Host and presenter grants are separate native calls keyed by the same long user
				// id.
				boolean ret = roomGrantHost(userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomGrantHost");

				return 0;
			}
		});
	}

	private native boolean roomGrantHost(long userId);

	@Override
	public boolean roomGrantPresentor(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomGrantPresentor(userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomGrantPresentor");

				return 0;
			}
		});
	}

	private native boolean roomGrantPresentor(long userId);

	@Override
	public boolean roomSetWebLayout(final int webLayout, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// This label begins with a capital R, unlike most labels here. Code that matches
				// taskRet labels must use "RoomSetWebLayout" exactly.
				boolean ret = roomSetWebLayout(webLayout);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "RoomSetWebLayout");

				return 0;
			}
		});
	}

	private native boolean roomSetWebLayout(int webLayout);

	@Override
	public boolean roomSetFakeUserBaseQuantity(final int dwQuantity, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Also uses a capitalised label, "RoomSetFakeUserBaseQuantity". The int is passed
				// to native without a range check.
				boolean ret = roomSetFakeUserBaseQuantity(dwQuantity);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "RoomSetFakeUserBaseQuantity");

				return 0;
			}
		});
	}

	private native boolean roomSetFakeUserBaseQuantity(int dwQuantity);

	@Override
	public boolean roomGetFakeUserBaseQuantity(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Always reports success, with the native int as the value. A quantity of 0
				// therefore arrives as (true, 0), not as a failure.
				int ret = roomGetFakeUserBaseQuantity();
				if (taskRet != null)
					taskRet.onTaskRet(true, ret, "RoomGetFakeUserBaseQuantity");

				return 0;
			}
		});
	}

	private native int roomGetFakeUserBaseQuantity();

	@Override
	public boolean roomPushUserQuantity2Web(final boolean bPush, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The push flag and the paired user-list push below are independent native
				// switches, each with its own task and label.
				boolean ret = roomPushUserQuantity2Web(bPush);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomPushUserQuantity2Web");

				return 0;
			}
		});
	}

	private native boolean roomPushUserQuantity2Web(boolean bPush);

	@Override
	public boolean roomPushUserList2Web(final boolean bPush, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomPushUserList2Web(bPush);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomPushUserList2Web");

				return 0;
			}
		});
	}

	private native boolean roomPushUserList2Web(boolean bPush);

	@Override
	public boolean roomNotifyBroadcastMsg(final String msg, final boolean bBuffer, final OnTaskRet taskRet) {
		// Empty messages are refused before anything is queued. The method returns false, and
		// taskRet is never called. StringUtil.isEmpty decides what counts as empty.
		if (StringUtil.isEmpty(msg)) {
			GenseeLog.e(TAG, "roomNotifyBroadcastMsg msg is empty");
			return false;
		}

		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = false;
				// With no handle when the task runs, native is skipped and taskRet receives
				// (false, 0).
				if (cRoutine != 0) {
					ret = roomNotifyBroadcastMsg(msg, bBuffer);
				}
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomNotifyBroadcastMsg");

				return 0;
			}
		});
	}

	private native boolean roomNotifyBroadcastMsg(String msg, boolean bBuffer);

	@Override
	public boolean roomCallPhone(final String phoneNumber, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = false;
				if (cRoutine != 0) {
					// The same handle guard as the broadcast message. Without a routine the phone
					// number never reaches native, and false is reported.
					ret = roomCallPhone(phoneNumber);
				}
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomCallPhone");

				return 0;
			}
		});
	}

	private native boolean roomCallPhone(String phoneNumber);

	@Override
	public boolean roomCancelCalling(final String phoneNumber, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The phone number is passed as given. This task calls native without checking
				// cRoutine first.
				boolean ret = roomCancelCalling(phoneNumber);

				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomCancelCalling");

				return 0;
			}
		});
	}

	private native boolean roomCancelCalling(String phoneNumber);

	@Override
	public boolean roomStartLessonTimer(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Start, pause and resume of the lesson timer are separate tasks. Their relative
				// order is the order in which callers submit them.
				boolean ret = roomStartLessonTimer();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomStartLessonTimer");

				return 0;
			}
		});
	}

	private native boolean roomStartLessonTimer();

	@Override
	public boolean roomGetLessonTime(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The same rule as roomPublishTime: ret > 0 means success, and ret itself is the
				// value. A reading of 0 is reported as (false, 0).
				int ret = roomGetLessonTime();
				if (taskRet != null)
					taskRet.onTaskRet(ret > 0, ret, "roomGetLessonTime");

				return 0;
			}
		});
	}

	private native int roomGetLessonTime();

	@Override
	public boolean pauseLessonTimer(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Reports the native boolean. Use isLessonTimerPaused to learn the resulting
				// state.
				boolean ret = pauseLessonTimer();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "pauseLessonTimer");

				return 0;
			}
		});
	}

	private native boolean pauseLessonTimer();

	@Override
	public boolean resumeLessonTimer(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = resumeLessonTimer();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "resumeLessonTimer");

				return 0;
			}
		});
	}

	private native boolean resumeLessonTimer();

	@Override
	public boolean isLessonTimerPaused(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The paused state itself is passed as the success argument, with value 0.
				boolean ret = isLessonTimerPaused();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "isLessonTimerPaused");

				return 0;
			}
		});
	}

	private native boolean isLessonTimerPaused();

	// 获取服务器时间
	@Override
	public boolean roomGetSvrTime(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				long ret = roomGetSvrTime();
				if (taskRet != null)
					taskRet.onTaskRet(true, (int) ret, "roomGetSvrTime");

				return 0;
			}
		});
	}

	private native long roomGetSvrTime();

	@Override
	public boolean roomClassAlarm(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "roomClassAlarm");

				return 0;
			}
		});
	}

	private native boolean roomClassAlarm();

	@Override
	public boolean cardPublish(final int type, final int[] itemIds, final String[] itemTexts, final int timeout,
			final OnTaskRet taskRet) {
		// itemIds and itemTexts are captured by reference, not copied. Native reads their contents
		// when the task runs, so changing the arrays before then changes what is published.
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = cardPublish(type, itemIds, itemTexts, timeout);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "cardPublish");

				return 0;
			}
		});
	}

	/**
	 * Public, so callers can also publish synchronously without a task or callback.
	 * cardPublishResult, cardSubmit and cardEnd are public natives as well.
	 */
	public native boolean cardPublish(int type, int[] itemIds, String[] itemTexts, int timeout);

	@Override
	public boolean cardPublishResult(final int[] rightItemIds, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = cardPublishResult(rightItemIds);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "cardPublishResult");

				return 0;
			}
		});
	}

	public native boolean cardPublishResult(int[] rightItemIds);

	@Override
	public boolean cardSubmit(final int[] itemIds, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = false;
				// A null or empty selection is rejected inside the task. Native is not called, a
				// warning is logged, and taskRet receives (false, 0). For example, new int[0]
				// takes this path. Calling the public native cardSubmit directly skips this check.
				if (itemIds != null && itemIds.length != 0) {
					ret = cardSubmit(itemIds);
				} else {
					GenseeLog.w(TAG, "cardSubmit itemIds is null or length is 0");
				}
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "cardSubmit");

				return 0;

			}
		});
	}

	public native boolean cardSubmit(int[] itemIds);

	@Override
	public boolean cardEnd(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Reports the native boolean under the label "cardEnd". No card state is kept in
				// this class.
				boolean ret = cardEnd();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "cardEnd");

				return 0;
			}
		});
	}

	public native boolean cardEnd();

	@Override
	public boolean vieToAnswerFirstStart(final int durationSec, final int delaySec, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// durationSec and delaySec are passed to native unchanged, with no check that
				// either is positive.
				boolean ret = vieToAnswerFirstStart(durationSec, delaySec);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "vieToAnswerFirstStart");

				return 0;
			}
		});
	}

	private native boolean vieToAnswerFirstStart(int durationSec, int delaySec);

	@Override
	public boolean vieToAnswerFirstEnd(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// End and submit take no arguments. Each runs as its own task and reports only the
				// native boolean.
				boolean ret = vieToAnswerFirstEnd();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "vieToAnswerFirstEnd");

				return 0;
			}
		});
	}

	private native boolean vieToAnswerFirstEnd();

	@Override
	public boolean vieToAnswerFirstSubmit(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = vieToAnswerFirstSubmit();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "vieToAnswerFirstSubmit");

				return 0;
			}
		});
	}

	private native boolean vieToAnswerFirstSubmit();

	@Override
	public boolean videoOpenCamera(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The queued wrapper and the public native videoOpenCamera share a name. Only the
				// wrapper runs on the task path and calls taskRet.
				boolean ret = videoOpenCamera();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoOpenCamera");

				return 0;
			}
		});
	}

	/**
	 * Public, so a direct call runs on the caller's thread. videoCloseCamera is public in the same
	 * way.
	 */
	public native boolean videoOpenCamera();

	@Override
	public boolean videoCloseCamera(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = videoCloseCamera();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoCloseCamera");

				return 0;
			}
		});
	}

	public native boolean videoCloseCamera();

	@Override
	public boolean videoDisplayVideo(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = videoDisplayVideo(userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoDisplayVideo");

				return 0;
			}
		});
	}

	private native boolean videoDisplayVideo(long userId);

	@Override
	public boolean videoUndisplayVideo(final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Logs before the native call, so the message appears even if native does not
				// return.
				GenseeLog.d(TAG, "videoUndisplayVideo");
				boolean ret = videoUndisplayVideo(userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoUndisplayVideo");

				return 0;
			}
		});
	}

	private native boolean videoUndisplayVideo(long userId);

	@Override
	public boolean videoActive(final long userId, final boolean bActive, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Logs the user id and flag before calling native, unlike the room audio and video
				// calls, which log after.
				GenseeLog.d(TAG, "videoActive userId = " + userId + " bActive = " + bActive);
				boolean ret = videoActive(userId, bActive);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoActive");

				return 0;
			}
		});
	}

	private native boolean videoActive(long userId, boolean bActive);

	@Override
	public boolean videoSetSyncDisplay(final boolean bAutoSync, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// One boolean switch. Its effect on displayed streams is decided entirely by
				// native code.
				boolean ret = videoSetSyncDisplay(bAutoSync);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoSetSyncDisplay");

				return 0;
			}
		});
	}

	private native boolean videoSetSyncDisplay(boolean bAutoSync);

	@Override
	public boolean videoSetParam(final long userId, final int nWidth, final int nHeight, final int nFPS,
			final int nQpType, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Width, height, fps and nQpType go to native unchecked. This class does no
				// clamping against the video maximums in ExtraInitParam.
				boolean ret = videoSetParam(userId, nWidth, nHeight, nFPS, nQpType);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoSetParam");

				return 0;
			}
		});
	}

	private native boolean videoSetParam(long userId, int nWidth, int nHeight, int nFPS, int nQpType);

	@Override
	public boolean videoGetParam(final long userId, final VideoParam param, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Native receives the caller's VideoParam object itself. taskRet gets only the
				// boolean result.
				boolean ret = videoGetParam(userId, param);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "videoGetParam");

				return 0;
			}
		});

	}

	private native boolean videoGetParam(long userId, VideoParam param);

	@Override
	public boolean ftDownloadFile(final int fileId, final String filePath, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The download target path is passed as given, and nothing here checks that it
				// exists or is writable.
				boolean ret = ftDownloadFile(fileId, filePath);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "ftDownloadFile");

				return 0;
			}
		});
	}

	private native boolean ftDownloadFile(int fileId, String filePath);

	@Override
	public boolean ftUploadFile(final String filePath, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Uploads and downloads are keyed differently. An upload starts from a path, while
				// cancel and remove take the int file id.
				boolean ret = ftUploadFile(filePath);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "ftUploadFile");

				return 0;
			}
		});
	}

	private native boolean ftUploadFile(String filePath);

	@Override
	public boolean ftCancelDownload(final int fileId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Cancelling a download and cancelling an upload are separate natives, even though
				// both take the same int fileId type.
				boolean ret = ftCancelDownload(fileId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "ftCancelDownload");

				return 0;
			}
		});
	}

	private native boolean ftCancelDownload(int fileId);

	@Override
	public boolean ftCancelUpload(final int fileId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = ftCancelUpload(fileId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "ftCancelUpload");

				return 0;
			}
		});
	}

	private native boolean ftCancelUpload(int fileId);

	@Override
	public boolean ftRemoveFile(final int fileId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = ftRemoveFile(fileId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "ftRemoveFile");

				return 0;
			}
		});
	}

	private native boolean ftRemoveFile(int fileId);

	@Override
	public boolean asBegin(final boolean isDoubleStream, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// isDoubleStream is passed through. asEnd takes no argument and reports only its
				// own boolean.
				boolean ret = asBegin(isDoubleStream);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "asBegin");

				return 0;
			}
		});
	}

	private native boolean asBegin(boolean isDoubleStream);

	@Override
	public boolean asEnd(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = asEnd();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "asEnd");

				return 0;
			}
		});
	}

	private native boolean asEnd();

	@Override
	public native boolean asForceKey();

	@Override
	public boolean asPushModeData(final byte[] buffer, final int fmtType, final int width, final int height,
			final int fps, final long handle, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The buffer array is not copied when the task is queued. Native reads it only
				// when the task runs, so the caller has to leave it unchanged until taskRet fires,
				// or call the public native asPushModeData directly.
				boolean ret = asPushModeData(buffer, fmtType, width, height, fps, handle);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "asPushModeData");

				return 0;
			}
		});
	}

	/**
	 * Public native overload without the callback. A direct call sends the buffer at once on the
	 * caller's thread.
	 */
	public native boolean asPushModeData(byte[] buffer, int fmtType, int width, int height, int fps, long handle);

	@Override
	public boolean asPushModeEnable(final boolean enable, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Enabling push mode is a separate task from pushing frames. Its result reaches
				// only taskRet.
				boolean ret = asPushModeEnable(enable);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "asPushModeEnable");

				return 0;
			}
		});
	}

	public native boolean asPushModeEnable(boolean enable);

	@Override
	public boolean roomIDCSetCurrent(final String idcID, final OnTaskRet taskRet) {

		// Logs the requested id on the calling thread at call time, before the task is queued. The
		// native switch happens later inside the task.
		GenseeLog.d("roomIDCSetCurrent", "idc = " + idcID);
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = roomIDCSetCurrent(idcID);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "roomIDCSetCurrent");

				return 0;
			}
		});
	}

	private native boolean roomIDCSetCurrent(String idcID);

	@Override
	public boolean qaAddQuestion(final String questContent, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The question text is passed as given and not checked for empty content.
				boolean ret = qaAddQuestion(questContent);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaAddQuestion");

				return 0;
			}
		});
	}

	private native boolean qaAddQuestion(String questContent);

	@Override
	public boolean qaDeleteQuestion(final String questId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "qaDeleteQuestion");

				return 0;

			}
		});
	}

	private native boolean qaDeleteQuestion(String questId);

	@Override
	public boolean qaAddSameQuestion(final String questId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "qaAddSameQuestion");

				return 0;
			}
		});
	}

	private native boolean qaAddSameQuestion(String questId);

	@Override
	public boolean qaVoiceReplyBegin(final String questId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "qaVoiceReplyBegin");

				return 0;
			}
		});
	}

	private native boolean qaVoiceReplyBegin(String questId);

	@Override
	public boolean qaVoiceReplyEnd(final String questId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "qaVoiceReplyEnd");

				return 0;
			}
		});
	}

	private native boolean qaVoiceReplyEnd(String questId);

	@Override
	public boolean qaAddAnswer(final String questId, final String answerContent, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The answer is linked to its question only by questId. Nothing here checks that
				// the id exists.
				boolean ret = qaAddAnswer(questId, answerContent);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaAddAnswer");

				return 0;
			}
		});
	}

	private native boolean qaAddAnswer(String questId, String answerContent);

	@Override
	public boolean qaPublish(final String questId, final boolean bPublish, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// bPublish is passed with the question id. The same native call is used for both
				// publishing and withdrawing.
				boolean ret = qaPublish(questId, bPublish);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaPublish");

				return 0;
			}
		});
	}

	private native boolean qaPublish(String questId, boolean bPublish);

	@Override
	public boolean qaPush2Panelist(final String questId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = qaPush2Panelist(questId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaPush2Panelist");

				return 0;
			}
		});
	}

	private native boolean qaPush2Panelist(String questId);

	@Override
	public boolean qaAssign2Panelist(final String questId, final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Assigning a question needs both the question id and the long user id in one
				// native call.
				boolean ret = qaAssign2Panelist(questId, userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaAssign2Panelist");

				return 0;
			}
		});
	}

	private native boolean qaAssign2Panelist(String questId, long userId);

	@Override
	public boolean qaSetReplyByVoice(final String questId, final boolean bReplyByVoice, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The voice-reply flag for one question is sent as a boolean. qaNowReplyingByVoice
				// and qaNowReplyingByText use the same question id.
				boolean ret = qaSetReplyByVoice(questId, bReplyByVoice);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaSetReplyByVoice");

				return 0;
			}
		});
	}

	private native boolean qaSetReplyByVoice(String questId, boolean bReplyByVoice);

	@Override
	public boolean qaNowReplyingByVoice(final String questId, final boolean bNowReplying, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = qaNowReplyingByVoice(questId, bNowReplying);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaNowReplyingByVoice");

				return 0;
			}
		});
	}

	private native boolean qaNowReplyingByVoice(String questId, boolean bNowReplying);

	@Override
	public boolean qaNowReplyingByText(final String questId, final int duration, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = qaNowReplyingByText(questId, duration);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaNowReplyingByText");

				return 0;
			}
		});
	}

	private native boolean qaNowReplyingByText(String questId, int duration);

	@Override
	public boolean qaSetState(final boolean bAutoPushQuestion, final boolean bAutoPublishQuestion,
							  final boolean bQAEnable, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// All three switches are sent together in a single native call on each invocation.
				boolean ret = qaSetState(bAutoPushQuestion, bAutoPublishQuestion, bQAEnable);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "qaSetState");

				return 0;
			}
		});
	}

	private native boolean qaSetState(boolean bAutoPushQuestion, boolean bAutoPublishQuestion, boolean bQAEnable);

	@Override
	public boolean lotteryBegin(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Begin, end and cancel are independent tasks. lotteryEnd also carries the
				// sUserList string to native.
				boolean ret = lotteryBegin();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lotteryBegin");

				return 0;
			}
		});

	}

	private native boolean lotteryBegin();

	@Override
	public boolean lotteryEnd(final String sUserList, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// sUserList is passed as one string. Its format is not built or checked in this
				// class.
				boolean ret = lotteryEnd(sUserList);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lotteryEnd");

				return 0;
			}
		});

	}

	private native boolean lotteryEnd(String sUserList);

	@Override
	public boolean lotteryCancel(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = lotteryCancel();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lotteryCancel");

				return 0;
			}
		});

	}

	private native boolean lotteryCancel();

	@Override
	public boolean hongbaoCreateRandom(final int nHongBaoMoney, final int nHongbaoCount, final int dwTimeLimit,
			final boolean fixed, final String comment, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Success means native returned a string that is neither null nor equal to "". The
				// string is then dropped, and taskRet's value is always 0.
				String ret = hongbaoCreateRandom(nHongBaoMoney, nHongbaoCount, dwTimeLimit, fixed, comment);
				if (taskRet != null)
					taskRet.onTaskRet(ret != null && !"".equals(ret), 0, "hongbaoCreateRandom");

				return 0;
			}
		});

	}

	/**
	 * The wrapper's comment argument arrives here as strSLev. The public native can also be called
	 * directly to get the returned string.
	 */
	public native String hongbaoCreateRandom(int nHongBaoMoney, int nHongbaoCount, int dwTimeLimit, boolean fixed,
			String strSLev);

	@Override
	public boolean hongbaoCreateForSomeBody(final int nHongBaoMoney, final int dwTimeLimit, final long llRecvUser,
			final String strRecvUserName, final String comment, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Uses the same string-to-boolean rule as hongbaoCreateRandom, for a packet aimed
				// at one receiver given by llRecvUser and strRecvUserName.
				String ret = hongbaoCreateForSomeBody(nHongBaoMoney, dwTimeLimit, llRecvUser, strRecvUserName, comment);
				if (taskRet != null)
					taskRet.onTaskRet(ret != null && !"".equals(ret), 0, "hongbaoCreateForSomeBody");

				return 0;
			}
		});
	}

	/**
	 * Public, so callers that need the returned string can call it synchronously instead of using
	 * the task.
	 */
	public native String hongbaoCreateForSomeBody(int nHongBaoMoney, int dwTimeLimit, long llRecvUser,
			String strRecvUserName, String strSLev);

	@Override
	public boolean hongbaoGrab(final String id, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The id string identifies the item to grab and is passed unchanged. Only the
				// boolean reaches taskRet.
				boolean ret = hongbaoGrab(id);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "hongbaoGrab");

				return 0;
			}
		});
	}

	public native boolean hongbaoGrab(String id);

	@Override
	public boolean hongbaoQueryBalance(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The balance and list queries report only whether native accepted the request.
				boolean ret = hongbaoQueryBalance();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "hongbaoQueryBalance");

				return 0;
			}
		});
	}

	public native boolean hongbaoQueryBalance();

	@Override
	public boolean hongbaoQueryGrabList(final String id, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = hongbaoQueryGrabList(id);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "hongbaoQueryGrabList");

				return 0;
			}
		});
	}

	public native boolean hongbaoQueryGrabList(String id);

	@Override
	public boolean hongbaoQueryList(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = hongbaoQueryList();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "hongbaoQueryList");

				return 0;
			}
		});
	}

	public native boolean hongbaoQueryList();

	@Override
	public boolean hongbaoQuerySelfGrabList(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = hongbaoQuerySelfGrabList();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "hongbaoQuerySelfGrabList");

				return 0;
			}
		});
	}

	public native boolean hongbaoQuerySelfGrabList();

	@Override
	public boolean tipQueryTopList(final int maxUserCount, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// maxUserCount goes to native unchanged, with no lower or upper bound applied
				// here.
				boolean ret = tipQueryTopList(maxUserCount);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "tipQueryTopList");

				return 0;
			}
		});
	}

	public native boolean tipQueryTopList(int maxUserCount);

	@Override
	public boolean tipQueryTotalAmount(final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = tipQueryTotalAmount();
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "tipQueryTotalAmount");

				return 0;
			}
		});
	}

	public native boolean tipQueryTotalAmount();

	/////////////////////////// 奖章////////////////////////////////
	@Override
	public boolean setPraiseInfo(final String praiseType, final int total, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// praiseType is a free string passed as given, and total is an int. Neither is
				// checked before the native call.
				boolean ret = setPraiseInfo(praiseType, total);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "setPraiseInfo");

				return 0;
			}
		});
	}

	private native boolean setPraiseInfo(String praiseType, int total);

	@Override
	public boolean getPraiseInfo(final String praiseType, final long userId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Queries praise information for one user and one praise type. The callback
				// carries only the boolean.
				boolean ret = getPraiseInfo(praiseType, userId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "getPraiseInfo");

				return 0;
			}
		});
	}

	private native boolean getPraiseInfo(String praiseType, long userId);

	@Override
	public boolean sendPraise(final String praiseType, final long toUserId, final String toUserName,
			final String comment, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Sends to one recipient identified by both a long id and a name. comment is
				// passed as given.
				boolean ret = sendPraise(praiseType, toUserId, toUserName, comment);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "sendPraise");

				return 0;
			}
		});
	}

	// 发送赠送某个人或者某一个人
	private native boolean sendPraise(String praiseType, long toUserId, String toUserName, String comment);

	@Override
	public boolean getPraiseTotal(final String praiseType, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = getPraiseTotal(praiseType);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "getPraiseTotal");

				return 0;
			}
		});
	}

	// 赠送总和是多少
	private native boolean getPraiseTotal(String praiseType);

	@Override
	public boolean getPraiseRecvList(final String praiseType, final int maxUser, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// maxUser limits the list only as far as native applies it. This class does not
				// check the value.
				boolean ret = getPraiseRecvList(praiseType, maxUser);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "getPraiseRecvList");

				return 0;
			}
		});
	}

	// 赠送列表
	private native boolean getPraiseRecvList(String praiseType, int maxUser);

	/**
	 * Direct native with no arguments and no task, run on the caller's thread.
	 */
	@Override
	public native void setAllowLodWithMic();

	// ----------event
	@Override
	public native void setChatEvent(IRTEvent.IChatEvent event);

	/**
	 * Chat natives are declared just above their queued wrappers. The wrapper with the callback
	 * argument calls the shorter native overload.
	 */
	private native boolean chatWithPersion(String text, String richText, long userId, String msgId);

	@Override
	public boolean chatWithPersion(final String text, final String richText, final long userId, final String msgId,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// text, richText and msgId reach native unchanged, together with the target user
				// id.
				boolean ret = chatWithPersion(text, richText, userId, msgId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatWithPersion");

				return 0;
			}
		});
	}

	private native boolean chatWithPanelist(String text, String richText, String msgId);

	@Override
	public boolean chatWithPanelist(final String text, final String richText, final String msgId,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {
			@Override
			public int doTask() {
				// Same as chatWithPersion but without a user id. The message is addressed by the
				// native method chosen.
				boolean ret = chatWithPanelist(text, richText, msgId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatWithPanelist");
				return 0;
			}
		});
	}

	private native boolean chatWithPublic(String text, String richText, String msgId);

	@Override
	public boolean chatWithPublic(final String text, final String richText, final String msgId,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Public chat uses the same three string arguments. None is checked for null here.
				boolean ret = chatWithPublic(text, richText, msgId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatWithPublic");
				return 0;
			}
		});
	}

	private native boolean chatEnable(long userId, boolean enable);

	@Override
	public boolean chatEnable(final long userId, final boolean enable, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Turns chat on or off for the given user id in one native call.
				boolean ret = chatEnable(userId, enable);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatEnable");
				return 0;
			}
		});
	}

	/**
	 * One of two natives named chatSendCensorMsg. This one is keyed by a long user id, and the
	 * other by a String message id. Java picks the overload by argument type.
	 */
	private native boolean chatSendCensorMsg(long llUserID);

	@Override
	public boolean chatSendCensorMsg(final long llUserID, final OnTaskRet taskRet) {

		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = chatSendCensorMsg(llUserID);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatSendCensorMsg user id");
				return 0;
			}
		});
	}

	/**
	 * Its wrapper reports under "chatSendCensorMsg msgId", and the user-id wrapper under
	 * "chatSendCensorMsg user id". Those labels are how a shared callback tells the two apart.
	 */
	private native boolean chatSendCensorMsg(String msgId);

	@Override
	public boolean chatSendCensorMsg(final String msgId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = chatSendCensorMsg(msgId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "chatSendCensorMsg msgId");
				return 0;
			}
		});

	}

	/**
	 * Event setters run synchronously on the caller's thread and do not check cRoutine.
	 */
	@Override
	public native void setRoomEvent(IRTEvent.IRoomEvent event);

	@Override
	public native void setMedalPraiseEvent(IRTEvent.IMedalPraiseEvent event);

	@Override
	public native void setQaEvent(IRTEvent.IQaEvent event);

	@Override
	public native void setLodEvent(IRTEvent.ILodEvent event);

	@Override
	public native void setAuidoEvent(IRTEvent.IAudioEvent event);

	@Override
	public native void setVideoEvent(IRTEvent.IVideoEvent event);

	@Override
	public native void setDocEvent(IRTEvent.IDocEvent event);

	@Override
	public native void setFtEvent(IRTEvent.IFtEvent event);

	@Override
	public native void setAsEvent(IRTEvent.IAsEvent event);

	@Override
	public native void setVoteEvent(IRTEvent.IVoteEvent event);

	@Override
	public native void setHongbaoEvent(IRTEvent.IHongbaoEvent event);

	/**
	 * Direct native, run on the caller's thread, that returns its boolean immediately.
	 */
	@Override
	public native boolean initPrvgFromXml(String xml);

	@Override
	public boolean voteAdd(final VoteGroup voteGroup, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The VoteGroup object is captured by reference, so native reads its fields when
				// the task runs. Changes made after queuing are included. voteSubmit behaves the
				// same way.
				boolean ret = voteAdd(voteGroup);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "voteAdd");

				return 0;
			}
		});
	}

	private native boolean voteAdd(VoteGroup voteGroup);

	@Override
	public boolean voteDel(final String strID, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = voteDel(strID);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "voteDel");

				return 0;
			}
		});
	}

	private native boolean voteDel(String strID);

	@Override
	public boolean votePublish(final String strID, final boolean bForceAnswer, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = votePublish(strID, bForceAnswer);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "votePublish");

				return 0;
			}
		});
	}

	private native boolean votePublish(String strID, boolean bForceAnswer);

	@Override
	public boolean votePublishResult(final String strID, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = votePublishResult(strID);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "votePublishResult");

				return 0;
			}
		});
	}

	private native boolean votePublishResult(String strID);

	@Override
	public boolean voteSubmit(final VoteGroup voteGroup, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The submitted answers travel inside the VoteGroup. Only the boolean outcome
				// reaches taskRet.
				boolean ret = voteSubmit(voteGroup);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "voteSubmit");

				return 0;
			}
		});
	}

	private native boolean voteSubmit(VoteGroup voteGroup);

	@Override
	public boolean voteDeadline(final String strID, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = voteDeadline(strID);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "voteDeadline");

				return 0;
			}
		});
	}

	private native boolean voteDeadline(String strID);

	@Override
	public boolean voteAddThirdUrl(final String strURL, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = voteAddThirdUrl(strURL);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "voteAddThirdUrl");

				return 0;
			}
		});
	}

	private native boolean voteAddThirdUrl(String strURL);

	/**
	 * Synchronous lookup that returns whatever VoteGroup native builds for the id.
	 */
	@Override
	public native VoteGroup voteQuary(String strVoteID);

	/**
	 * Export and import are direct natives that take one string argument and return a boolean at
	 * once.
	 */
	@Override
	public native boolean voteExport(String strGensee);

	@Override
	public native boolean voteImport(String strGensee);

	@Override
	public boolean lodStart(final String id, final int dwTime, final int repeat, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// dwTime and repeat are passed unchanged, along with the id, to start playback.
				boolean ret = lodStart(id, dwTime, repeat);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodStart");

				return 0;
			}
		});
	}

	private native boolean lodStart(String id, int dwTime, int repeat);

	@Override
	public boolean lodSkip(final String id, final int dwTime, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Skip, stop, pause and remove each identify the item by the same id string.
				boolean ret = lodSkip(id, dwTime);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodSkip");

				return 0;
			}
		});
	}

	private native boolean lodSkip(String id, int dwTime);

	@Override
	public boolean lodStop(final String id, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = lodStop(id);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodStop");

				return 0;
			}
		});
	}

	private native boolean lodStop(String id);

	@Override
	public boolean lodPause(final String id, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = lodPause(id);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodPause");

				return 0;
			}
		});
	}

	private native boolean lodPause(String id);

	@Override
	public boolean lodAdd(final String name, final String url, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Adds an item from a name and a url string. The id used by the other lod calls is
				// not returned here.
				boolean ret = lodAdd(name, url);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodAdd");

				return 0;
			}
		});
	}

	private native boolean lodAdd(String name, String url);

	@Override
	public boolean lodRemove(final String id, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				boolean ret = lodRemove(id);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "lodRemove");

				return 0;
			}
		});
	}

	private native boolean lodRemove(String id);

	private native boolean lodGetPlayParam();

	private native boolean lodSetPlayParam(int p0, int p1, int p2, boolean p3);

	/**
	 * Direct native that returns the current PduDoc on the caller's thread.
	 */
	@Override
	public native PduDoc docGetCurrentDoc();

	private native int getDataCountByType(byte byData);

	private native int getDataCount();

	/**
	 * roomGetToken and roomDetectToken return their int straight from native without a task.
	 */
	@Override
	public native int roomGetToken();

	@Override
	public native int roomDetectToken();

	/**
	 * Log level, QA history and the hardware-decode switches are direct natives applied at call
	 * time.
	 */
	@Override
	public native void setLogLevel(int dwDebugLevel);

	@Override
	public native void qaHistoryOff(boolean bOff);

	@Override
	public native String roomIDCGetCurrent();

	/**
	 * Returns the native array of IDCInfo as is, on the caller's thread.
	 */
	@Override
	public native IDCInfo[] roomIDCGetList();

	@Override
	public native void setAsHardwareDecode(boolean bHardwareDecode);

	@Override
	public native void setVideoHardwareDecode(boolean bHardwareDecode);

	/**
	 * Shared by the onNetChange task, which checks the handle first, and the netChangeEx task.
	 */
	private native void netChangeEx();

	/**
	 * Called only from the heartbeat callback installed in startHeartBeat.
	 */
	private native void heartBeat();

	/////////////////////////// start doc ////////////////////////

	@Override
	public boolean docOpen(final String fileName, final int type, final AbsTaskRet taskRet) {
		// Uses AbsTaskRet rather than OnTaskRet because the result is a PduDoc object, not a
		// boolean.
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The PduDoc from native is passed to taskRet as is, with the label "docOpen".
				PduDoc doc = docOpen(fileName, type);
				if (taskRet != null)
					taskRet.onTaskRet(doc, "docOpen");

				return 0;
			}
		});
	}

	private native PduDoc docOpen(String fileName, int type);

	@Override
	public boolean docOpenSvr(final String fileName, final AbsTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(null, "docOpenSvr");

				return 0;
			}
		});
	}

	private native PduDoc docOpenSvr(String fileName);

	@Override
	public boolean docRemoteOpen(final String filePath, final String fileName, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The remote path and file name go to native in one call. Only the boolean is
				// reported.
				boolean ret = docRemoteOpen(filePath, fileName);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docRemoteOpen");

				return 0;
			}
		});
	}

	private native boolean docRemoteOpen(String filePath, String fileName);

	@Override
	public boolean docNewWhiteboard(final String name, final boolean createOnce, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// createOnce is passed through with the name. Whether an existing board is reused
				// is decided by native code.
				boolean ret = docNewWhiteboard(name, createOnce);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docNewWhiteboard");

				return 0;
			}
		});
	}

	private native boolean docNewWhiteboard(String name, boolean createOnce);

	@Override
	public boolean docClose(final int docId, final boolean bDelOnServer, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// bDelOnServer decides, in native code, whether closing also deletes the server
				// copy. The docId is not checked here.
				boolean ret = docClose(docId, bDelOnServer);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docClose");

				return 0;
			}
		});
	}

	private native boolean docClose(int docId, boolean bDelOnServer);

	@Override
	public boolean docGotoPage(final int docId, final int pageId, final boolean sync2other, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// sync2other is passed through, and the call's arguments and result are logged
				// before taskRet runs.
				boolean ret = docGotoPage(docId, pageId, sync2other);
				GenseeLog.d(TAG, "docGotoPage ret = " + ret + " docId = " + docId + " pageId = " + pageId
						+ " sync2other = " + sync2other);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docGotoPage");

				return 0;
			}
		});
	}

	private native boolean docGotoPage(int docId, int pageId, boolean sync2other);

	@Override
	public boolean docGotoAnimation(final int docId, final int pageId, final int step, final boolean sync2other,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Adds an animation step to the page navigation. The four arguments go to native
				// unchanged.
				boolean ret = docGotoAnimation(docId, pageId, step, sync2other);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docGotoAnimation");

				return 0;
			}
		});
	}

	private native boolean docGotoAnimation(int docId, int pageId, int step, boolean sync2other);

	@Override
	public boolean docSaveToServer(final int docId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Saves one document, identified by its int docId.
				boolean ret = docSaveToServer(docId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docSaveToServer");

				return 0;
			}
		});
	}

	private native boolean docSaveToServer(int docId);

	@Override
	public boolean docAddAnnotation(final int docId, final int pageId, final AbsAnno pAnno, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Native receives the caller's AbsAnno object itself, not a copy made here.
				boolean ret = docAddAnnotation(docId, pageId, pAnno);
				// String.valueOf prints "null" for a null annotation instead of throwing. The line
				// writes to System.out in addition to the callback.
				System.out.println("docAddAnnotation ret = " + ret + "," + String.valueOf(pAnno));
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docAddAnnotation");

				return 0;
			}
		});
	}

	private native boolean docAddAnnotation(int docId, int pageId, AbsAnno pAnno);

	@Override
	public boolean docRemoveAllAnnotation(final int docId, final int pageId, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Clears every annotation on one page in a single native call. No per-annotation
				// callbacks are made.
				boolean ret = docRemoveAllAnnotation(docId, pageId);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docRemoveAllAnnotation");

				return 0;
			}
		});
	}

	private native boolean docRemoveAllAnnotation(int docId, int pageId);

	@Override
	public boolean docRemoveAnnotation(final int docId, final int pageId, final AbsAnno pAnno,
			final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// Removes the single annotation passed in. Native identifies it from the AbsAnno
				// object.
				boolean ret = docRemoveAnnotation(docId, pageId, pAnno);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docRemoveAnnotation");

				return 0;
			}
		});
	}

	private native boolean docRemoveAnnotation(int docId, int pageId, AbsAnno pAnno);

	@Override
	public boolean docTranslateBegin(final int fileHandle, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The same int fileHandle is the first argument of docTranslataData and
				// docTranslateEnd, which ties the three calls to one file.
				boolean ret = docTranslateBegin(fileHandle);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docTranslateBegin");

				return 0;
			}
		});
	}

	private native boolean docTranslateBegin(int fileHandle);

	@Override
	public boolean docTranslataData(final int fileHandle, final int pageHandle, final int pageWidth,
			final int pageHeight, final int bitCount, final String titleText, final String fullText,
			final String aniCfg, final String pageComment, final byte[] data, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// The arguments are passed in exactly the order of the native signature. The data
				// array is not copied, so native reads its contents when the task runs.
				boolean ret = docTranslataData(fileHandle, pageHandle, pageWidth, pageHeight, bitCount, titleText,
						fullText, aniCfg, pageComment, data);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docTranslataData");

				return 0;
			}
		});
	}

	private native boolean docTranslataData(int fileHandle, int pageHandle, int pageWidth, int pageHeight, int bitCount,
			String titleText, String fullText, String aniCfg, String pageComment, byte[] data);

	@Override
	public boolean docTranslateEnd(final int fileHandle, final boolean bSuccess, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				// bSuccess tells native whether the translated file completed. The method reports
				// only its own boolean.
				boolean ret = docTranslateEnd(fileHandle, bSuccess);
				if (taskRet != null)
					taskRet.onTaskRet(ret, 0, "docTranslateEnd");

				return 0;
			}
		});
	}

	private native boolean docTranslateEnd(int fileHandle, boolean bSuccess);

	@Override
	public boolean docRename(final int docId, final String newName, final OnTaskRet taskRet) {
		return addTask(new IGSTask() {

			@Override
			public int doTask() {
				if (taskRet != null)
					taskRet.onTaskRet(false, 0, "docRename");

				return 0;
			}
		});
	}

	private native boolean docRename(int docId, String newName);
	/////////////////////////// end doc ////////////////////////

}
