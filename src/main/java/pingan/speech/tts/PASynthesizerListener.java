package pingan.speech.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface PASynthesizerListener {
    void onPreError(int errorCode);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    // error is null when the text was spoken to the end
    void onCompleted(SpeechError error);

    // path: the audio copied to output=, or "" when none was asked for
    void onBufferCompleted(String path, int errorCode);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
