package pingan.speech.asr;

/**
 * Called on the main thread. onResult gets the engine's JSON result; after the last one it may
 * get, with isLast false, the path of the saved audio when output= was set.
 */
public interface PARecognizerListener {
    void onBeginOfSpeech();

    void onResult(String result, boolean isLast);

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    void onError(int errorCode, String errorDescription);
}
