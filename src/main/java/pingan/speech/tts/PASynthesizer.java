/*
 * Wraps a cloud SpeechSynthesizer as a process-wide singleton that turns text into speech, relays
 * the engine's progress callbacks to one caller listener and can write the synthesised audio to an
 * output file. startSpeaking rebuilds the engine parameters from decrypted LoginSDK config on
 * every call, checks the app id and the feature flag, then starts synthesis and resets per-session
 * state. The internal SynthesizerListener records the session id and error code, and either
 * onBufferCompleted or stopSpeaking launches a TTSGetFileTask whose result is posted to a
 * main-thread Handler. A usage record is sent once per session, from onCompleted or stopSpeaking,
 * whichever comes first.
 */
package pingan.speech.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.session.SessionHelper;
import com.iflytek.aipsdk.tts.SpeechSynthesizer;
import com.iflytek.aipsdk.tts.SynthesizerListener;
import com.iflytek.aipsdk.util.SpeechError;

import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.login.LoginSDK;
import pingan.speech.util.CipherUtil;
import pingan.speech.util.FileUtil2;
import pingan.speech.util.LogRecordTask;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.TTSGetFileTask;

/**
 * 语音合成封装类
 */
public class PASynthesizer implements PASynthesizerInterface {
    private static final String TAG = PASynthesizer.class.getSimpleName();
    private PASynthesizerListener listener;
    private final Handler mainHandler;
    private static PASynthesizer instance = null;
    /**
     * Static, so it outlives the instance reference; it is created only by the constructor, which
     * runs when createSynthesizer finds instance null.
     */
    private static SpeechSynthesizer speechSynthesizer;
    private String sceneId = "default";
    private String uid = "";
    private String text = "";
    private String lastSessionText = "";
    private String voiceId = "65040";
    /**
     * Prosody values are kept as strings and joined into the setParamEx string by startSpeaking;
     * each defaults to "0".
     */
    private String speed = "0";
    private String volume = "0";
    private String pitch = "0";
    private String ram = "0";
    private String rdn = "0";
    private String reg = "0";
    private String appId;
    /**
     * Target file for the audio; an empty value means no output file is produced and
     * onBufferCompleted reports an empty path.
     */
    private String outputPath = "";
    /**
     * Raw audio path from the engine, or the cache-dir path built from the session id in
     * stopSpeaking.
     */
    private String sourceFilePath = "";
    /**
     * Cleared by startSpeaking and filled from the engine on the first onBufferProgress;
     * stopSpeaking uses it to name the .pcm file.
     */
    private String sessionId = "";
    private String env;
    private String logRecordUrl;
    private boolean ttsFunctionEnabled;
    //用于判断是否已经生成最终文件路径，不重复进行文件获取
    private boolean fileTaskStarted = false;
    private long startTime = 0;
    /**
     * Last engine error for the session, included in the usage record; set by onPreError and
     * onCompleted.
     */
    private int errorCode = 0;
    /**
     * Guards the usage record: cleared when a session starts and set by whichever of stopSpeaking
     * or onCompleted sends the record first.
     */
    private boolean completed = false;

    private final String tempDir = FileUtil2.getCacheDir();

    /**
     * The context is used only to build the engine.
     */
    private PASynthesizer(Context context) {
        speechSynthesizer = new SpeechSynthesizer(context,null);
        //创建更新Handler，用于外部线程向主线程更新UI
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // Only message 10001, posted when a TTSGetFileTask finishes, is handled; its
                // result path is reported with error 0 whatever the task returned.
                if (msg.what == 10001) {
                    String path = data.getString("result");
                    if (listener != null) {
                        listener.onBufferCompleted(path, 0);
                    }
                }
            }
        };
        PALogUtil.w(TAG, "---PASynthesizer---create--new");
    }


    /**
     * Synchronized lazy singleton: the context is used only on the call that creates the instance,
     * and later calls return the same object until destroy clears it.
     */
    public static synchronized PASynthesizer createSynthesizer(Context context) {
        if (instance == null) {
            instance = new PASynthesizer(context);
        }
        return instance;
    }

    @Override
    public boolean setParams(String key, String value) {

        PALogUtil.w(TAG, "---setParams---key:" + key + "--value:" + value);
        // Keys include the trailing "=", e.g. "vid=" rather than "vid"; unknown keys return false
        // and change nothing. Values are only stored and take effect at the next startSpeaking.
        switch (key) {
            case "sceneid=":
                // A null or empty scene id falls back to "default", e.g. setParams("sceneid=", "")
                // leaves sceneId as "default".
                sceneId = (value == null || value.equals("")) ? "default" : value;
                return true;
            case "uid=":
                uid = value;
                return true;
            case "vid=":
                voiceId = value;
                return true;
            case "spd=":
                this.speed = value;
                return true;
            case "vol=":
                volume = value;
                return true;
            case "pit=":
                pitch = value;
                return true;
            case "ram=":
                ram = value;
                return true;
            case "reg=":
                reg = value;
                return true;
            case "rdn=":
                rdn = value;
                return true;
            case "output=":
                outputPath = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public int startSpeaking(String text, PASynthesizerListener listener) {
        this.listener = listener;
        PALogUtil.w(TAG, "---startSpeaking---");
        if(speechSynthesizer == null){
            PALogUtil.e(TAG, "---startSpeaking---mTts is null");
            return -1;
        }

        // buildInitParam must run before the app id check because it is what loads appId from
        // LoginSDK; it also refreshes the feature flag tested below.
        String param = buildInitParam();
        PALogUtil.w(TAG, "---startSpeaking---initParam:" + param);
        //检查后台配置是否为空
        if (appId == null || appId.equals("")) {
            int error = 41001;
            PALogUtil.e(TAG, "---startSpeaking config empty");

            if (listener != null) {
                listener.onCompleted(new PASpeechSDKError(error, "后台配置为空"));
            }
            return error;
        }
        int error = 0;
        PALogUtil.d(TAG, "---startSpeaking---TTS_function=" + ttsFunctionEnabled);
        if (ttsFunctionEnabled) {
            SessionHelper sessionHelper = new SessionHelper();
            // The session id returned here is only logged; the field of the same name is cleared
            // below and filled later from the engine.
            String sessionId = sessionHelper.initSession("sceneid=" + sceneId, null);
            // 设置参数
            speechSynthesizer.setNewParams(param);
            String exParam = "spd=" + speed + ",vol=" + volume + ",pit=" + pitch + ",ram=" + ram + ",reg=" + reg + ",rdn=" + rdn;
            speechSynthesizer.setParamEx(exParam);
            if (PALogUtil.getDebugFlag()) {
                PALogUtil.w(TAG, "---startSpeaking---initParam：" + param + "--exParams：" + exParam);
            }
            this.text = text;
            //使用监听器SynthesizerListener回调合成进度
            error = speechSynthesizer.startSpeaking(text, synthesizerListener);
            PALogUtil.w(TAG, "---startSpeaking---session=" + sessionId + "---param=sceneid=" + sceneId);
            startTime = System.currentTimeMillis();
            // With no output path there is no file to produce, so the flag starts true: outputPath
            // "" gives true and onBufferCompleted just reports an empty path, while "out.wav"
            // gives false and one file task will run.
            fileTaskStarted = outputPath == null || outputPath.equals("");
            completed = false;
            this.sessionId = "";
            errorCode = 0;
        } else {
            // When the feature is not enabled, 40001 is reported through onPreError and returned.
            error = 40001;
            PALogUtil.e(TAG, "---startSpeaking---未开通此功能");
            if (listener != null) {
                listener.onPreError(error);
            }
        }
        PALogUtil.d(TAG, "---startSpeaking---err:" + error);
        return error;
    }

    @Override
    public boolean isSpeaking() {
        if (speechSynthesizer != null) {
            boolean speaking = speechSynthesizer.isSpeaking();
            PALogUtil.w(TAG, "---isSpeaking---");
            return speaking;
        }
        return false;
    }

    @Override
    public void pauseSpeaking() {
        PALogUtil.w(TAG, "---pauseSpeaking");
        if(speechSynthesizer != null){
            speechSynthesizer.pauseSpeaking();
        }
    }

    @Override
    public void resumeSpeaking() {
        PALogUtil.w(TAG, "---resumeSpeaking");
        if(speechSynthesizer != null){
            speechSynthesizer.resumeSpeaking();
        }
    }

    @Override
    public void stopSpeaking() {
        PALogUtil.w(TAG, "---stopSpeaking");
        if (speechSynthesizer == null) {
            PALogUtil.e(TAG, "---stopSpeaking---mTts is empty");
            return;
        }

        // Built before stopping, from the cache dir and the session id captured in
        // onBufferProgress; e.g. session id "abc" yields tempDir followed by "abc.pcm".
        sourceFilePath = tempDir + sessionId + ".pcm";
        PALogUtil.d(TAG, "---stopSpeaking---sourceFilePath:" + sourceFilePath);
        speechSynthesizer.stopSpeaking();
        // If synthesis is stopped before onBufferCompleted started the file task, the partial
        // audio is still converted to the output path; the flag keeps it from running twice.
        if(!fileTaskStarted) {
            TTSGetFileTask task = new TTSGetFileTask();
            task.setSourcePath(sourceFilePath);
            task.setOutPath(outputPath);
            task.setListener(new TTSGetFileTask.TTSGetFileListener() {
                @Override
                public void onFinish(String result) {
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    msg.setData(bundle);
                    msg.what = 10001;
                    mainHandler.sendMessage(msg);
                }
            });
            new Thread(task).start();
            fileTaskStarted = true;
        }
        // Sends the usage record only if onCompleted has not already done so for this session.
        if(!completed) {
            LogRecordTask record =
                    new LogRecordTask(logRecordUrl, appId, env, text, errorCode, startTime, sceneId, uid);
            new Thread(record).start();
            completed = true;
        }
    }

    @Override
    public void destroy() {
        PALogUtil.w(TAG, "---destroy");
        // With no engine the destroy counts as successful; instance is cleared only on success, so
        // after a failed destroy createSynthesizer keeps returning the same object.
        boolean isSuccess = speechSynthesizer != null ? speechSynthesizer.destroy() : true;
        if (isSuccess) {
            instance = null;
        }
        if(mainHandler != null) {
            // Dropping pending messages keeps a finished file task from calling the listener after
            // destroy.
            mainHandler.removeCallbacksAndMessages(null);
        }
        lastSessionText = "";
        sourceFilePath = "";
        outputPath = "";
    }

    //合成监听器
    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {

        //会话发生错误回调接口
        @Override
        public void onPreError(int error) {
            // Stored so the usage record sent by stopSpeaking carries this code.
            PALogUtil.w(TAG, "---SynthesizerListener---onPreError--errorCode:" + error);
            errorCode = error;
            if (listener != null) {
                listener.onPreError(error);
            }
        }

        //开始播放
        @Override
        public void onSpeakBegin() {
            PALogUtil.w(TAG, "---SynthesizerListener---onSpeakBegin");
            if (listener != null) {
                listener.onSpeakBegin();
            }
        }

        //暂停播放
        @Override
        public void onSpeakPaused() {
            PALogUtil.w(TAG, "---SynthesizerListener---onSpeakPaused");
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }

        //继续播放
        @Override
        public void onSpeakResumed() {
            PALogUtil.w(TAG, "---SynthesizerListener---onSpeakResumed");

            if (listener != null) {
                listener.onSpeakResumed();
            }
        }

        //合成进度
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            PALogUtil.d(TAG, "---SynthesizerListener---onSpeakProgress--percent:"
                    + percent + "--beginPos:" + beginPos + "--endPos:" + endPos);

            if (listener != null) {
                listener.onSpeakProgress(percent, beginPos, endPos);
            }
        }

        //缓存进度回调
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            //获取sessionId
            if ((sessionId == null || sessionId.equals("")) && speechSynthesizer != null) {
                // Fetched once per session, since startSpeaking clears the field; stopSpeaking
                // needs it to locate the raw audio file.
                sessionId = speechSynthesizer.getSessionID();
            }
            PALogUtil.i(TAG, "---SynthesizerListener---onBufferProgress--percent:"
                    + percent + "--beginPos:" + beginPos + "--endPos:" + endPos + "--info:" + info);

            if(listener != null) {
                listener.onBufferProgress(percent, beginPos, endPos, info);
            }
        }

        //会话结束回调
        @Override
        public void onCompleted(final SpeechError speechError) {
            PALogUtil.w(TAG, "---SynthesizerListener---onCompleted--speechError:" + speechError);
            // The caller is notified before errorCode is updated and the record sent; a null error
            // means success and records code 0.
            if (listener != null) {
                listener.onCompleted(speechError);
            }
            if (speechError != null) {
                errorCode = speechError.getErrorCode();
            } else {
                errorCode = 0;
            }
            if(!completed) {
                LogRecordTask record =
                        new LogRecordTask(logRecordUrl, appId, env, text, errorCode, startTime, sceneId, uid);
                new Thread(record).start();
                completed = true;
            }
        }

        //结果回调
        @Override
        public void onBufferCompleted(String filePath, int error) {
            PALogUtil.w(TAG, "---SynthesizerListener---onBufferCompleted--s:" + filePath + "--i:" + error);
            // Remembers the engine's file path, which becomes the file task's source.
            sourceFilePath = filePath;
            // With an output path and no task yet, the listener is told only after the task
            // finishes, via the main-thread handler; otherwise the engine's error is passed
            // through with outputPath or an empty path, and the flag is set so stopSpeaking starts
            // no task.
            if (outputPath != null && !outputPath.equals("") && !fileTaskStarted) {
                fileTaskStarted = true;
                TTSGetFileTask task = new TTSGetFileTask();
                task.setSourcePath(sourceFilePath);
                task.setListener(new TTSGetFileTask.TTSGetFileListener() {
                    @Override
                    public void onFinish(String result) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result);
                        msg.setData(bundle);
                        msg.what = 10001;
                        mainHandler.sendMessage(msg);
                    }
                });
                task.setOutPath(outputPath);
                new Thread(task).start();
            } else {
                if (listener != null) {
                    String path = "";
                    if (outputPath != null && !outputPath.equals("")) {
                        path = outputPath;
                    }
                    listener.onBufferCompleted(path, error);
                }
                fileTaskStarted = true;
            }
        }

        //扩展用接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            PALogUtil.w(TAG, "---SynthesizerListener---onEvent--i:"
                    + eventType + "--i1:" + arg1 + "--i2" + arg2 + "--bundle:" + bundle);
            if (listener != null) {
                listener.onEvent(eventType, arg1, arg2, bundle);
            }
        }

        //会话id回调
        @Override
        public void onSessionID(String id) {
            PALogUtil.w(TAG, "---SynthesizerListener---onSessionID:" + id);
        }
    };

    /**
     * Reloads config from LoginSDK on every call and stores appId, env, logRecordUrl and
     * ttsFunctionEnabled as fields for the checks and usage records that follow; the feature flag
     * is taken from getFunctionASR.
     */
    private String buildInitParam() {
        StringBuilder builder = new StringBuilder();
        appId = CipherUtil.decrypt(LoginSDK.getAPPID(), "YOUR_CIPHER_KEY_");
        String engineUrl = CipherUtil.decrypt(LoginSDK.getEngineUrl(), "YOUR_CIPHER_KEY_");
        env = CipherUtil.decrypt(LoginSDK.getENV(), "YOUR_CIPHER_KEY_");
        logRecordUrl = CipherUtil.decrypt(LoginSDK.getLogRecordUrl(), "YOUR_CIPHER_KEY_");
        String uapsServerUrlASR = CipherUtil.decrypt(LoginSDK.getUapsUrl(), "YOUR_CIPHER_KEY_");
        String tokenApply = CipherUtil.decrypt(LoginSDK.getUapsTokenTts(), "YOUR_CIPHER_KEY_");
        ttsFunctionEnabled = LoginSDK.getFunctionASR();
        String url = engineUrl;
        // A non-empty UAPS URL replaces the engine URL.
        if (!TextUtils.isEmpty(uapsServerUrlASR)) {
            url = uapsServerUrlASR;
        }
        // Builds extend_params={"params":"ability=ab_tts,token=...,sceneid=..."} followed by
        // comma-separated engine settings, each ending with a comma, including one after output.
        builder.append("extend_params={\"")
                .append("params\":\"")
                .append("ability=ab_tts,")
                .append("token=").append(tokenApply).append(",")
                .append("sceneid=").append(sceneId)
                .append("\"},")
                .append("appid=").append(appId).append(",")
                .append("url=").append(url).append(",")
                .append("engine_type=cloud,")
                .append("svc=tts,")
                .append("aue=raw,")
                .append("auf=4,")
                .append("uid=").append(uid).append(",")
                .append("vid=").append(voiceId).append(",")
                .append("output=").append(outputPath)
                .append(",");
        return builder.toString();
    }
}
