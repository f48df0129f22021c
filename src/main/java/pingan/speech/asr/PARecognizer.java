/*
 * Runs speech recognition sessions through a single shared SpeechRecognizer and reports their
 * results back on the main thread. Each public start method builds a comma-separated parameter
 * string from decrypted login values and local settings, runs checkStart, then queues NEW_SESSION
 * to a handler on a background thread, so every SDK call runs in order on that thread. Audio comes
 * from the microphone, from caller writeAudio calls, or from a file read on its own thread. SDK
 * callbacks are turned into messages for uiHandler, which clears the listening flag and calls the
 * listener. After the last result, an upload record of text, timing and audio file is sent on a
 * separate thread.
 */
package pingan.speech.asr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.session.SessionHelper;
import com.iflytek.aipsdk.util.SpeechError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import pingan.speech.login.LoginSDK;
import pingan.speech.util.CipherUtil;
import pingan.speech.util.FileUtil2;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.ReadFile;
import pingan.speech.util.UploadListener;
import pingan.speech.util.UploadTask;

/**
 * Only one instance exists at a time. The recognizer and lastStartTime are static, so they are
 * shared by every caller of createRecognizer and getPARecognizer.
 */
public class PARecognizer implements PARecognizerInterface {

    private static final String logTag = "PARecognizer";

    // 语音识别对象
    private static SpeechRecognizer speechRecognizer;
    // 是否开通语音识别功能
    private boolean functionAsr;

    /**
     * Used both as the session parameter in NEW_SESSION and in the upload record. An empty value
     * set through setParams is turned back into "default".
     */
    private String sceneId = "default";
    //bos
    private String bosTimeout = "";
    /**
     * A string of milliseconds written into the eos= entry of the init parameters. It is first set
     * in the constructor and can be replaced by setParams.
     */
    private String eosTimeout;
    //音频节点
    private String vadRes = "";

    /**
     * Passed through as handle_time= exactly as the caller set it.
     */
    private String handleTime = "";

    // 识别结果输出类型
    private String outputType = "";
    // 输出目录
    private String outputDir;


    // 上传地址
    private String logRecordUrl;
    /**
     * The appId, env and logRecordUrl fields are refilled from LoginSDK on every buildInitParam
     * call. The upload record built after the last result reads them.
     */
    private String appId;
    private String userId = "";
    private String env;

    // 单例
    private static PARecognizer instance;
    /**
     * Runs on its own HandlerThread. All SDK start, stop, write, cancel and destroy calls go
     * through it.
     */
    private ASRDefaultHandler asrHandler;
    /**
     * Guards writes to listening and lastStartTime, and the setters for sceneId, removePunctuation
     * and uploadFormat. The last-result block in onResult also runs under it.
     */
    private final Object lock = new Object();
    // 上次开始听写时间戳
    private static long lastStartTime;
    /**
     * Set true once a start has been queued. It is cleared by the last result, by any error, by
     * cancel and by destroy. checkStart refuses a new start with 40011 while it is true.
     */
    private boolean listening = false;
    private Context context;

    // 设置监听器
    private PARecognizerListener listener;
    // 设置SessionListener，用于回传sessionID
    private SessionListener sessionListener;

    /**
     * Read by onResult. When true, commas, question marks and full stops are stripped from the
     * result text.
     */
    private boolean removePunctuation = false;
    /**
     * Lower-cased "wav" switches the uploaded audio name to .wav. Any other value keeps .aac.
     */
    private String uploadFormat = "";

    // 消息定义
    public static final int INIT_ENGINE = 10000;
    /**
     * Commands sent from the public methods to asrHandler.
     */
    public static final int NEW_SESSION = 10001;
    public static final int WRITE_AUDIO = 10002;
    public static final int END_SESSION = 10003;
    public static final int UNINIT_ASR = 10004;
    public static final int CANCEL_ASR = 10005;

    /**
     * Events sent from SDK callbacks and ReadFile callbacks to uiHandler.
     */
    public static final int ONRESULT = 20000;
    public static final int ONBEGIN = 20001;
    public static final int ONEND = 20002;
    public static final int ONTIMEOUT = 20003;
    public static final int ONERROR = 20004;
    public static final int ONVOL = 20005;
    public static final int ONOUTPUTFILE = 20006;
    public static final int ONSESSIONID = 20007;

    /**
     * Carried in the NEW_SESSION bundle as beginType. It chooses microphone, caller-written audio
     * or file input.
     */
    public static final int BEGIN_START_LISTENING = 30000;
    public static final int BEGIN_AUDIO_LISTENING = 30001;
    public static final int BEGIN_FILE_LISTENING = 30002;


    /**
     * 初始化
     *
     * @param context
     */
    private PARecognizer(Context context) {
        // Kept so that checkStart can create the recognizer again if the static field is null.
        this.context = context;

        // 初始化识别
        speechRecognizer = SpeechRecognizer.createRecognizer(context, null);

        // The thread is never stopped here. Only UNINIT_ASR quits its looper.
        HandlerThread handlerThread = new HandlerThread("ASRDefaultThread");
        handlerThread.start();
        Looper asrLooper = handlerThread.getLooper();
        asrHandler = new ASRDefaultHandler(this, asrLooper);

        // 配置eos
        String eosStr = LoginSDK.getEosValue();
        // The value is in seconds. For example, "5" becomes eosTimeout "5000", and a null or empty
        // result falls back to "300000".
        eosStr = CipherUtil.decrypt(eosStr, "YOUR_CIPHER_KEY");
        if (eosStr == null || eosStr.equals("")) {
            eosTimeout = "300000";
        } else {
            int eos = Integer.valueOf(eosStr);
            eos *= 1000;
            eosTimeout = eos + "";
        }

        // 配置输出目录
        outputDir = FileUtil2.getOutputDir();

        PALogUtil.w(logTag, "PARecognizer---create---new");
    }

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public synchronized static PARecognizer createRecognizer(Context context) {
        // The context of the first call is the one kept. Later calls return the same object until
        // UNINIT_ASR sets instance back to null.
        PALogUtil.w(logTag, "---createRecognizer---");
        if (instance == null) {
            instance = new PARecognizer(context);
        }
        return instance;
    }

    /**
     * 返回单例
     *
     * @return
     */
    public static PARecognizer getPARecognizer() {
        // Returns null before createRecognizer is called, and again after destroy has been
        // processed.
        return instance;
    }

    /**
     * 开始语音识别
     *
     * @param listener 返回结果
     * @return 错误码, 0：成功, 其他：失败
     */
    @Override
    public int startListening(PARecognizerListener listener) {
        PALogUtil.w(logTag, "---startListening---begin");
        // The listener is replaced before checkStart, so errors reported by checkStart reach the
        // new listener.
        this.listener = listener;
        // Must run before checkStart. It refreshes appId and functionAsr, which checkStart tests.
        String initParam = buildInitParam();
        // The regex hides the token value up to the next comma before logging.
        PALogUtil.w(logTag, "---startListening---initParam:" + initParam.replaceAll("token=[^,]*", "token=***"));

        // 0 means the session may start. Otherwise the value is an error code such as 40010,
        // 40011, 40000 or 41001.
        int err = checkStart(functionAsr);

        if (err == 0) {
            boolean result = asrHandler != null && speechRecognizer.setParameter("param", initParam);
            if (result) {
                // Replaces any audio_source value of -2 left by fileRecognizer or
                // prepareWriteAudio, since all three share one recognizer.
                speechRecognizer.setParameter("audio_source", null);
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("sceneid", sceneId);
                bundle.putInt("beginType", BEGIN_START_LISTENING);
                bundle.putString("filepath", "");
                msg.setData(bundle);
                msg.what = NEW_SESSION;
                // The SDK start happens later on the handler thread. A return of 0 means only that
                // the session was queued; start failures arrive as onError.
                asrHandler.sendMessage(msg);

                synchronized (lock) {
                    // Starts the 1200 ms window in which checkStart rejects another start with
                    // 40010.
                    lastStartTime = System.currentTimeMillis();
                    listening = true;
                }
            } else {
                // setParameter failed or the handler is missing. This start path returns -1 and
                // posts nothing to the listener.
                err = -1;
            }
        }

        PALogUtil.w(logTag, "---startListening---end:" + err);
        return err;
    }

    /**
     * 结束录音，结果在onResult()中返回
     *
     * @see #startListening
     */
    @Override
    public void stopListening() {
        PALogUtil.w(logTag, "---stopListening---");
        // Does nothing when the handler or recognizer is missing. Otherwise END_SESSION stops the
        // SDK, and the final result then arrives through onResult.
        if (asrHandler == null || speechRecognizer == null)
            return;

        Message msg = asrHandler.obtainMessage(END_SESSION);
        msg.sendToTarget();
    }

    /**
     * 是否正在识别
     *
     * @see #startListening
     */
    @Override
    public boolean isListening() {
        // Read without the lock. The value can change on the main thread when uiHandler processes
        // the last result or an error.
        return listening;
    }

    /**
     * 从文件识别，参数同startListening
     * 可以用于测试
     *
     * @param filePath
     * @return
     * @see #startListening
     */
    @Override
    public int fileRecognizer(String filePath, PARecognizerListener listener) {
        PALogUtil.w(logTag, "---fileRecognizer---begin filepath=" + filePath);
        this.listener = listener;

        String initParam = buildInitParam();
        PALogUtil.w(logTag, "---fileRecognizer---initParam:" + initParam.replaceAll("token=[^,]*", "token=***"));

        int err = checkStart(functionAsr);

        if (err == 0) {
            StringBuilder fileParam = new StringBuilder(initParam);
            // Blanks the eos and bos values for file input. For example,
            // "bos=5000.0,eos=300000,sceneid=x" becomes "bos=,eos=,sceneid=x". The end index runs
            // past the following comma, so the comma is replaced as well.
            int vad = initParam.indexOf("eos=");
            if (vad != -1) {
                fileParam = fileParam.replace(vad, initParam.indexOf(",", vad) + 1, "eos=,");
                initParam = fileParam.toString();
            }

            // initParam was refreshed after the eos edit, so this index matches fileParam.
            int bos = initParam.indexOf("bos=");

            if (bos != -1) {
                fileParam = fileParam.replace(bos, (initParam).indexOf(",", bos) + 1, "bos=,");
                initParam = fileParam.toString();
            }

            boolean result = asrHandler != null && speechRecognizer.setParameter("param", initParam);
            // File input uses the same audio_source value as prepareWriteAudio. In both modes
            // audio reaches the SDK through speechRecognizer.writeAudio, here fed by ReadFile.
            result = result && speechRecognizer.setParameter("audio_source", Integer.toString(-2));
            if (result) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("sceneid", sceneId);
                bundle.putInt("beginType", BEGIN_FILE_LISTENING);
                // The handler reads this path in NEW_SESSION and gives it to ReadFile.
                bundle.putString("filepath", filePath);
                msg.setData(bundle);
                msg.what = NEW_SESSION;
                asrHandler.sendMessage(msg);

                synchronized (lock) {
                    lastStartTime = System.currentTimeMillis();
                    listening = true;
                }
            } else {
                err = -1;
            }
        }

        PALogUtil.w(logTag, "---fileRecognizer---end:" + err);
        return err;
    }

    /**
     * 开始录音
     * 在stopWriteAudio之后识别结果
     *
     * @param listener 返回结果
     * @return 错误码, 0：成功  -1：失败
     * @see #stopWriteAudio
     */
    @Override
    public int prepareWriteAudio(PARecognizerListener listener) {
        PALogUtil.w(logTag, "---prepareWriteAudio---begin");
        this.listener = listener;
        String initParam = buildInitParam();
        PALogUtil.w(logTag, "---prepareWriteAudio---initParam:" + initParam.replaceAll("token=[^,]*", "token=***"));

        int err = checkStart(functionAsr);

        if (err == 0) {
            boolean result = asrHandler != null && speechRecognizer.setParameter("param", initParam);
            result = result && speechRecognizer.setParameter("audio_source", Integer.toString(-2));
            if (result) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("sceneid", sceneId);
                bundle.putInt("beginType", BEGIN_AUDIO_LISTENING);
                bundle.putString("filepath", "");
                msg.setData(bundle);
                msg.what = NEW_SESSION;
                asrHandler.sendMessage(msg);

                synchronized (lock) {
                    lastStartTime = System.currentTimeMillis();
                    listening = true;
                }
            } else {
                // Unlike startListening, this method turns any failure, including a checkStart
                // code such as 40010, into -1.
                err = -1;
            }
        } else {
            err = -1;
        }

        PALogUtil.w(logTag, "---prepareWriteAudio---end:" + err);
        return err;
    }

    /**
     * 写录音数据到服务端，用于通过录音识别时使用
     *
     * @param audioData 录音返回的音频数据
     * @param offset    音频数据的偏移量
     * @param len       音频数据的长度
     * @return 返回0：写入数据成功，-1：写入数据失败
     * @see #prepareWriteAudio
     */
    @Override
    public int writeAudio(byte[] audioData, int offset, int len) {
        // Returns 0 once the chunk is queued, not once it is written. The handler drops the chunk
        // if writeEnabled is false, and a failed SDK write only shows in the log.
        int err = -1;

        // Chunks passed before a start, or after the last result has cleared listening, are
        // refused here with -1.
        if (asrHandler != null && listening) {
            Message msg = Message.obtain();
            msg.what = WRITE_AUDIO;

            Bundle bundle = new Bundle();
            bundle.putByteArray("audioData", audioData);
            // Both offset and len are passed to the SDK unchanged. For example, offset 0 and len
            // 640 send the first 640 bytes.
            bundle.putInt("length", len);
            bundle.putInt("offset", offset);

            msg.setData(bundle);
            asrHandler.sendMessage(msg);
            err = 0;
        }
        return err;
    }

    /**
     * 结束写入音频，结果在onResult()中返回
     *
     * @see #prepareWriteAudio
     */
    @Override
    public void stopWriteAudio() {
        PALogUtil.w(logTag, "---stopWriteAudio---");
        if (asrHandler == null || speechRecognizer == null)
            return;
        // Queues the same END_SESSION as stopListening. It also clears writeEnabled, so later
        // queued chunks are dropped.
        Message msg = asrHandler.obtainMessage(END_SESSION);
        msg.sendToTarget();
    }

    /**
     * 取消语音识别
     */
    @Override
    public void cancel() {
        PALogUtil.w(logTag, "---cancel---");
        // The cancel is queued, but listening is cleared at once, so a new start is only held back
        // by the 1200 ms check.
        if (asrHandler != null && speechRecognizer != null) {
            Message msg = asrHandler.obtainMessage(CANCEL_ASR);
            msg.sendToTarget();
        }
        synchronized (lock) {
            listening = false;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        PALogUtil.w(logTag, "---destroy---");
        // UNINIT_ASR destroys the recognizer, clears the singleton and quits the handler thread.
        // Removing the uiHandler messages discards any results or errors not yet delivered.
        if (asrHandler != null) {
            Message msg = asrHandler.obtainMessage(UNINIT_ASR);
            msg.sendToTarget();
        }
        uiHandler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            listening = false;
        }
    }

    /**
     * 设置参数
     */
    @Override
    public boolean setParams(String key, String values) {
        PALogUtil.w(logTag, "---setParams---key:" + key + "--value:" + values);
        boolean err = true;

        // Most keys include a trailing "=". For example, "eos" without it falls to default and
        // returns false.
        switch (key) {
            // 自定义参数
            case "output=":
                // 识别结果输出类型
                outputType = values;
                break;
            case "vad_res=":
                vadRes = values;
                break;
            case "eos=":
                // Empty or "0" is stored as given, not converted. So "0" yields eos=0 in the
                // parameters, while "2" yields "2000.0".
                if (values == null || values.equals("") || values.equals("0")) {
                    eosTimeout = values;
                    break;
                }

                // The value is in seconds and may be fractional. For example, "1.5" becomes
                // "1500.0". A value that does not parse leaves eos at 0 and stores "0.0".
                double eos = 0;
                try {
                    eos = Double.valueOf(values);
                } catch (Exception e) {
                    String err1 = Log.getStackTraceString(e);
                    PALogUtil.e(logTag, err1);
                }
                eos *= 1000;
                eosTimeout = eos + "";
                break;
            case "bos=":
                if (values == null || values.equals("") || values.equals("0")) {
                    bosTimeout = values;
                    break;
                }

                // Same conversion as eos. For example, "3" becomes bosTimeout "3000.0".
                double bos = 0;
                try {
                    bos = Double.valueOf(values);
                } catch (Exception e) {
                    String err1 = Log.getStackTraceString(e);
                    PALogUtil.e(logTag, err1);
                }
                bos *= 1000;
                bosTimeout = bos + "";
                break;
            case "sceneid=":
                // Keeps the session and upload scene from ever being empty.
                if (values == null || values.equals("")) {
                    values = "default";
                }
                synchronized (lock) {
                    sceneId = values;
                }
                break;
            case "uid=":
                userId = values;
                break;
            case "REMOVE_PUNCTUATION":
                synchronized (lock) {
                    // Any value other than "true", ignoring case, turns punctuation removal off.
                    removePunctuation = "true".equalsIgnoreCase(values);
                }
                break;
            case "UPLOAD_FILE_FORMAT":
                // A null or empty value keeps the previous format instead of clearing it.
                if (values != null && !"".equals(values)) {
                    synchronized (lock) {
                        uploadFormat = values.toLowerCase();
                    }
                }
                break;
            case "handle_time=":
                handleTime = values;
                break;
            default:
                // Unknown keys are ignored and reported through the false return.
                err = false;
        }

        return err;
    }

    /**
     * address is the caller's line, used only in the log. The error goes to uiHandler, which
     * clears listening and calls listener.onError.
     */
    private void reportError(int errcode, String errormsg, int address) {
        PALogUtil.e(logTag, "errCode:" + errcode + ",errorMsg:" + errormsg + ",from:" + address);
        Message msg = Message.obtain();
        msg.what = ONERROR;
        Bundle bundle = new Bundle();
        bundle.putInt("errCode", errcode);
        bundle.putString("errDes", errormsg);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    // 通过在线参数获取appid等
    private String buildInitParam() {
        // The result is a flat list of key=value pairs separated by commas. extend_params holds
        // its own quoted list, and the string ends with a trailing comma.
        StringBuilder msc = new StringBuilder();

        String appidTmp = LoginSDK.getAPPID();
        // A null or empty appId here makes checkStart fail with 41001.
        appId = CipherUtil.decrypt(appidTmp, "YOUR_CIPHER_KEY");

        String engineUrl = LoginSDK.getEngineUrl();
        engineUrl = CipherUtil.decrypt(engineUrl, "YOUR_CIPHER_KEY");

        env = LoginSDK.getENV();
        env = CipherUtil.decrypt(env, "YOUR_CIPHER_KEY");

        logRecordUrl = LoginSDK.getLogRecordUrl();
        logRecordUrl = CipherUtil.decrypt(logRecordUrl, "YOUR_CIPHER_KEY");

        String uapsUrl = LoginSDK.getUapsUrl();
        uapsUrl = CipherUtil.decrypt(uapsUrl, "YOUR_CIPHER_KEY");

        String uapsToken = LoginSDK.getUapsTokenAsr();
        uapsToken = CipherUtil.decrypt(uapsToken, "YOUR_CIPHER_KEY");

        // Refreshed on every start, so a change in the login state takes effect on the next
        // session.
        functionAsr = LoginSDK.getFunctionASR();

        // uapsUrl存在的时候优先使用
        if (!TextUtils.isEmpty(uapsUrl)) {
            engineUrl = uapsUrl;
        }

        // Produces, for example,
        // extend_params={"params":"ability=ab_asr,token=t,bos=,eos=300000,sceneid=default"}, with
        // bos and eos holding whatever was last set.
        msc.append("extend_params={\"params\":\"");
        msc.append("ability=ab_asr,");
        msc.append("token=");
        msc.append(uapsToken);
        msc.append(",");
        msc.append("bos=");
        msc.append(bosTimeout);
        msc.append(",");
        msc.append("eos=");
        msc.append(eosTimeout);
        msc.append(",");
        msc.append("sceneid=");
        msc.append(sceneId);
        msc.append("\"},");

        msc.append("appid=");
        msc.append(appId);
        msc.append(",");

        msc.append("url=");
        msc.append(engineUrl);
        msc.append(",");

        msc.append("time_out=3,");
        msc.append("svc=iat,");
        // Declares 16 kHz input, matching the setSampleRate(16000) given to UploadTask after the
        // last result.
        msc.append("auf=audio/L16;rate=16000,");
        msc.append("aue=speex-wb,");
        msc.append("type=1,");

        msc.append("uid=");
        msc.append(userId);
        msc.append(",");

        msc.append("handle_time=");
        msc.append(handleTime);
        msc.append(",");

        msc.append("iat_time_out=300,");
        msc.append("res=1,");
        msc.append("mi=160,");

        msc.append("output=");
        // The directory under which the last-result code later expects sessionId + ".pcm".
        msc.append(outputDir);
        msc.append(",");

        // vad_res is added only when it was set through setParams.
        if (!TextUtils.isEmpty(vadRes)) {
            msc.append("vad_res=");
            msc.append(vadRes);
            msc.append(",");
        }

        return msc.toString();
    }

    // 检查配置和状态
    private int checkStart(boolean tmpFunctionASR) {
        // The checks run in order: recreate the recognizer if it is null, then missing appId
        // (41001), then function disabled (40000), then a start within 1200 ms (40010), then a
        // session already running (40011).
        int err = 0;
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createRecognizer(context, null);
        }

        // Only 41001 and 40000 are also sent to the listener. 40010 and 40011 are only returned.
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                reportError(41001, "初始化错误，后台配置为空", PALogUtil.getThisLine());
            }
            PALogUtil.e(logTag, "---checkStart---error end:config empty ");
            return 41001;
        }

        if (tmpFunctionASR) {
            // 两次开始识别间隔过短
            if (System.currentTimeMillis() - lastStartTime < 1200L) {
                err = 40010;
            } else {
                // 正在识别中
                if (listening) {
                    err = 40011;
                }
            }
        } else {
            err = 40000;
            if (listener != null) {
                reportError(err, "未开通语音识别功能", PALogUtil.getThisLine());
            }
        }
        PALogUtil.w(logTag, "---checkStart---end:" + err);
        return err;
    }

    @Override
    public void setSessionListener(SessionListener sessionListener) {
        PALogUtil.w(logTag, "---setSessionListener---");
        // Receives the SDK session id on the main thread for each new session.
        this.sessionListener = sessionListener;
    }

    /**
     * 初始化Handler,进行识别
     *
     */
    private static class ASRDefaultHandler extends Handler {
        WeakReference<PARecognizer> recognizerRef;
        /**
         * Taken from the weak reference once. Every callback below uses this field, and
         * handleMessage skips all messages when it is null.
         */
        PARecognizer recognizer;
        // 会话
        private SessionHelper sessionHelper = null;
        // 是否可以写入音频数据
        boolean writeEnabled = false;
        // 启动类型
        int beginType;

        /**
         * Non-null while a file is being read. END_SESSION and CANCEL_ASR cancel it and set it to
         * null, which onFinish checks.
         */
        ReadFile readFile;

        ASRDefaultHandler(PARecognizer recognizer, Looper looper) {
            super(looper);
            recognizerRef = new WeakReference<>(recognizer);
            this.recognizer = recognizerRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (recognizer == null) {
                return;
            }

            switch (msg.what) {
                case NEW_SESSION:
                    PALogUtil.w(logTag, "get msg NEW_SESSION");
                    Bundle bundle = msg.getData();
                    String _sceneId = bundle.getString("sceneid");
                    beginType = bundle.getInt("beginType");
                    String filePath = bundle.getString("filepath");

                    // The scene id captured when the start was queued, not the current sceneId
                    // field.
                    String sessionParam = "sceneid=" + _sceneId;
                    sessionHelper = new SessionHelper();
                    // 创建新的sessionID
                    String sessionID = sessionHelper.initSession(sessionParam, null);

                    int errorCode;
                    if (speechRecognizer != null) {
                        switch (beginType) {
                            case BEGIN_START_LISTENING:
                                // In microphone mode ONBEGIN is not posted here. It comes later
                                // from onBeginOfSpeech.
                                errorCode = speechRecognizer.startListening(recognizerListener);
                                if (errorCode != 0) {
                                    recognizer.reportError(errorCode, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(logTag, "start finish sessionHelper:" + sessionID + ",startResult:" + errorCode);
                                break;

                            case BEGIN_AUDIO_LISTENING:
                                errorCode = speechRecognizer.startListening(recognizerListener);
                                if (errorCode == 0) {
                                    writeEnabled = true;
                                    // Caller-written audio reports its begin as soon as the SDK
                                    // accepts the start.
                                    recognizer.uiHandler.obtainMessage(ONBEGIN).sendToTarget();
                                } else {
                                    recognizer.reportError(errorCode, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(logTag, "audio finish sessionHelper:" + sessionID
                                        + ",startResult:" + errorCode);
                                break;

                            case BEGIN_FILE_LISTENING:
                                errorCode = speechRecognizer.startListening(recognizerListener);
                                if (errorCode == 0) {
                                    recognizer.uiHandler.obtainMessage(ONBEGIN).sendToTarget();
                                    // ReadFile is a Runnable started on its own thread below. Its
                                    // callbacks run on that thread, not on this handler.
                                    readFile = new ReadFile(filePath);
                                    readFile.setListener(new ReadFile.ReadFileListener() {
                                        @Override
                                        public void onData(byte[] fileData, int len) {
                                            // Writes go straight to the SDK from the reader
                                            // thread, bypassing WRITE_AUDIO and writeEnabled. A
                                            // nonzero return stops further reading.
                                            int writeErr = speechRecognizer.writeAudio(fileData, 0, len);
                                            // Read once into a local, because END_SESSION or
                                            // CANCEL_ASR on the handler thread may set readFile to
                                            // null meanwhile.
                                            ReadFile currentReadFile = readFile;
                                            if (writeErr != 0 && currentReadFile != null) {
                                                currentReadFile.cancel();
                                            }
                                            PALogUtil.d(logTag, "file asr write data err:" + writeErr);
                                        }

                                        @Override
                                        public void onError(int errCode, String errDes) {
                                            // Read errors are reported like SDK errors, which
                                            // clears listening on the UI thread.
                                            recognizer.reportError(errCode, errDes, PALogUtil.getThisLine());
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Reaching the end of the file stops listening, which
                                            // leads to the final result. After a cancel the reader
                                            // is gone and the recognizer is not stopped again.
                                            if (speechRecognizer != null && readFile != null) {
                                                speechRecognizer.stopListening();
                                            }
                                        }
                                    });
                                    new Thread(readFile).start();
                                } else {
                                    recognizer.reportError(errorCode, "启动失败", PALogUtil.getThisLine());
                                }
                                PALogUtil.w(logTag, "file finish sessionHelper:" + sessionID + ",startResult:" + errorCode);
                                break;

                            default:
                                break;
                        }
                    } else {
                        PALogUtil.e(logTag, "start error: mIat is null");
                        // Skips the "start finish" log because no start was attempted.
                        break;
                    }

                    PALogUtil.d(logTag, "start finish");
                    break;

                case END_SESSION:
                    PALogUtil.w(logTag, "get msg END_SESSION");
                    // Stops the SDK first, then cancels any file reader. Setting readFile to null
                    // makes a later onFinish skip a second stopListening.
                    writeEnabled = false;
                    if (speechRecognizer != null) {
                        speechRecognizer.stopListening();
                    }
                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    break;

                case WRITE_AUDIO:
                    PALogUtil.d(logTag, "get msg WRITE_AUDIO");
                    Bundle bundle1 = msg.getData();
                    byte[] audioData = bundle1.getByteArray("audioData");
                    int len = bundle1.getInt("length");
                    int offset = bundle1.getInt("offset");

                    // Chunks are dropped after END_SESSION or CANCEL_ASR, after a failed write, or
                    // in modes other than caller-written audio.
                    if (audioData == null || speechRecognizer == null || !writeEnabled)
                        break;

                    int writeErr = speechRecognizer.writeAudio(audioData, offset, len);
                    PALogUtil.w(logTag, "write audio data.len:" + audioData.length + ",len:" + len + ",err:" + writeErr);
                    // After the first failed write, the rest of the chunks are dropped until the
                    // next audio session.
                    if (writeErr != 0) {
                        writeEnabled = false;
                    }
                    break;

                case CANCEL_ASR:
                    PALogUtil.w(logTag, "get msg CANCEL_ASR");
                    writeEnabled = false;
                    // The reader is cancelled before the SDK, so no more file data is written into
                    // a cancelled session.
                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    if (speechRecognizer != null) {
                        speechRecognizer.cancel();
                    } else {
                        PALogUtil.d(logTag, "---mIat is null");
                    }
                    break;

                case UNINIT_ASR:
                    PALogUtil.w(logTag, "get msg UNINIT_ASR");
                    writeEnabled = false;
                    // Destroys the SDK object, clears the singleton so createRecognizer builds a
                    // fresh one with a new thread, and quits this looper. None of this happens
                    // when the recognizer is already null.
                    if (speechRecognizer != null) {
                        speechRecognizer.destroy();
                        instance = null;
                        getLooper().quit();
                    }

                    // Drops any commands still queued behind UNINIT_ASR.
                    if (recognizer.asrHandler != null) {
                        recognizer.asrHandler.removeCallbacksAndMessages(null);
                    }

                    break;
                default:
                    break;
            }
        }


        // 语音识别的回调
        private RecognizerListener recognizerListener = new RecognizerListener() {

            // State that spans a session: startTime and sessionId come from onSessionID, endTime
            // from onEndOfSpeech, errorCode from the last onError. resultString, errorCode and
            // endTime are reset after the last result.
            String resultString = "";
            // Milliseconds, set in onSessionID. Together with endTime it gives the voice duration
            // in the upload record.
            long startTime;
            long endTime;
            String sessionId;
            // Sent as the upload record's errorCode. "0" means no SDK error was seen in this
            // session.
            String errorCode = "0";

            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {

                // Volume reaches the listener on the main thread through ONVOL.
                Message msg = Message.obtain();
                msg.what = ONVOL;
                Bundle bundle = new Bundle();
                bundle.putInt("vol", volume);
                msg.setData(bundle);
                recognizer.uiHandler.sendMessage(msg);
            }

            @Override
            public void onBeginOfSpeech() {
                PALogUtil.w(logTag, "---RecognizerListener---onBeginOfSpeech");
                recognizer.uiHandler.obtainMessage(ONBEGIN).sendToTarget();
            }

            @Override
            public void onError(SpeechError speechError) {
                if (speechError != null) {
                    // Kept for the upload record, then reset to "0" after the last result.
                    errorCode = "" + speechError.getErrorCode();
                    recognizer.reportError(speechError.getErrorCode(), speechError.getErrorDescription(), PALogUtil.getThisLine());
                }
            }

            @Override
            public void onEndOfSpeech() {
                PALogUtil.w(logTag, "---RecognizerListener---onEndOfSpeech---type:" + beginType);

                // Marks the end of audio for the duration. If the last result comes with endTime
                // still 0, the current time is used instead.
                endTime = System.currentTimeMillis();

                recognizer.uiHandler.obtainMessage(ONEND).sendToTarget();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                String newstring = "";
                if (recognizerResult != null) {
                    newstring = recognizerResult.getResultString();
                }
                PALogUtil.w(logTag, "---RecognizerListener---onResult---result:" + newstring + ",isLast:" + isLast);

                // Parses the JSON result, strips punctuation if needed, and adds text to
                // resultString when pgs is 1. Parse errors are logged and the raw string is still
                // forwarded.
                if (!TextUtils.isEmpty(newstring)) {
                    try {
                        JSONObject jsonObject = new JSONObject(newstring);
                        String text = "";

                        Iterator<?> iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String tmpKey = "" + iter.next();
                            switch (tmpKey) {
                                case "pgs":
                                    // text is whatever the result key gave earlier in this loop.
                                    // If pgs comes before result, text is still empty and nothing
                                    // is added. For example, {"result":"hi","pgs":1} in that key
                                    // order adds "hi".
                                    int pgs = jsonObject.optInt("pgs");
                                    if (pgs == 1) {
                                        resultString += text;
                                    }
                                    break;

                                case "result":
                                    text = jsonObject.optString("result");
                                    // Removes the ASCII comma and question mark and the full-width
                                    // comma, full stop and question mark, then rewrites newstring
                                    // so the listener gets the stripped JSON.
                                    if (recognizer.removePunctuation && !TextUtils.isEmpty(text)) {
                                        text = text.replaceAll(",", "");
                                        text = text.replaceAll("[?]", "");
                                        text = text.replaceAll("，", "");
                                        text = text.replaceAll("。", "");
                                        text = text.replaceAll("？", "");

                                        jsonObject.put("result", text);
                                        newstring = jsonObject.toString();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        String err = Log.getStackTraceString(e);
                        PALogUtil.e(logTag, err);
                    }
                }

                if (isLast) {
                    synchronized (recognizer.lock) {
                        long time;
                        // Duration is rounded up to whole seconds. For example, startTime 10000
                        // and time 12300 give 2.3, so the duration is 3.
                        if (endTime == 0) {
                            time = System.currentTimeMillis();
                        } else {
                            time = endTime;
                        }
                        String start1 = FileUtil2.formatTime(startTime);
                        String end1 = FileUtil2.formatTime(time);
                        int duration = (int) Math.ceil((time - startTime) / 1000.0);

                        String result1 = resultString;

                        // The audio file is named after the session id. It gets .wav only when
                        // uploadFormat is "wav", otherwise .aac.
                        String sessionId1 = sessionId + ".aac";
                        switch (recognizer.uploadFormat) {
                            case "wav":
                                sessionId1 = sessionId + ".wav";
                                break;

                            case "aac":
                            default:
                                break;
                        }

                        // Upload record fields. text is the whole resultString built from pgs
                        // results, not the last chunk.
                        Map<String, String> params = new HashMap<>();
                        params.put("field", "APP");
                        params.put("type", "ASR");
                        params.put("interfaceType", "ASR_WS");
                        params.put("text", result1);
                        params.put("nlpText", "");
                        params.put("fileName", sessionId1);
                        params.put("appId", recognizer.appId);
                        params.put("sceneId", recognizer.sceneId);
                        params.put("userId", recognizer.userId);
                        params.put("system", "android");
                        params.put("env", recognizer.env);
                        params.put("startTime", start1);
                        params.put("endTime", end1);
                        params.put("errorCode", errorCode);
                        params.put("voiceDuration", "" + duration);

                        UploadTask uploadTask = new UploadTask();

                        uploadTask.setUploadFormat(recognizer.uploadFormat);
                        uploadTask.setOutputDir(recognizer.outputDir);
                        uploadTask.setFileName(sessionId);
                        uploadTask.setLogRecordUrl(recognizer.logRecordUrl);
                        uploadTask.setParams(params);
                        // The raw audio is expected at outputDir + sessionId + ".pcm". The encoded
                        // file goes to the same directory under the sessionId1 name.
                        uploadTask.setPcmPath(recognizer.outputDir + sessionId + ".pcm");
                        uploadTask.setAudioPath(recognizer.outputDir + sessionId1);
                        uploadTask.setOutputType(recognizer.outputType);
                        uploadTask.setSampleRate(16000);
                        // Reset before the upload thread starts, so the next session starts empty.
                        // startTime and sessionId are not reset; they are overwritten by the next
                        // onSessionID.
                        resultString = "";
                        errorCode = "0";
                        endTime = 0;

                        uploadTask.setListener(new UploadListener() {
                            @Override
                            public void onOutputFile(boolean result, String filepath) {
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putString("filepath", filepath);
                                msg.setData(bundle);
                                msg.what = ONOUTPUTFILE;
                                recognizer.uiHandler.sendMessage(msg);

                                PALogUtil.w(logTag, "---RecognizerListener---isLast---onOutputFile,success:" + result
                                        + ",filepath" + filepath);
                            }
                        });
                        // Runs the upload on its own thread so that this callback returns at once.
                        new Thread(uploadTask).start();
                    }
                }

                // Every result, including the last, is forwarded after any upload has started.
                // uiHandler clears listening when isLast is true.
                Message msg = Message.obtain();
                msg.what = ONRESULT;
                Bundle bundle = new Bundle();
                bundle.putString("result", newstring);
                bundle.putBoolean("isLast", isLast);
                msg.setData(bundle);
                recognizer.uiHandler.sendMessage(msg);
            }

            @Override
            public void onSpicedResult(RecognizerResult recognizerResult, boolean isLast) {
            }


            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                PALogUtil.w(logTag, "---RecognizerListener---onEvent");
            }

            @Override
            public void onSessionID(String id) {
                PALogUtil.w(logTag, "---RecognizerListener---onSessionID:" + id);

                // Session timing starts when the SDK reports the id, not when the start was
                // queued.
                startTime = System.currentTimeMillis();
                sessionId = id;
                Message msg = Message.obtain();
                msg.what = ONSESSIONID;
                Bundle bundle = new Bundle();
                bundle.putString("sid", id);
                msg.setData(bundle);
                recognizer.uiHandler.sendMessage(msg);
            }

            @Override
            public void onWakeUp(String result, int score) {
                PALogUtil.w(logTag, "---RecognizerListener---onWakeUp");
            }
        };

    }

    /**
     * 更新UI
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every PARecognizerListener and SessionListener callback
        // arrives on the main thread.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case ONRESULT:
                    PALogUtil.w(logTag, "get ui ONRESULT");
                    String result = bundle.getString("result");
                    boolean isLast = bundle.getBoolean("isLast");

                    // listening is cleared before the listener is called, so a start made inside
                    // onResult passes the 40011 check but may still hit the 1200 ms check.
                    if (isLast) {
                        synchronized (lock) {
                            listening = false;
                        }
                    }

                    if (listener != null) {
                        listener.onResult(result, isLast);
                    }

                    break;

                case ONBEGIN:
                    PALogUtil.w(logTag, "get ui ONBEGIN");
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                    break;

                case ONEND:
                    PALogUtil.w(logTag, "get ui ONEND");
                    if (listener != null) {
                        listener.onEndOfSpeech();
                    }
                    break;

                case ONERROR:
                    PALogUtil.e(logTag, "get ui ONERROR");
                    int errCode = bundle.getInt("errCode");
                    String errDes = bundle.getString("errDes");

                    // Any error ends the session as far as isListening and checkStart are
                    // concerned.
                    synchronized (lock) {
                        listening = false;
                    }
                    if (listener != null) {
                        listener.onError(errCode, errDes);
                    }
                    break;

                case ONVOL:
                    int vol = bundle.getInt("vol");

                    if (listener != null) {
                        listener.onVolumeChanged(vol);
                    }
                    PALogUtil.d(logTag, "---get ui vol:" + vol);
                    break;

                case ONOUTPUTFILE:
                    PALogUtil.w(logTag, "get ui ONOUTPUTFILE");
                    String filepath = bundle.getString("filepath");
                    if (listener != null) {
                        // The output file path is delivered through onResult with isLast false, so
                        // listeners see it among the text results.
                        listener.onResult(filepath, false);
                    }
                    break;

                case ONSESSIONID:
                    PALogUtil.w(logTag, "get ui ONSESSIONID");
                    String sid = bundle.getString("sid");

                    // The session id is dropped when no SessionListener has been set.
                    if (sessionListener != null) {
                        sessionListener.onSessionId(sid);
                    }

                    break;
            }
        }
    };


}
