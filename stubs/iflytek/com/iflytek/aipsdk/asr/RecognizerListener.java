// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.asr;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onSpicedResult(RecognizerResult result, boolean isLast);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onSessionID(String sessionId);

    void onWakeUp(String result, int score);
}
