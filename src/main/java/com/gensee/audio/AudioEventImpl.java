/*
 * Receives audio events from the routine layer and relays them, logged, to an IAudioCallBack;
 * events are dropped when none is set. Level events are reported per user, and mic levels are
 * credited to the local user id stored by onRoomData. Opening the mic starts Bluetooth setup and
 * closing it releases it, both on ThreadPool. A speaker that becomes available is opened
 * automatically unless GenseeConfig.isCloseSpeakerDefault is set. onGetContext looks for a context
 * first in setContext's value, then in the callback.
 */
package com.gensee.audio;

import android.content.Context;

import com.gensee.callback.IAudioCallBack;
import com.gensee.common.GenseeConfig;
import com.gensee.media.BlueToother;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.routine.IRoutine;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.ThreadPool;

public class AudioEventImpl extends AbsModule implements IRTEvent.IAudioEvent {

    private static final String TAG = "AudioEventImpl";
    /**
     * May be null; every relay checks it before calling.
     */
    private IAudioCallBack audioCallBack;
    /**
     * Application context from setContext; release clears it, so onGetContext then falls back to
     * the callback.
     */
    private Context appContext;

    public void setAudioCallBack(IAudioCallBack audioCallBack) {
        this.audioCallBack = audioCallBack;
    }

    @Override
    public void onRoomData(String data, long timeStamp, long userId) {
        // Only the user id is kept, for onAudioMicLevel; data and timeStamp are ignored.
        this.localUserId = userId;
    }

    /**
     * The callback takes the level first and the user id second, the reverse of this method's
     * order.
     */
    private void onAudioLevel(long userId, int level) {
        if (audioCallBack != null) {
            audioCallBack.onAudioLevel(level, userId);
        }
    }

    @Override
    protected String onGetLogTag() {
        return TAG;
    }

    @Override
    public void onAudioJoinConfirm(boolean success) {
        GenseeLog.d(TAG, "onAudioJoinConfirm ok = " + success);
        if (audioCallBack != null) {
            audioCallBack.onAudioJoinConfirm(success);
        }
    }

    @Override
    public void onAudioMicAvailable(boolean available) {
        GenseeLog.d(TAG, "onAudioMicAvailable isAvailable = " + available);
        if (audioCallBack != null) {
            audioCallBack.onAudioMicAvailable(available);
        }
    }

    @Override
    public void onAudioMicOpened() {
        GenseeLog.d(TAG, "onAudioMicOpened");
        if (audioCallBack != null) {
            audioCallBack.onAudioMicOpened();
        }
        // Bluetooth setup runs on the pool thread, not the event thread. The context is looked up
        // through onGetContext when the mic opens; setup is skipped if none is available.
        final Context context = onGetContext();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    BlueToother.getIns().init(context.getApplicationContext(), 2);
                }
            }
        });
    }

    @Override
    public void onAudioMicClosed() {
        GenseeLog.d(TAG, "onAudioMicClosed ");
        if (audioCallBack != null) {
            audioCallBack.onAudioMicClosed();
        }
        // Release runs on the pool whether or not a context exists, with the same argument 2 that
        // init used.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BlueToother.getIns().release(2);
            }
        });
    }

    @Override
    public void onAudioMicLevel(short i) {
        GenseeLog.v(TAG, "onAudioMicLevel level = " + i);
        // Mic level events carry no user id, so the stored local id is used; the short widens to
        // int.
        onAudioLevel(localUserId, i);
    }

    @Override
    public void onAudioMicVolume(short i) {
        GenseeLog.d(TAG, "onAudioMicVolume vol = " + i);
    }

    @Override
    public void onAudioSpeakerAvailable(boolean available) {
        GenseeLog.d(TAG, "onAudioSpeakerAvailable isAvailable = " + available);
        IRoutine routine = getRoutine();
        // Opens only when the config allows it, the speaker is available and a routine exists; the
        // return value is only logged.
        if (!GenseeConfig.isCloseSpeakerDefault && available && routine != null) {
            GenseeLog.d(TAG, "onAudioSpeakerAvailable audioOpenSpeaker ret " + routine.audioOpenSpeaker(null));
        }
    }

    @Override
    public void onAudioSpeakerOpened() {
        GenseeLog.d(TAG, "onAudioSpeakerOpened");
        if (audioCallBack != null) {
            audioCallBack.onAudioSpeakerOpened();
        }
    }

    @Override
    public void onAudioSpeakerClosed() {
        GenseeLog.d(TAG, "onAudioSpeakerClosed");
        if (audioCallBack != null) {
            audioCallBack.onAudioSpeakerClosed();
        }
    }

    /**
     * Ignored; per-user speaker levels come from the two-argument overload.
     */
    @Override
    public void onAudioSpeakerLevel(short i) {

    }

    @Override
    public void onAudioSpeakerLevel(short i, long l) {
        GenseeLog.v(TAG, "onAudioSpeakerLevel level = " + i + " userId = " + l);
        onAudioLevel(l, i);
    }

    @Override
    public void onAudioSpeakerVolume(short i) {
        GenseeLog.d(TAG, "onAudioSpeakerVolume vol = " + i);
    }

    /**
     * Lookup order: appContext, then the callback's context reduced to its application context.
     * For example, after release() the callback's context is used; with neither, it warns and
     * returns null.
     */
    @Override
    public Context onGetContext() {
        if (appContext != null) {
            return appContext;
        }
        if (audioCallBack != null) {
            Context context = audioCallBack.onGetContext();
            if (context != null) {
                return context.getApplicationContext();
            }
        }
        GenseeLog.w(TAG, "onGetContext context is null");
        return null;
    }

    /**
     * context must be non-null, since getApplicationContext is called on it; the application
     * context is stored instead of the one passed.
     */
    public void setContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onAudioStreamPlayStatus(int status) {
        GenseeLog.d(TAG, "OnAudioStreamPlayStatus status = " + status);
    }

    /**
     * Clears only the stored context; the callback stays set.
     */
    @Override
    public void release() {
        appContext = null;
    }
}
