package pingan.speech.tts;

public interface PASynthesizerInterface {
    boolean setParams(String key, String value);

    int startSpeaking(String text, PASynthesizerListener listener);

    boolean isSpeaking();

    void pauseSpeaking();

    void resumeSpeaking();

    void stopSpeaking();

    void destroy();
}
