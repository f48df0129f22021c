package pingan.speech.nlp;

/**
 * Called on the main thread. onResult gets the understanding result, and also the saved audio's
 * path.
 */
public interface PAUnderstanderListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(int errorCode, String errorDescription);

    void onVolumeChanged(int volume);

    void onResult(String result);
}
