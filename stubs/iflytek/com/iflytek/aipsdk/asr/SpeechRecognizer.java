// Stands in for the iFlytek speech engine (AIP SDK), which is not served: a plain engine that recognises and speaks nothing.
package com.iflytek.aipsdk.asr;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recogniser stand-in. A session reports its id when started, and the begin of speech too when it
 * takes the microphone (no "audio_source" set; the microphone is not read). Audio given through
 * writeAudio (audio_source -2) is kept, and on stopListening it is saved as
 * "<output><sessionId>.pcm" when the "param" string names an output= directory, then the end of
 * speech and one final, empty result {"result":""} are reported. Nothing is recognised.
 */
public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private String sessionId;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, String params) {
        return new SpeechRecognizer();
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public synchronized int startListening(RecognizerListener listener) {
        if (this.listener != null) {
            return 10012;
        }
        this.listener = listener;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        audio.reset();
        listener.onSessionID(sessionId);
        if (!parameters.containsKey("audio_source")) {
            listener.onBeginOfSpeech();
        }
        return 0;
    }

    public synchronized int writeAudio(byte[] data, int offset, int length) {
        if (listener == null || data == null || offset < 0 || length < 0 || offset + length > data.length) {
            return 10106;
        }
        audio.write(data, offset, length);
        listener.onVolumeChanged(0, data);
        return 0;
    }

    public synchronized void stopListening() {
        RecognizerListener current = listener;
        if (current == null) {
            return;
        }
        listener = null;
        String output = outputDir();
        if (output != null && audio.size() > 0) {
            try (FileOutputStream out = new FileOutputStream(output + sessionId + ".pcm")) {
                audio.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        current.onEndOfSpeech();
        current.onResult(new RecognizerResult("{\"result\":\"\"}"), true);
    }

    public synchronized void cancel() {
        listener = null;
        audio.reset();
    }

    public synchronized boolean destroy() {
        cancel();
        parameters.clear();
        return true;
    }

    private String outputDir() {
        String param = parameters.get("param");
        if (param == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?:^|,)output=([^,]+),").matcher(param);
        return matcher.find() ? matcher.group(1) : null;
    }
}
