package pingan.speech.asr;

public interface SessionListener {
    void onSessionId(String sessionId);
}
