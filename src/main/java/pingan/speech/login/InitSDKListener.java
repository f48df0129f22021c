package pingan.speech.login;

import pingan.speech.constant.PASpeechSDKError;

public interface InitSDKListener {
    // error is null on success
    void onInitSDKState(boolean success, PASpeechSDKError error);
}
