// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.ivw;

import android.content.Context;

import pingan.speech.ivw.PAAwakenerInitListener;
import pingan.speech.ivw.PAAwakenerListener;

/**
 * Wake-word stand-in: it accepts the resource, recording and audio but never hears a wake word,
 * so the listeners are never called.
 */
public class IvwAudioHelper {

    public IvwAudioHelper(Context context) {
    }

    public void initIvw(String ivwRes, PAAwakenerInitListener listener) {
    }

    public void startRecord(PAAwakenerListener listener) {
    }

    public void stopRecord() {
    }

    public void startAudio(byte[] audio, PAAwakenerListener listener) {
    }

    public void destroy() {
    }
}
