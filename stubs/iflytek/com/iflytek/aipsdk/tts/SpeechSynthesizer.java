// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.tts;

import android.content.Context;

import java.util.UUID;

/**
 * Synthesiser stand-in: it produces no audio. startSpeaking reports, on its own thread, the
 * session, the start, full buffering with no audio file (path ""), full progress and completion
 * without error. pause/resume only report themselves while a text is being "spoken".
 */
public class SpeechSynthesizer {
    private String sessionId = "";
    private SynthesizerListener listener;
    private volatile boolean speaking;

    public SpeechSynthesizer(Context context, String params) {
    }

    public void setNewParams(String params) {
    }

    public void setParamEx(String params) {
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (text == null || listener == null) {
            return 10106;
        }
        this.listener = listener;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        speaking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSessionID(sessionId);
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, text.length(), "");
                listener.onBufferCompleted("", 0);
                listener.onSpeakProgress(100, 0, text.length());
                speaking = false;
                listener.onCompleted(null);
            }
        }).start();
        return 0;
    }

    public String getSessionID() {
        return sessionId;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean destroy() {
        speaking = false;
        listener = null;
        return true;
    }
}
