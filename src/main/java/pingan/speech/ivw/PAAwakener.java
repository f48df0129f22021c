/*
 * Wraps one IvwAudioHelper built from the given Context and forwards each awakener call to it.
 * initAwakener hands the resource string and listener to initIvw. startRecord feeds microphone
 * audio and startAudio feeds caller-supplied bytes, each with a listener. stopRecord ends capture
 * and destroy releases the helper.
 */
package pingan.speech.ivw;

import android.content.Context;
import android.util.Log;

import com.iflytek.aipsdk.ivw.IvwAudioHelper;

import pingan.speech.util.PALogUtil;

/**
 * 语音唤醒
 */
public class PAAwakener implements PAAwakenerInterface {

    private static final String TAG = PAAwakener.class.getSimpleName();

    private final IvwAudioHelper helper;

    public PAAwakener(Context context) {
        helper = new IvwAudioHelper(context);
    }

    @Override
    public void initAwakener(String ivwRes, PAAwakenerInitListener initListener) {
        // An exception from initIvw is caught and logged, not rethrown, so this method itself
        // never signals failure to the caller.
        try {
            helper.initIvw(ivwRes, initListener);
        } catch (Exception e) {
            PALogUtil.e(TAG, "---initAwakener---" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void startRecord(PAAwakenerListener listener) {
        helper.startRecord(listener);
    }

    @Override
    public void stopRecord() {
        helper.stopRecord();
    }

    @Override
    public void startAudio(byte[] audio, PAAwakenerListener listener) {
        // Null audio is dropped silently: the helper is not called and the listener gets nothing.
        if (audio != null) {
            helper.startAudio(audio, listener);
        }
    }

    @Override
    public void destroy() {
        helper.destroy();
    }

}
