/*
 * A single shared object wraps a speech recognizer and runs three kinds of session: the
 * recognizer's own recorder, audio pushed by the caller, or a file read on a separate thread. It
 * then sends the final recognized text to a text-understanding HTTP service and reports every
 * event back on the main thread. Public methods first rebuild the parameter string from login
 * config and check start conditions, then post NEW_SESSION, WRITE_AUDIO, END_SESSION, CANCEL_ASR
 * or UNINIT_ASR to a handler on a background looper, which drives the recognizer. The recognizer's
 * callbacks post ON* messages to uiHandler, which calls the caller's listeners; the final result
 * posts POST_ANALYSE back to the worker for the HTTP call and the log and audio upload. The
 * listening flag, guarded by lock, and the static lastStartTime together refuse a new start until
 * the last one has ended and at least 1200 ms have passed.
 */
package pingan.speech.nlp;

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

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import pingan.speech.asr.SessionListener;
import pingan.speech.login.LoginSDK;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.ReadFile;
import pingan.speech.util.UploadListener;
import pingan.speech.util.CipherUtil;
import pingan.speech.util.HttpClient2;
import pingan.speech.util.FileUtil2;
import pingan.speech.util.UploadTask;

public class PAUnderstander implements PAUnderstanderInterface {
    private static final String LOG_TAG = "PAUnderstander";

    /**
     * The ON* codes are the what values of messages that uiHandler handles on the main thread; the
     * 10000-range codes below are the what values of messages that the background
     * NLPDefaultHandler handles.
     */
    public static final int ONRESULT = 20000;//结果
    public static final int ONBEGIN = 20001;//开始录音
    public static final int ONEND = 20002;//结束录音
    public static final int ONTIMEOUT = 20003;//超时
    public static final int ONERROR = 20004;//错误信息
    public static final int ONVOL = 20005;//音量变化
    public static final int ONOUTPUTFILE = 20006;//保存音频文件名
    public static final int ONLASTRESULT = 20007;//结果
    public static final int ONSESSIONID = 20008;//sessionId变化

    public static final int INIT_ENGINE = 10000;//初始化引擎
    public static final int NEW_SESSION = 10001;//启动一次新的识别
    public static final int WRITE_AUDIO = 10002;//写语音
    public static final int END_SESSION = 10003;//结束识别
    public static final int UNINIT_ASR = 10004;//释放引擎
    public static final int CANCEL_ASR = 10005;//取消识别
    public static final int POST_ANALYSE = 10006;//后处理+文本理解

    /**
     * Carried as beginType in the NEW_SESSION bundle to pick how the recognizer is fed: its own
     * recorder, audio pushed through writeAudio, or a file read by ReadFile.
     */
    public static final int BEGIN_START_LISTENING = 30000;
    public static final int BEGIN_AUDIO_LISTENING = 30001;
    public static final int BEGIN_FILE_LISTENING = 30002;

    /**
     * Runs on the main looper, so every listener callback lands on the main thread whichever
     * thread posted the message. Each case reads the bundle keys its sender set, for example
     * errCode and errDes from reportError.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String result;
            boolean isLast;
            switch (msg.what) {
                // Partial results go only to midResultListener; the regular listener gets text
                // only through ONLASTRESULT.
                case ONRESULT://返回中间结果
                    PALogUtil.w(LOG_TAG, "get ui ONRESULT");
                    result = data.getString("result");
                    isLast = data.getBoolean("isLast");

                    if (midResultListener != null) {
                        midResultListener.onResult(result, isLast);
                    }
                    break;
                case ONBEGIN://开始录音
                    PALogUtil.w(LOG_TAG, "get ui ONBEGIN");
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                    break;
                case ONEND://结束录音
                    PALogUtil.w(LOG_TAG, "get ui ONEND");
                    if (listener != null) {
                        listener.onEndOfSpeech();
                    }
                    break;
                case ONERROR://错误信息
                    PALogUtil.e(LOG_TAG, "get ui ONERROR");
                    int errCode = data.getInt("errCode");
                    String errDes = data.getString("errDes");
                    // Clearing listening on an error lets checkStart accept the next start;
                    // without it every later start would fail with 40011.
                    synchronized (lock) {
                        listening = false;
                    }
                    if (listener != null) {
                        listener.onError(errCode, errDes);
                    }
                    break;
                case ONVOL:
                    int vol = data.getInt("vol");
                    if (listener != null) {
                        listener.onVolumeChanged(vol);
                    }
                    PALogUtil.d(LOG_TAG, "---get ui vol:" + vol);
                    break;
                case ONOUTPUTFILE:
                    PALogUtil.w(LOG_TAG, "get ui ONOUTPUTFILE");
                    // The same listener.onResult callback receives both the understood text
                    // (ONLASTRESULT) and the saved audio file path, so a listener must tell them
                    // apart by content.
                    if (listener != null) {
                        listener.onResult(data.getString("filepath"));
                    }
                    break;
                case ONLASTRESULT:
                    PALogUtil.w(LOG_TAG, "get ui ONLASTRESULT");
                    result = data.getString("result");
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    // A completed result ends the session for checkStart's purposes.
                    synchronized (lock) {
                        listening = false;
                    }
                    break;
                case ONSESSIONID:
                    PALogUtil.w(LOG_TAG, "get ui ONSESSIONID");
                    if (sessionListener != null) {
                        sessionListener.onSessionId(data.getString("sid"));
                    }
                    break;
            }
        }
    };

    private Context context;

    /**
     * Static, so the static NLPDefaultHandler and its recognizer listener can reach it. The
     * constructor creates it, and checkStart creates it again if it is null.
     */
    private static SpeechRecognizer recognizer;
    private SessionListener sessionListener;

    private PAUnderstanderListener listener;

    private NLPDefaultHandler handler;

    private String logRecordUrl;

    private String appId;//appId
    private String analysisUrl;//文本分析地址
    /**
     * Sent as sceneid in both the NEW_SESSION bundle and the extend_params string. setParams
     * replaces an empty or null value with "default".
     */
    private String sceneId = "default";//场景id
    private String userId = "";//用户id
    /**
     * Both timeouts hold millisecond strings that buildParams copies into the params; empty
     * strings produce "eos=," or "bos=,".
     */
    private String eosTimeout = "";//eos超时
    private String bosTimeout = "";//bos超时

    private String env;//部署环境

    /**
     * Appended to the params as vad_res only when it is not empty.
     */
    private String vadResult = "";
    private boolean asrEnabled;//语音转写功能是否开通
    private String handleTime = "";
    private String saveFile = "";
    private String outputDir;
    /**
     * True from a successful start request until a final result, an error, cancel, destroy or the
     * end of POST_ANALYSE. Writes happen under lock, while isListening and writeAudio read it
     * without lock.
     */
    private boolean listening = false;
    private boolean removePunctuation = false;
    /**
     * Lowercased by setParams. "wav" makes the uploaded file name end in .wav, and any other
     * value, including empty, gives .aac.
     */
    private String uploadFormat = "";

    private final Object lock = new Object();

    private PAUnderstanderResultListener resultListener;

    /**
     * Handles every recognizer start, write, stop, cancel and destroy on one background looper, so
     * these calls run in the order the public methods posted them. beginType, writing and readFile
     * hold the state of the current session only.
     */
    private static class NLPDefaultHandler extends Handler {
        private SessionHelper sessionHelper = null;
        /**
         * Gates WRITE_AUDIO. It is set only after an audio-mode start succeeds, and cleared on a
         * failed write, END_SESSION, CANCEL_ASR or UNINIT_ASR, so pushed audio before a start or
         * after a failure is dropped.
         */
        boolean writing = false;
        int beginType;
        ReadFile readFile;

        WeakReference<PAUnderstander> ownerRef;
        PAUnderstander owner;

        NLPDefaultHandler(PAUnderstander owner, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
            this.owner = ownerRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (owner == null) {
                return;
            }

            switch (msg.what) {
                case NEW_SESSION:
                    PALogUtil.w(LOG_TAG, "get msg NEW_SESSION");
                    Bundle data = msg.getData();
                    String sessionSceneId = data.getString("sceneid");
                    beginType = data.getInt("beginType");
                    String filePath = data.getString("filepath");

                    // A fresh SessionHelper is made per session from the scene id; its return
                    // value is only logged.
                    sessionHelper = new SessionHelper();
                    String session = sessionHelper.initSession("sceneid=" + sessionSceneId, null);
                    if (recognizer != null) {
                        int startResult;
                        switch (beginType) {
                            // Recorder mode posts no ONBEGIN here; it arrives later from the
                            // recognizer's onBeginOfSpeech callback. A failed start goes through
                            // reportError, whose ONERROR clears listening.
                            case BEGIN_START_LISTENING:
                                startResult = recognizer.startListening(recognizerListener);
                                if (startResult != 0) {
                                    owner.reportError(startResult, "启动失败", PALogUtil.getThisLine());
                                }

                                PALogUtil.w(LOG_TAG, "start finish sessionHelper:" + session + ",startResult:" + startResult);
                                break;
                            // Audio mode has no recorder, so ONBEGIN is posted at once and writing
                            // is opened for later WRITE_AUDIO messages.
                            case BEGIN_AUDIO_LISTENING:
                                startResult = recognizer.startListening(recognizerListener);
                                if (startResult == 0) {
                                    writing = true;
                                    owner.uiHandler.obtainMessage(ONBEGIN).sendToTarget();
                                } else {
                                    owner.reportError(startResult, "启动失败", PALogUtil.getThisLine());
                                }

                                PALogUtil.w(LOG_TAG, "audio finish sessionHelper:" + session + ",startResult:" + startResult);
                                break;
                            // File mode starts the recognizer first and only then starts the
                            // reader, so no chunk is written before the recognizer is listening.
                            case BEGIN_FILE_LISTENING:
                                startResult = recognizer.startListening(recognizerListener);
                                if (startResult == 0) {
                                    owner.uiHandler.obtainMessage(ONBEGIN).sendToTarget();

                                    readFile = new ReadFile(filePath);
                                    readFile.setListener(new ReadFile.ReadFileListener() {
                                        @Override
                                        public void onData(byte[] data, int len) {
                                            int ret = recognizer.writeAudio(data, 0, len);
                                            // A local copy is taken because END_SESSION or
                                            // CANCEL_ASR on the handler thread can set readFile to
                                            // null while this runs on the reader thread. A nonzero
                                            // write result cancels the reader so it stops feeding
                                            // a failed session.
                                            ReadFile currentReadFile = readFile;
                                            if (ret != 0 && currentReadFile != null) {
                                                currentReadFile.cancel();
                                            }
                                            PALogUtil.d(LOG_TAG, "file asr write data err:" + ret);
                                        }

                                        @Override
                                        public void onError(int errCode, String errDes) {
                                            owner.reportError(errCode, errDes, PALogUtil.getThisLine());
                                        }

                                        @Override
                                        public void onFinish() {
                                            // After a cancel the reader is gone and the
                                            // recognizer is not stopped again.
                                            if (recognizer != null && readFile != null) {
                                                recognizer.stopListening();
                                            }
                                        }
                                    });
                                    // Reading on its own thread keeps this handler free to process
                                    // END_SESSION or CANCEL_ASR while the file is still being fed.
                                    new Thread(readFile).start();
                                } else {
                                    owner.reportError(startResult, "启动失败", PALogUtil.getThisLine());
                                }

                                PALogUtil.w(LOG_TAG, "file finish sessionHelper:" + session + ",startResult:" + startResult);
                                break;
                        }
                        PALogUtil.d(LOG_TAG, "start finish");
                    } else {
                        PALogUtil.e(LOG_TAG, "start error: mIat is null");
                    }
                    break;
                // The offset and length from the caller go straight to recognizer.writeAudio. The
                // write result is only logged, and a nonzero one closes writing for the rest of
                // the session.
                case WRITE_AUDIO:
                    PALogUtil.d(LOG_TAG, "get msg WRITE_AUDIO");
                    data = msg.getData();
                    byte[] audioData = data.getByteArray("audioData");
                    int length = data.getInt("length");
                    int offset = data.getInt("offset");

                    if (audioData != null && recognizer != null && writing) {
                        int ret = recognizer.writeAudio(audioData, offset, length);
                        PALogUtil.w(LOG_TAG, "write audio data.len:"
                                + audioData.length + ",len:" + length + ",err:" + ret);
                        if (ret != 0) {
                            writing = false;
                        }
                    }
                    break;
                // Stopping rather than cancelling lets the recognizer deliver its final result,
                // which triggers POST_ANALYSE. The reader is set to null after cancel so its
                // onFinish does not stop the recognizer a second time.
                case END_SESSION:
                    PALogUtil.w(LOG_TAG, "get msg END_SESSION");
                    writing = false;
                    if (recognizer != null) {
                        recognizer.stopListening();
                    }

                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    break;
                // The reader is cancelled before the recognizer so no further chunk is written
                // into a cancelled session. The caller's cancel() has already cleared listening.
                case CANCEL_ASR:
                    PALogUtil.w(LOG_TAG, "get msg CANCEL_ASR");
                    writing = false;
                    if (readFile != null) {
                        readFile.cancel();
                        readFile = null;
                    }
                    if (recognizer != null) {
                        recognizer.cancel();
                    } else {
                        PALogUtil.d(LOG_TAG, "---mIat is null");
                    }
                    break;
                // Clearing instance makes the next createUnderstander build a new object with a
                // new thread. Quitting the looper ends this thread, so messages posted to this
                // handler afterwards are not handled.
                case UNINIT_ASR:
                    PALogUtil.w(LOG_TAG, "get msg UNINIT_ASR");
                    writing = false;
                    if (recognizer != null) {
                        recognizer.destroy();
                        instance = null;
                        getLooper().quit();
                    }

                    // Drops any messages still queued on this handler.
                    if (owner.handler != null) {
                        owner.handler.removeCallbacksAndMessages(null);
                    }
                    break;
                // Reads the snapshot bundle built in the last onResult. Analysis runs only when
                // the recognizer reported no error. Empty text skips the HTTP call and leaves
                // result empty, which is then reported as 10118.
                case POST_ANALYSE:
                    PALogUtil.w(LOG_TAG, "get msg POST_ANALYSE");
                    //开始做后处理和文本理解
                    data = msg.getData();
                    String url = data.getString("url");
                    String sid = data.getString("sid");
                    String text = data.getString("text");
                    String fileName = data.getString("fileName");

                    String appId = data.getString("appId");
                    String sceneId = data.getString("sceneId");
                    String userId = data.getString("userId");
                    String env = data.getString("env");
                    String startTime = data.getString("startTime");
                    String endTime = data.getString("endTime");
                    String errorCode = data.getString("errorCode");
                    String voiceDuration = data.getString("voiceDuration");
                    String saveFile = data.getString("saveFile");
                    String result = "";

                    String anlyErrMsg = "";
                    int anlyErr = 0;
                    // errorCode is the recognizer's error code as a string, "0" by default; any
                    // other value was already reported through reportError in onError, so here it
                    // is only logged.
                    if ("0".equals(errorCode)) {
                        if (text != null && !text.equals("")) {//开始文本理解
                            String encodedText;
                            try {
                                encodedText = URLEncoder.encode(text, "utf-8");
                            } catch (Exception e) {
                                // After an encoding failure the request is still sent with empty
                                // text, but anlyErr stays 20012, so an error is reported even if
                                // the post succeeds.
                                anlyErr = 20012;
                                anlyErrMsg = "无有效的参数";
                                PALogUtil.e(LOG_TAG, "---analyse---err:" + Log.getStackTraceString(e));
                                encodedText = "";
                            }

                            // Form-style body in which only the text is URL-encoded; appId,
                            // sceneId and env go in as they are.
                            String para = "text=" + encodedText + "&appId=" + appId + "&sceneId=" + sceneId + "&system=Android&env=" + env;
                            try {
                                PALogUtil.w(LOG_TAG, "---analyse---send,para:" + para);
                                result = HttpClient2.post(url, para);
                                PALogUtil.w(LOG_TAG, "---analyse---result:" + result);
                            } catch (Exception exp) {
                                PALogUtil.e(LOG_TAG, "---Exception:" + Log.getStackTraceString(exp));
                                anlyErrMsg = "网络异常";
                                anlyErr = 20003;
                            }
                        }

                        // A post that throws sets 20003, and any nonzero anlyErr wins over a
                        // result that was received.
                        if (anlyErr == 0) {//文本理解无异常
                            if (result != null && !result.equals("")) {
                                Message message = Message.obtain();
                                message.what = ONLASTRESULT;

                                Bundle bundle = new Bundle();
                                bundle.putString("result", result);
                                message.setData(bundle);

                                owner.uiHandler.sendMessage(message);
                            } else {
                                owner.reportError(10118, "未识别到声音", PALogUtil.getThisLine());
                            }
                        } else {
                            owner.reportError(anlyErr, anlyErrMsg, PALogUtil.getThisLine());
                            PALogUtil.e(LOG_TAG, "---analyse asr anlyErr:" + anlyErr + ",anlyErrMsg:" + anlyErrMsg);
                        }
                    } else {
                        PALogUtil.e(LOG_TAG, "---analyse asr postErrorCode:" + errorCode);
                    }

                    // Cleared whatever the outcome, so a new session can start once analysis and
                    // reporting are done.
                    synchronized (owner.lock) {
                        owner.listening = false;
                    }

                    //使用log服务上报数据
                    Map<String, String> propertyMap = new HashMap<>();
                    propertyMap.put("field", "APP");
                    propertyMap.put("type", "ASR,NLP");
                    propertyMap.put("interfaceType", "ASR_WS,NLP_HTTP");
                    propertyMap.put("text", text);
                    propertyMap.put("nlpText", result);
                    propertyMap.put("fileName", fileName);
                    propertyMap.put("appId", appId);
                    propertyMap.put("sceneId", sceneId);
                    propertyMap.put("userId", userId);
                    propertyMap.put("system", "android");
                    propertyMap.put("env", env);
                    propertyMap.put("startTime", startTime);
                    propertyMap.put("endTime", endTime);
                    propertyMap.put("errorCode", errorCode);
                    propertyMap.put("voiceDuration", voiceDuration);

                    // The upload runs on its own thread. Paths are built by plain concatenation:
                    // outputDir "/a/", sid "s1" and fileName "s1.aac" give "/a/s1.pcm" and
                    // "/a/s1.aac". A sample rate of 16000 matches the rate=16000 audio format in
                    // buildParams.
                    UploadTask uploadTask = new UploadTask();
                    uploadTask.setUploadFormat(owner.uploadFormat);
                    uploadTask.setOutputDir(owner.outputDir);
                    uploadTask.setFileName(sid);
                    uploadTask.setLogRecordUrl(owner.logRecordUrl);
                    uploadTask.setParams(propertyMap);
                    uploadTask.setPcmPath(owner.outputDir + sid + ".pcm");
                    uploadTask.setAudioPath(owner.outputDir + fileName);
                    uploadTask.setOutputType(saveFile);
                    uploadTask.setSampleRate(16000);
                    // Reports the produced file through ONOUTPUTFILE so the listener gets the path
                    // on the main thread.
                    uploadTask.setListener(new UploadListener() {
                        @Override
                        public void onOutputFile(boolean isRealtime, String filename) {
                            Message message = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("filepath", filename);
                            message.setData(bundle);

                            message.what = ONOUTPUTFILE;
                            owner.uiHandler.sendMessage(message);

                            PALogUtil.w(LOG_TAG, "---isLast---onOutputFile,success:" + isRealtime + ",filepath" + filename);
                        }
                    });
                    new Thread(uploadTask).start();

                    //删除残留的空文件
                    File emptyFile = new File(owner.outputDir + "_0.pcm");
                    if (emptyFile.exists()) {
                        emptyFile.delete();
                        PALogUtil.d(LOG_TAG, "---空文件，删除");
                    }
                    break;
            }
        }

        /**
         * Keeps per-session state across callbacks. onSessionID sets sessionId and startTime,
         * onEndOfSpeech sets endTime, onResult appends text and onError sets errorCode. All but
         * sessionId and startTime are reset after the final result so the next session starts
         * clean.
         */
        private RecognizerListener recognizerListener = new RecognizerListener() {
            private String sessionId;
            private long endTime;
            private long startTime;
            private String text = "";
            private String errorCode = "0";

            @Override
            public void onVolumeChanged(int volume, byte[] bytes) {
                Message message = Message.obtain();
                message.what = ONVOL;

                Bundle bundle = new Bundle();
                bundle.putInt("vol", volume);
                message.setData(bundle);

                owner.uiHandler.sendMessage(message);
            }

            @Override
            public void onBeginOfSpeech() {
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onBeginOfSpeech");
                owner.uiHandler.obtainMessage(ONBEGIN).sendToTarget();
            }

            @Override
            public void onError(SpeechError speechError) {
                // A null error is ignored. The code is kept as a string so POST_ANALYSE skips
                // analysis for this session.
                if (speechError != null) {
                    errorCode = "" + speechError.getErrorCode();
                    owner.reportError(speechError.getErrorCode(), speechError.getErrorDescription(), PALogUtil.getThisLine());
                }
            }

            @Override
            public void onEndOfSpeech() {
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onEndOfSpeech---type:" + beginType);

                // Marks the end of speech for voiceDuration; if this callback never comes, the
                // final onResult fills endTime in.
                endTime = System.currentTimeMillis();
                owner.uiHandler.obtainMessage(ONEND).sendToTarget();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // This local text is the JSON passed on as a partial result, which shadows the
                // field this.text that collects the plain recognized words for analysis.
                String text = "";
                if (recognizerResult != null) {
                    text = recognizerResult.getResultString();
                }
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onResult---result:" + text + ",isLast:" + isLast);

                if (!TextUtils.isEmpty(text)) {
                    try {
                        JSONObject object = new JSONObject(text);
                        String str = "";
                        // str carries the result text from the result key to the pgs check, so a
                        // pgs of 1 appends whatever result text was read before pgs in the
                        // object's key order. For example {"result":"你好","pgs":1} appends "你好".
                        for (Iterator iterator = object.keys(); iterator.hasNext(); ) {
                            String key = iterator.next() + "";
                            switch (key) {
                                case "result":
                                    str = object.optString("result");
                                    // Strips the ASCII comma and question mark (bracketed because
                                    // ? is a regex metacharacter) and the full-width comma, full
                                    // stop and question mark. "你好，世界。" becomes "你好世界", and the
                                    // JSON is rewritten so the partial result also shows the
                                    // stripped text.
                                    if (owner.removePunctuation && !TextUtils.isEmpty(str)) {
                                        //去除标点符号
                                        str = str.replaceAll(",", "")
                                                .replaceAll("[?]", "")
                                                .replaceAll("，", "")
                                                .replaceAll("。", "")
                                                .replaceAll("？", "");
                                        object.put("result", str);
                                        text = object.toString();
                                    }
                                    break;
                                case "pgs":
                                    int pgs = object.optInt("pgs");
                                    // Only a pgs of 1 adds to the collected text; any other value,
                                    // or a missing key (optInt gives 0), adds nothing.
                                    if (pgs == 1) {//追加
                                        this.text += str;
                                    }
                                    break;
                            }
                        }
                    } catch (Exception jsonExp) {
                        PALogUtil.e(LOG_TAG, Log.getStackTraceString(jsonExp));
                    }
                }

                // Every callback, including one with empty text, produces an ONRESULT carrying
                // isLast.
                Message message = Message.obtain();
                message.what = ONRESULT;

                Bundle bundle = new Bundle();
                bundle.putString("result", text);
                bundle.putBoolean("isLast", isLast);
                message.setData(bundle);

                owner.uiHandler.sendMessage(message);
                // Under owner.lock so the owner's settings that setParams changes under the same
                // lock, such as uploadFormat and sceneId, are read consistently.
                if (isLast) {
                    synchronized (owner.lock) {
                        //写文件名
                        String fileName;
                        // With sessionId "s1", format "wav" gives "s1.wav"; "" or any other value
                        // gives "s1.aac".
                        switch (owner.uploadFormat) {
                            case "wav":
                                fileName = sessionId + ".wav";
                                break;
                            default:
                                fileName = sessionId + ".aac";
                        }

                        String startTimeStr = FileUtil2.formatTime(startTime);
                        // Falls back to now when no end-of-speech callback came in this session,
                        // for example after a stop.
                        if (endTime == 0) {
                            endTime = System.currentTimeMillis();
                        }
                        String endTimeStr = FileUtil2.formatTime(endTime);
                        // Both times are in milliseconds and the division is in floating point,
                        // so Math.ceil rounds up to whole seconds: 2500 ms gives 3, 999 ms
                        // gives 1.
                        int voiceDuration = (int) Math.ceil((endTime - startTime) / 1000.0);

                        Message msg = Message.obtain();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("url", owner.analysisUrl);
                        bundle1.putString("sid", sessionId);
                        bundle1.putString("text", this.text);
                        bundle1.putString("fileName", fileName);
                        bundle1.putString("appId", owner.appId);
                        bundle1.putString("sceneId", owner.sceneId);
                        bundle1.putString("userId", owner.userId);
                        bundle1.putString("env", owner.env);
                        bundle1.putString("startTime", startTimeStr);
                        bundle1.putString("endTime", endTimeStr);
                        bundle1.putString("errorCode", errorCode);
                        bundle1.putString("voiceDuration", voiceDuration + "");
                        bundle1.putString("saveFile", owner.saveFile);

                        msg.what = POST_ANALYSE;
                        msg.setData(bundle1);
                        // Sent to the background handler so the HTTP call and upload run off the
                        // main thread and after any session messages already queued.
                        owner.handler.sendMessage(msg);

                        // Reset so the next session starts with empty text, a success code and
                        // no end time.
                        this.text = "";
                        errorCode = "0";
                        endTime = 0;
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onEvent");
            }

            @Override
            public void onWakeUp(String result, int score) {
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onWakeUp");
            }

            @Override
            public void onSessionID(String id) {
                PALogUtil.w(LOG_TAG, "---RecognizerListener---onSessionID:" + id);
                // Duration is measured from when the session id arrives, not from when start was
                // requested.
                startTime = System.currentTimeMillis();
                sessionId = id;

                Message message = Message.obtain();
                message.what = ONSESSIONID;

                Bundle bundle = new Bundle();
                bundle.putString("sid", id);
                message.setData(bundle);

                owner.uiHandler.sendMessage(message);
            }

            @Override
            public void onSpicedResult(RecognizerResult recognizerResult, boolean isLast) {
            }
        };
    }

    /**
     * The single shared object handed out by createUnderstander and cleared by UNINIT_ASR.
     */
    private static PAUnderstander instance;

    /**
     * HandlerThread.getLooper blocks until the thread has started its looper, so handler is ready
     * before the constructor returns.
     */
    private PAUnderstander(Context context) {
        this.context = context;

        recognizer = SpeechRecognizer.createRecognizer(context, null);

        HandlerThread thread = new HandlerThread("NLPDefaultThread");
        thread.start();
        Looper looper = thread.getLooper();
        handler = new NLPDefaultHandler(this, looper);

        // The configured end-of-speech timeout is in seconds and is stored in milliseconds: "10"
        // becomes "10000". An empty or null value gives "300000".
        eosTimeout = CipherUtil.decrypt(LoginSDK.getEosValue(), "CONFIG_KEY_PLACEHOLDER");
        if (eosTimeout == null || eosTimeout.equals("")) {
            eosTimeout = "300000";
        } else {
            eosTimeout = (Integer.valueOf(eosTimeout) * 1000) + "";
        }

        // outputDir goes into the params as output and is also the prefix for every file path that
        // POST_ANALYSE builds.
        outputDir = FileUtil2.getOutputDir();

        PALogUtil.w(LOG_TAG, "PAUnderstander---create--new");
    }

    /**
     * Synchronized so concurrent first calls create only one object. Later calls return it, and
     * the context they pass is not used.
     */
    public static synchronized PAUnderstander createUnderstander(Context context) {
        PALogUtil.w(LOG_TAG, "createUnderstander");
        if (instance == null) {
            instance = new PAUnderstander(context);
        }

        return instance;
    }

    //是否正在进行语音识别
    @Override
    public boolean isListening() {
        return listening;
    }

    /**
     * Static, so the 1200 ms spacing in checkStart also holds across an object recreated after
     * destroy.
     */
    private static long lastStartTime = 0;

    @Override
    public int startListening(PAUnderstanderListener understanderListener) {
        PALogUtil.w(LOG_TAG, "---startListening---begin");
        listener = understanderListener;
        int errorCode;

        String paramStr = buildParams();
        // The regex masks the token up to the next comma: "token=abc,bos=" is logged as
        // "token=***,bos=".
        PALogUtil.w(LOG_TAG, "---startListening---initParam:" + paramStr.replaceAll("token=[^,]*", "token=***"));
        //检测使用条件
        errorCode = checkStart(asrEnabled);
        if (errorCode == 0) {
            // A failed setParameter returns -1 without posting anything, leaving listening and
            // lastStartTime unchanged.
            if (handler != null && recognizer.setParameter("param", paramStr)) {
                //不指定音频源
                recognizer.setParameter("audio_source", null);
                //开启一次语音识别
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();//new新的bundle
                bundle.putString("sceneid", sceneId);
                bundle.putInt("beginType", BEGIN_START_LISTENING);
                bundle.putString("filepath", "");
                msg.setData(bundle);
                msg.what = NEW_SESSION;
                handler.sendMessage(msg);
                // Recording the start time and setting listening is what makes checkStart refuse
                // an immediate second start.
                synchronized (lock) {
                    //将使用条件更新为等待结果
                    lastStartTime = System.currentTimeMillis();
                    listening = true;
                }
            } else {
                errorCode = -1;
            }
        }

        PALogUtil.w(LOG_TAG, "---startListening---end:" + errorCode);
        return errorCode;
    }

    @Override
    public void stopListening() {
        PALogUtil.w(LOG_TAG, "---stopListening---");
        if (handler != null && recognizer != null) {
            handler.obtainMessage(END_SESSION).sendToTarget();
        }
    }

    @Override
    public int fileRecognizer(String filepath, PAUnderstanderListener understanderListener) {
        PALogUtil.w(LOG_TAG, "---fileRecognizer---begin filepath=" + filepath);
        listener = understanderListener;
        int errorCode;
        String paramStr = buildParams();
        PALogUtil.w(LOG_TAG, "---fileRecognizer---initParam:" + paramStr.replaceAll("token=[^,]*", "token=***"));
        //检测开通功能
        errorCode = checkStart(asrEnabled);
        if (errorCode == 0) {
            //清空eos和bos参数
            StringBuilder sb = new StringBuilder(paramStr);
            // Blanking example: "bos=5000.0,eos=10000.0,sceneid=default" becomes
            // "bos=,eos=,sceneid=default". The second search runs on the already-edited string,
            // which is also sb's content, so its indices match sb.
            int start = paramStr.indexOf("eos=");
            if (start != -1) {
                int end = paramStr.indexOf(",", start);
                paramStr = sb.replace(start, end + 1, "eos=,").toString();
            }
            start = paramStr.indexOf("bos=");
            if (start != -1) {
                int end = paramStr.indexOf(",", start);
                paramStr = sb.replace(start, end + 1, "bos=,").toString();
            }

            if (handler != null) {
                boolean ret;
                // The audio_source value is the same as in prepareWriteAudio, and either
                // setParameter failing gives -1.
                ret = recognizer.setParameter("param", paramStr);
                ret = ret && recognizer.setParameter("audio_source",
                        Integer.toString(-2));
                if (ret) {
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString("sceneid", sceneId);
                    bundle.putInt("beginType", BEGIN_FILE_LISTENING);
                    bundle.putString("filepath", filepath);
                    msg.setData(bundle);
                    msg.what = NEW_SESSION;
                    handler.sendMessage(msg);
                    synchronized (lock) {
                        lastStartTime = System.currentTimeMillis();
                        listening = true;
                    }
                } else {
                    errorCode = -1;
                }
            } else {
                errorCode = -1;
            }
        }

        PALogUtil.w(LOG_TAG, "---fileRecognizer---end:" + errorCode);
        return errorCode;
    }

    @Override
    public int writeAudio(byte[] audioData, int offset, int length) {
        int ret = -1;
        if (handler != null && listening) {
            Message msg = Message.obtain();
            msg.what = WRITE_AUDIO;

            Bundle bundle = new Bundle();
            bundle.putByteArray("audioData", audioData);
            bundle.putInt("length", length);
            bundle.putInt("offset", offset);
            msg.setData(bundle);

            handler.sendMessage(msg);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int prepareWriteAudio(PAUnderstanderListener understanderListener) {
        PALogUtil.w(LOG_TAG, "---prepareWriteAudio---begin");
        listener = understanderListener;
        int errorCode = 0;
        String paramStr = buildParams();//设置参数
        PALogUtil.w(LOG_TAG, "---prepareWriteAudio---initParam:" + paramStr.replaceAll("token=[^,]*", "token=***"));
        //检查开通功能和使用条件
        errorCode = checkStart(asrEnabled);
        if (errorCode == 0) {
            if (handler != null) {
                boolean ret = recognizer.setParameter("param", paramStr);
                ret = ret && recognizer.setParameter("audio_source", Integer.toString(-2));
                if (ret) {
                    //开启一次语音识别
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();//new新的bundle
                    bundle.putString("sceneid", sceneId);
                    bundle.putInt("beginType", BEGIN_AUDIO_LISTENING);
                    bundle.putString("filepath", "");
                    msg.setData(bundle);
                    msg.what = NEW_SESSION;
                    handler.sendMessage(msg);
                    synchronized (lock) {
                        //将使用条件更新为等待结果
                        lastStartTime = System.currentTimeMillis();
                        listening = true;
                    }
                } else {
                    errorCode = -1;
                }
            } else {
                errorCode = -1;
            }
        } else {
            errorCode = -1;
        }

        PALogUtil.w(LOG_TAG, "---prepareWriteAudio---end:" + errorCode);
        return errorCode;
    }

    @Override
    public void stopWriteAudio() {
        PALogUtil.w(LOG_TAG, "---stopWriteAudio---");
        if (handler != null && recognizer != null) {
            handler.obtainMessage(END_SESSION).sendToTarget();
        }
    }

    @Override
    public void cancel() {
        PALogUtil.w(LOG_TAG, "---cancel---");
        if (handler != null && recognizer != null) {
            handler.obtainMessage(CANCEL_ASR).sendToTarget();
        }
        synchronized (lock) {
            listening = false;
        }
    }

    @Override
    public void destroy() {
        PALogUtil.w(LOG_TAG, "---destroy---");

        if (handler != null) {
            handler.obtainMessage(UNINIT_ASR).sendToTarget();
        }

        uiHandler.removeCallbacksAndMessages(null);

        synchronized (lock) {
            listening = false;
        }
    }

    @Override
    public boolean setParams(String key, String value) {
        boolean ret = true;
        PALogUtil.w(LOG_TAG, "---setParams---key:" + key + "--value:" + value);
        switch (key) {
            case "sceneid=":
                if (value == null || value.equals("")) {
                    value = "default";
                }
                synchronized (lock) {
                    sceneId = value;
                }
                break;
            case "uid=":
                userId = value;
                break;
            case "eos=":
                // Seconds become milliseconds as a double string: "1.5" gives "1500.0". An
                // unparsable value gives "0.0", and "", "0" or null are stored as they are.
                if (value != null && !value.equals("") && !value.equals("0")) {
                    double num = 0.0;
                    try {
                        num = Double.valueOf(value) * 1000;
                    } catch (Exception exp) {
                        PALogUtil.e(LOG_TAG, Log.getStackTraceString(exp));
                    }

                    eosTimeout = num + "";
                } else {
                    eosTimeout = value;
                }
                break;
            case "bos=":
                if (value != null && !value.equals("") && !value.equals("0")) {
                    double num = 0.0;
                    try {
                        num = Double.valueOf(value) * 1000;
                    } catch (Exception exp) {
                        PALogUtil.e(LOG_TAG, Log.getStackTraceString(exp));
                    }

                    bosTimeout = num + "";
                } else {
                    bosTimeout = value;
                }
                break;
            case "REMOVE_PUNCTUATION":
                synchronized (lock) {
                    // Only "true", in any case, enables stripping; any other value, null included,
                    // disables it.
                    removePunctuation = "true".equalsIgnoreCase(value);
                }
                break;
            case "UPLOAD_FILE_FORMAT":
                // An empty or null value keeps the previous format.
                if (value != null && !"".equals(value)) {
                    synchronized (lock) {
                        uploadFormat = value.toLowerCase();
                    }
                }
                break;

            case "handle_time=":
                // The stored values are read by buildParams on the next start; saveFile is also
                // the output type passed to the upload task.
                handleTime = value;
                break;
            case "output=":
                saveFile = value;
                break;
            case "vad_res=":
                vadResult = value;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    //错误报告
    private void reportError(int errorCode, String errorMsg, int line) {
        // Callable from any thread, since it only posts ONERROR to the main thread, where
        // listening is cleared and the listener told. The line argument is only logged.
        PALogUtil.e(LOG_TAG, "errCode:" + errorCode + ",errorMsg:" + errorMsg + ",from:" + line);
        Message msg = Message.obtain();
        msg.what = ONERROR;

        Bundle bundle = new Bundle();
        bundle.putInt("errCode", errorCode);
        bundle.putString("errDes", errorMsg);
        msg.setData(bundle);

        uiHandler.sendMessage(msg);
    }

    //文本理解功能
    @Override
    public int analyseText(String text, PAUnderstanderResultListener listener) {
        // Does not call buildParams, so it relies on asrEnabled, analysisUrl, appId and env from
        // the last start call; before any start, asrEnabled is false and 40002 is returned.
        // Results come back through the same ONLASTRESULT and ONERROR messages that speech
        // sessions use.
        resultListener = listener;
        int result = 0;
        PALogUtil.w(LOG_TAG, "---analyseText---text:" + text + ",listener:" + resultListener);

        if (asrEnabled) {
            if (analysisUrl != null && !analysisUrl.equals("")) {
                TextRunnable textRunnable = new TextRunnable(text, appId, sceneId, env,
                        analysisUrl, new TextRunnable.ResultListener() {
                    @Override
                    public void onResult(int err, String des) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();

                        // err 0 means des is the understood text; otherwise des is the error
                        // description.
                        if (err == 0) {
                            msg.what = ONLASTRESULT;
                            bundle.putString("result", des);
                        } else {
                            msg.what = ONERROR;
                            bundle.putInt("errCode", err);
                            bundle.putString("errDes", des);
                        }

                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);
                    }
                });
                // The HTTP work runs on a new thread, and this method returns 0 at once.
                new Thread(textRunnable).start();
            } else {
                result = 41001;
                String errMsg = "初始化错误，后台配置为空";
                if (resultListener != null) {
                    reportError(result, errMsg, PALogUtil.getThisLine());
                }
                PALogUtil.e(LOG_TAG, "---analyseText---result:" + result + ",msg:" + errMsg);
            }
        } else {
            result = 40002;
            String errMsg = "未开通语音理解功能";
            if (resultListener != null) {
                reportError(result, errMsg, PALogUtil.getThisLine());
            }
            PALogUtil.e(LOG_TAG, "---analyseText---result:" + result + ",msg:" + errMsg);
        }

        return result;
    }

    @Override
    public void setOnMidResultListener(PAUnderstanderMidResultListener listener) {
        // Set once and kept for later sessions; uiHandler checks it for null before each partial
        // result.
        this.midResultListener = listener;
    }

    private PAUnderstanderMidResultListener midResultListener;

    /**
     * Refreshes appId, env, the URLs, the token and asrEnabled from decrypted login config on
     * every call; a non-empty uaps URL replaces the engine URL.
     */
    private String buildParams() {
        StringBuilder params = new StringBuilder();
        String tempUrl, token_asr;

        appId = CipherUtil.decrypt(LoginSDK.getAPPID(), "CONFIG_KEY_PLACEHOLDER");
        tempUrl = CipherUtil.decrypt(LoginSDK.getEngineUrl(), "CONFIG_KEY_PLACEHOLDER");
        env = CipherUtil.decrypt(LoginSDK.getENV(), "CONFIG_KEY_PLACEHOLDER");
        logRecordUrl = CipherUtil.decrypt(LoginSDK.getLogRecordUrl(), "CONFIG_KEY_PLACEHOLDER");
        analysisUrl = CipherUtil.decrypt(LoginSDK.getAnalysisUrl(), "CONFIG_KEY_PLACEHOLDER");
        String tempUapsUrl = CipherUtil.decrypt(LoginSDK.getUapsUrl(), "CONFIG_KEY_PLACEHOLDER");
        token_asr = CipherUtil.decrypt(LoginSDK.getUapsTokenAsr(), "CONFIG_KEY_PLACEHOLDER");
        asrEnabled = LoginSDK.getFunctionASR();//是否开通语音库

        if (!TextUtils.isEmpty(tempUapsUrl)) {
            tempUrl = tempUapsUrl;
        }

        // extend_params wraps a quoted inner list in JSON, for example
        // {"params":"ability=ab_asr,token=T,bos=,eos=300000,sceneid=default"}, followed by a
        // comma.
        params.append("extend_params=")
                .append("{\"params\":")
                .append("\"ability=ab_asr,token=").append(token_asr).append(",")
                .append("bos=").append(bosTimeout).append(",")
                .append("eos=").append(eosTimeout).append(",")
                .append("sceneid=").append(sceneId).append("\"")
                .append("},");

        // Every entry ends with a comma, the last one included.
        params.append("appid=").append(appId).append(",")
                .append("url=").append(tempUrl).append(",")
                .append("time_out=3,svc=iat,auf=audio/L16;rate=16000,aue=speex-wb,type=1,")
                .append("uid=").append(userId).append(",")//用户id
                .append("handle_time=").append(handleTime).append(",")
                .append("iat_time_out=300,")
                .append("res=1,")
                .append("mi=160,")
                .append("output=").append(outputDir).append(",");

        if (!TextUtils.isEmpty(vadResult)) {
            params.append("vad_res=").append(vadResult).append(",");
        }
        return params.toString();
    }

    //检测开通功能和使用条件
    private int checkStart(boolean asrEnabled) {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(context, null);
        }

        if (TextUtils.isEmpty(appId)) {//检测appId是否为空
            if (listener != null) {
                reportError(41001, "初始化错误，后台配置为空", PALogUtil.getThisLine());
            }
            PALogUtil.e(LOG_TAG, "---checkStart---error end:config empty ");
            return 41001;
        }

        int result = 0;
        if (asrEnabled) {//检测时间间隔是否合理
            if ((System.currentTimeMillis() - lastStartTime) < 1200) {
                result = 40010;
            } else if (listening) {//检测是否在识别等待结果
                result = 40011;
            }
        } else {
            result = 40002;
            if (listener != null) {
                reportError(result, "未开通语音理解功能", PALogUtil.getThisLine());
            }
        }

        PALogUtil.w(LOG_TAG, "---checkStart---end:" + result);
        return result;
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        PALogUtil.w(LOG_TAG, "---setSessionListener---");
        this.sessionListener = listener;
    }
}
