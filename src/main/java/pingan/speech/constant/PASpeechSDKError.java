package pingan.speech.constant;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * An error of the speech SDK itself (config, init, state checks), of the same kind as the
 * engine's errors so both reach the listeners alike.
 */
public class PASpeechSDKError extends SpeechError {

    public PASpeechSDKError(int errorCode, String errorDescription) {
        super(errorCode, errorDescription);
    }
}
