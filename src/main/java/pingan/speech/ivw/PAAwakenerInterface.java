package pingan.speech.ivw;

public interface PAAwakenerInterface {
    void initAwakener(String ivwRes, PAAwakenerInitListener initListener);

    void startRecord(PAAwakenerListener listener);

    void stopRecord();

    void startAudio(byte[] audio, PAAwakenerListener listener);

    void destroy();
}
