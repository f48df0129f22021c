/*
 * Maps phone-state broadcasts onto the two callbacks of the single listener set through
 * setOnPhoneStateListener.
 */
package com.gensee.glive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 来电广播：响铃或通话中时 callRinging（直播里关麦），挂断回到空闲时 callOffHook（恢复麦克风）。
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private OnPhoneStateListener onPhoneStateListener;

    public void setOnPhoneStateListener(OnPhoneStateListener onPhoneStateListener) {
        this.onPhoneStateListener = onPhoneStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (onPhoneStateListener == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Both ringing and an active call trigger callRinging, so it can fire twice for one
        // incoming call. IDLE triggers callOffHook, and a missing or other state triggers nothing.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            onPhoneStateListener.callRinging();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            onPhoneStateListener.callOffHook();
        }
    }

    public interface OnPhoneStateListener {
        void callRinging();

        void callOffHook();
    }
}
