package pingan.speech.asr;

public interface PARecognizerInterface {
    int startListening(PARecognizerListener listener);

    void stopListening();

    boolean isListening();

    int fileRecognizer(String filePath, PARecognizerListener listener);

    int prepareWriteAudio(PARecognizerListener listener);

    int writeAudio(byte[] audioData, int offset, int len);

    void stopWriteAudio();

    void cancel();

    void destroy();

    boolean setParams(String key, String values);

    void setSessionListener(SessionListener sessionListener);
}
