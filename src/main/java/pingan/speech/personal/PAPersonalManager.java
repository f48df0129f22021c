/*
 * Uploads, deletes and downloads a user's personalisation data through a single PersRes instance,
 * using an app id, engine URL and environment decrypted once from LoginSDK in the constructor.
 * Each operation builds a login string carrying the user id plus a command string, then starts a
 * new thread that logs in. Only when the login callback reports error 0 is the command issued;
 * otherwise the login result and error go straight to the caller's listener. Deletion uses the
 * upload call with subcmd=delete, and callbacks that do not apply to an operation only log.
 */
package pingan.speech.personal;

import com.iflytek.aipsdk.personal.IPersResListener;
import com.iflytek.aipsdk.personal.PersRes;

import pingan.speech.login.LoginSDK;
import pingan.speech.util.CipherUtil;
import pingan.speech.util.PALogUtil;

/**
 * 个性化设置
 */
public class PAPersonalManager implements  PAPersonalManagerInterface {
    private static final String TAG = PAPersonalManager.class.getSimpleName();
    /**
     * Shared by every call, so concurrent operations log in and issue commands on the same object.
     */
    private final PersRes persRes;
    private final String appId;
    private final String engineUrl;
    private final String env;

    public PAPersonalManager() {
        persRes = new PersRes();
        // Config values are decrypted here once, so later changes in LoginSDK are not picked up by
        // this instance.
        appId = CipherUtil.decrypt(LoginSDK.getAPPID(),"YOUR_CIPHER_KEY_");
        engineUrl = CipherUtil.decrypt(LoginSDK.getEngineUrl(), "YOUR_CIPHER_KEY_");
        env = CipherUtil.decrypt(LoginSDK.getENV(), "YOUR_CIPHER_KEY_");
        PALogUtil.w(TAG, "---PAPersonalManager---appid:" + appId + ",url:" + engineUrl + ",env:" + env);
    }

    @Override
    public void uploadData(final String useId, final byte[] data, final PAPersonalListener listener) {
        // The user id appears only in the login string; the upload string carries the resource
        // type, subcommand, app id and URL.
        final String loginP = "appid=" + appId + ",url="
                + engineUrl + ",uid=" + useId;
        final String uploadP = "res_type=0,subcmd=upload,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(TAG, "---uploadData---loginP:" + loginP + ",uploadP:" + uploadP);
        //登录回调
        final IPersResListener loginListener = new IPersResListener(){
            @Override
            public void onLoginResult(String result, int error) {
                PALogUtil.w(TAG, "---upload-login---onLoginResult:" + result + ",err:" + error);
                // Upload runs only after a successful login; any nonzero code is reported to the
                // caller as an upload result carrying the login's own message and code.
                if(error == 0 && persRes != null) {
                    // The third argument is passed as null; the outcome arrives in onUploadResult
                    // of this inner listener.
                    persRes.upload(uploadP, data, null, new IPersResListener() {
                        @Override
                        public void onLoginResult(String result, int error) {
                            PALogUtil.w(TAG, "---upload---onLoginResult,type2,result:" + result + ",err:" + error);

                        }

                        @Override
                        public void onUploadResult(String result, int error) {
                            PALogUtil.w(TAG, "---upload---onUploadResult:" + result + ",err:" + error);
                            if (listener != null) {
                                // The upload's result is forwarded unchanged; this is the only
                                // path that reports an upload after a successful login.
                                listener.onUploadResult(result,error);
                                PALogUtil.w(TAG, "listener.onUploadResult(s, i)---s:" + result + ",err:" + error);
                            }
                        }

                        @Override
                        public void onDownloadResult(byte[] bytes, int error) {
                            PALogUtil.w(TAG, "---upload---onDownloadResult--bytes:...,err:" + error);
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onUploadResult(result,error);
                        PALogUtil.w(TAG, "listener.onUploadResult(s, i)---s:" + result + ",err:" + error);
                    }
                }
            }

            @Override
            public void onUploadResult(String result, int error) {

                // The login listener acts only in onLoginResult; this and the download callback
                // just log.
                PALogUtil.w(TAG, "---upload-login---onUploadResult:" + result + ",err:" + error);
            }

            @Override
            public void onDownloadResult(byte[] bytes, int error) {
                PALogUtil.w(TAG, "---upload-login---onDownloadResult...,err:" + error);

            }
        };

        // Login starts on a fresh thread per call so the caller is not blocked; the rest of the
        // operation continues from the login callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
            if(persRes != null) {
                persRes.login(loginP, null, loginListener);
            }
            }
        }).start();
    }

    @Override
    public void deleteData(final String useId, final byte[] data, final PAPersonalListener listener) {
        // Same login-then-command flow as uploadData, but with subcmd=delete; the data bytes go to
        // the same upload call.
        final String loginP = "appid=" + appId + ",url=" + engineUrl + ",uid=" + useId;
        final String deleteP = "res_type=0,subcmd=delete,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(TAG, "---deleteData---loginP:" + loginP + ",deleteP:" + deleteP);
        final IPersResListener loginListener = new IPersResListener(){

            @Override
            public void onLoginResult(String result, int error) {
                PALogUtil.w(TAG, "---del-login---onLoginResult:" + result + ",err:" + error);
                // On login failure the caller gets the login result through onUploadResult, the
                // same callback used for delete results.
                if(error == 0 && persRes != null) {
                    persRes.upload(deleteP, data, null, new IPersResListener() {
                        @Override
                        public void onLoginResult(String result, int error) {
                            PALogUtil.w(TAG, "---del---onLoginResult:" + result + ",err:" + error);
                        }

                        @Override
                        public void onUploadResult(String result, int error) {
                            PALogUtil.w(TAG, "---del---onUploadResult:" + result + ",err:" + error);

                            if (listener != null) {
                                // Delete outcomes are delivered through onUploadResult because the
                                // command is sent with the upload call.
                                listener.onUploadResult(result,error);
                                PALogUtil.w(TAG, "listener.onUploadResult(s, i)---s:" + result + ",err:" + error);
                            }

                        }

                        @Override
                        public void onDownloadResult(byte[] bytes, int error) {
                            PALogUtil.w(TAG, "---del---onDownloadResult:...,err:" + error);

                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onUploadResult(result, error);
                        PALogUtil.w(TAG, "listener.onUploadResult(s, i)---s:" + result + ",err:" + error);

                    }
                }
            }

            @Override
            public void onUploadResult(String result, int error) {
                PALogUtil.w(TAG, "---del-login---onUploadResult:" + result + ",err:" + error);
            }

            @Override
            public void onDownloadResult(byte[] bytes, int error) {
                PALogUtil.w(TAG, "---del-login---onDownloadResult:...,err:" + error);

            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(persRes != null) {
                    persRes.login(loginP, null, loginListener);
                }
            }
        }).start();
    }

    @Override
    public void downloadData(final String useId, final PAPersonalListener listener) {
        // Download needs no payload; its login and command strings mirror the upload ones with
        // subcmd=download.
        final String loginP = "appid=" + appId + ",url="+engineUrl + ",uid=" + useId;
        final String downP = "res_type=0,subcmd=download,appid=" + appId + ",url=" + engineUrl;
        PALogUtil.w(TAG, "---downloadData---loginP:" + loginP + ",downP:" + downP);

        final IPersResListener loginListener = new IPersResListener(){
            @Override
            public void onLoginResult(String result, int error) {
                PALogUtil.w(TAG, "---down-login---onLoginResult:" + result + ",err:" + error);

                // After a successful login the resource is fetched and reported through the inner
                // listener's onDownloadResult.
                if(error == 0 && persRes != null) {
                    persRes.download(downP, null, new IPersResListener() {
                        @Override
                        public void onLoginResult(String result, int error) {
                            PALogUtil.w(TAG, "---down---onLoginResult:" + result + ",err:" + error);

                        }

                        @Override
                        public void onUploadResult(String result, int error) {
                            PALogUtil.w(TAG, "---down---onUploadResult:" + result + ",err:" + error);

                        }

                        @Override
                        public void onDownloadResult(byte[] bytes, int error) {
                            PALogUtil.w(TAG, "---down---onDownloadResult:...,err:" + error);

                            if (listener != null) {
                                // A null payload is replaced by the bytes of "no data" with error
                                // -1, so the listener gets non-null bytes and can tell the case by
                                // the code even if the engine reported 0.
                                if(bytes == null){
                                    PALogUtil.w(TAG, "no bytes");
                                    bytes = "no data".getBytes();
                                    error = -1;
                                }
                                listener.onDownloadResult(bytes,error);
                                PALogUtil.w(TAG, "listener.onDownloadResult(bytes, i)" + new String(bytes) + ",err:" + error);

                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        byte[] bytes = null;
                        // A failed login is reported as a download result: an empty or null
                        // message becomes the bytes of "error", otherwise the message's own bytes
                        // are sent with the login error code. Testing "".equals first also covers
                        // null, since equals returns false for it.
                        if("".equals(result) || result == null){
                            bytes = "error".getBytes();
                        } else {
                            bytes = result.getBytes();
                        }
                        listener.onDownloadResult(bytes, error);
                        PALogUtil.w(TAG, "listener.onDownloadResult(bytes, i)" + new String(bytes) + ",err:" + error);
                    }
                }
            }

            @Override
            public void onUploadResult(String result, int error) {
                PALogUtil.w(TAG, "---down-login---onUploadResult:" + result + ",err:" + error);
            }

            @Override
            public void onDownloadResult(byte[] bytes, int error) {
                PALogUtil.w(TAG, "---down-login---onDownloadResult:...,err:" + error);

            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(persRes != null) {
                    persRes.login(loginP, null, loginListener);
                }
            }
        }).start();
    }
}
