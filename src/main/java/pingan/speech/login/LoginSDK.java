/*
 * Holds process-wide speech SDK configuration in static fields and fills them from one of three
 * sources: a remote config service, an encrypted copy cached in PrefsStore, or values the caller
 * supplies. initialSDK picks between the cached copy and a fresh fetch by comparing the app
 * version and the last save time. The fetch runs in InitSDKConfigTask, and both the cached and
 * fetched text go through parseConfigInfo. The outcome reaches a single InitSDKListener, which is
 * cleared after its first call, so the listener and debug settings must be set before initialSDK.
 */
package pingan.speech.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.util.Logs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.util.CipherUtil;
import pingan.speech.util.FileUtil2;
import pingan.speech.util.HttpClient2;
import pingan.speech.util.LogCleaner;
import pingan.speech.util.PALogUtil;
import pingan.speech.util.PrefsStore;
import pingan.speech.util.RecorderProbe;

public final class LoginSDK {

    public static final String PRD = "prd";
    public static final String STG = "stg";

    private static final String TAG = LoginSDK.class.getSimpleName();
    /**
     * Lazily created singleton; only permissionListener and the recorder permission check use
     * instance state, everything else is static.
     */
    private static LoginSDK instance;

    /**
     * Package name plus channel, sent as the bundleId parameter of the config request; initialSDK
     * sets it before any fetch starts.
     */
    private static String loginMessage; // bundleid

    /**
     * Returned by getSDKVersion and logged at the start of each initialSDK overload shown.
     */
    private static final String SDK_VERSION = "v2.1.3_20190606";

    private static boolean functionAsr; // asr service
    private static boolean functionNlp; // nlp service
    private static boolean functionTts; // tts service
    private static String eosValue; // vad eos value

    private static String appId; // appid
    private static String functionValue; // service flag value
    private static String engineUrl; // engine url
    private static String analysisUrl = "";
    private static String recognizeOptimizeUrl = "";
    private static String logRecordUrl = ""; // log record url
    private static String env = "";

    /**
     * One-shot: every path that reports an init outcome sets this to null afterwards, so a
     * registration receives at most one callback.
     */
    private static InitSDKListener initSdkListener;
    private OnCallPermissionListener permissionListener;

    /**
     * Read by initialSDK when it sets the Logs flags, so changing it after initialSDK does not
     * change those flags.
     */
    private static boolean debugMode; // 是否开启调试模式

    private static String versionName;
    private static int versionCode;
    /**
     * Time of the current initialSDK call; saved with a successful fetch so the next start can
     * measure how old the cache is.
     */
    private static long updateTime;

    private static String uapsUrl; // uaps
    private static String uapsTokenAsr; // uaps_token_asr
    private static String uapsTokenTts; // uaps_token_tts
    private static String basePath = FileUtil2.getLogDir();

    private LoginSDK() {}

    public static synchronized LoginSDK getInstance() {
        if (instance == null) {
            instance = new LoginSDK();
        }

        return instance;
    }

    public static void initialSDK(final Context context, final String channel) {
        PALogUtil.w(TAG, "---initialSDK---SDKVersion:" + SDK_VERSION);

        PrefsStore sp = new PrefsStore("initSDKSP", context.getApplicationContext());
        int versionCodeLast = sp.getInt("VersionCode", 0);
        String versionNameLast = sp.getString("VersionName", "");

        // If no UpdateTime was saved, the default is now, so the difference is 0 and only the
        // version comparison decides.
        updateTime = System.currentTimeMillis();
        long updateTimeLast = sp.getLong("UpdateTime", updateTime);
        long updateTimeDvalue = updateTime - updateTimeLast;

        loginMessage = context.getApplicationContext().getPackageName() + channel;
        PALogUtil.w(TAG, "initialSDK---loginMsg=" + loginMessage);
        String loginConfig = sp.getString("SDK_CONFIG", null);

        Logs.setSaveFlag(debugMode, basePath);
        Logs.setPerfFlag(debugMode);
        Logs.setPrintFlag(debugMode);

        SpeechUtility.createUtility(context, null);

        PALogUtil.w(TAG, "---initialSDK---debugMode=" + debugMode + "--BASE_PATH=" + basePath);

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            // When the package lookup fails, fixed fallback version values are used and failure is
            // reported, yet init continues; because the listener is cleared, the later config
            // outcome is not reported to it.
            PALogUtil.e(TAG, "---initialSDK---" + Log.getStackTraceString(e));

            versionName = "temp_version";
            versionCode = 999;

            if (initSdkListener != null) {
                initSdkListener.onInitSDKState(false,
                        new PASpeechSDKError(41003, "初始化错误，获取应用版本信息失败"));
                initSdkListener = null;
            }
        }

        PALogUtil.d(TAG, "---initialSDK---vCodeThis=" + versionCode + "--vNameThis=" + versionName);

        // The cache is reused only if version code and name both match the saved ones and the last
        // save is at most 86400000 * 7 = 604,800,000 ms (7 days) old; a save 8 days ago gives
        // 691,200,000 and takes the fetch path.
        if (versionCode == versionCodeLast && versionName.equals(versionNameLast) && updateTimeDvalue <= 86400000 * 7) {
            PALogUtil.d(TAG, "---initialSDK---old version---");

            if (loginConfig != null && !loginConfig.equals("")) {
                String loginConfigNew;

                try {
                    // The cached value is the encrypted response body saved by handleConfigResult,
                    // so it is decrypted here before parsing.
                    loginConfigNew = CipherUtil.decryptConfig(loginConfig, "CONFIG_KEY_00001");
                } catch (Exception e) {
                    PALogUtil.e(TAG, "---initialSDK---decode err:" + Log.getStackTraceString(e));

                    // After a decrypt failure the empty string goes to parseConfigInfo, which
                    // returns false; the listener was already cleared, so no second callback
                    // follows.
                    loginConfigNew = "";

                    if (initSdkListener != null) {
                        initSdkListener.onInitSDKState(false,
                                new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                        initSdkListener = null;
                    }
                }

                // Only UpdateTime is refreshed on success, which restarts the 7-day window without
                // rewriting the config or version.
                if (parseConfigInfo(loginConfigNew)) {
                    sp.putLong("UpdateTime", updateTime);
                }
            } else {
                // SP中无配置信息
                new InitSDKConfigTask(context).execute();
            }
        } else {
            // 客户端无version sp(清空了,或 版本号不一样构成条件),或者 版本号不相等，更新时间差 大于7天 都会从后台请数据
            PALogUtil.d(TAG, "---initialSDK---new version/updateTime");
            // Runs asynchronously, so initialSDK returns before the config is known and the static
            // fields keep their earlier values until the result is handled.
            new InitSDKConfigTask(context).execute();
        }

        // 删除临时文件
        try {
            // Temp files are removed on a separate thread so initialSDK does not wait for
            // deletion; any exception here is only logged and does not affect the init outcome.
            LogCleaner cleaner = new LogCleaner();
            cleaner.setSrcDir(FileUtil2.getTempDir());
            Thread t1 = new Thread(cleaner);
            t1.start();

            PALogUtil.i(TAG, "---initialSDK--del temp...");

            PALogUtil.setAutoClean(true, 5);
        } catch (Exception e) {
            PALogUtil.e(TAG, "---initialSDK---delete temp file error:" + Log.getStackTraceString(e));
        }

        PALogUtil.d(TAG, "---initialSDK finish---");
    }

    public static void initialSDK(Context context) {
        // Same as an empty channel, so loginMessage is just the package name.
        initialSDK(context, "");
    }

    // 解析配置信息,boolean是否成功
    private static boolean parseConfigInfo(String configInfo) {
        PALogUtil.w(TAG, "---obtainConfigInfo---in：" + configInfo);

        // Null, empty and these sentinel strings count as no config: error 41001 is reported and
        // false returned without touching any stored field.
        if (null == configInfo || configInfo.equals("") || "noApp".equals(configInfo)
                || "null".equals(configInfo) || "app is null".equals(configInfo)) {
            if (initSdkListener != null) {
                initSdkListener.onInitSDKState(false,
                        new PASpeechSDKError(41001, "初始化错误，后台配置为空"));
                initSdkListener = null;
            }

            PALogUtil.e(TAG, "---obtainConfigInfo---null || noApp:");
            return false;
        }

        boolean success = false;

        try {
            JSONObject jo = new JSONObject(new JSONTokener(configInfo));

            // Each recognised key overwrites its static field; keys absent from the JSON leave
            // values from an earlier parse or setter in place, and unknown keys are ignored.
            Iterator<String> iterator = jo.keys();

            while (iterator.hasNext()) {
                // Concatenating "" turns a null key into "null" instead of letting the string
                // switch throw.
                switch (iterator.next() + "") {
                    case "APP_ID":
                        appId = jo.getString("APP_ID");
                        break;
                    case "ENGINE_URL":
                        engineUrl = jo.getString("ENGINE_URL");
                        break;
                    case "FUNCTION_VALUE":
                        functionValue = jo.getString("FUNCTION_VALUE");
                        break;
                    case "ENV":
                        env = jo.getString("ENV");
                        break;
                    case "LOG_RECORD_URL":
                        logRecordUrl = jo.getString("LOG_RECORD_URL");
                        break;
                    case "ANALYSIS_URL":
                        analysisUrl = jo.getString("ANALYSIS_URL");
                        break;
                    case "RECOGNIZE_OPTIMIZE_URL":
                        recognizeOptimizeUrl = jo.getString("RECOGNIZE_OPTIMIZE_URL");
                        break;
                    case "EOS_VALUE":
                        eosValue = jo.getString("EOS_VALUE");
                        break;
                    case "UAPS_URL":
                        // The UAPS keys use optString, unlike the getString calls above.
                        uapsUrl = jo.optString("UAPS_URL");
                        break;
                    case "UAPS_TOKEN_ASR":
                        uapsTokenAsr = jo.optString("UAPS_TOKEN_ASR");
                        break;
                    case "UAPS_TOKEN_TTS":
                        uapsTokenTts = jo.optString("UAPS_TOKEN_TTS");
                        break;
                }
            }

            if (null != functionValue && !functionValue.equals("")) {
                // FUNCTION_VALUE is read as bits: bit 2 is NLP, bit 1 is TTS and bit 0 is ASR;
                // e.g. "5" is binary 101, giving NLP and ASR on and TTS off.
                try {
                    // 获取功能项
                    int functionValueInt = Integer.valueOf(functionValue);

                    functionNlp = 1 == (functionValueInt >> 2 & 0x01) ? true : false;
                    functionTts = 1 == (functionValueInt >> 1 & 0x01) ? true : false;
                    functionAsr = 1 == (functionValueInt >> 0 & 0x01) ? true : false;
                } catch (Exception e) {
                    // A non-numeric value reports 41004 and clears the listener, but parsing goes
                    // on with the flags unchanged; if APP_ID and ENGINE_URL are set, the method
                    // still returns true without a second callback.
                    if (initSdkListener != null) {
                        initSdkListener.onInitSDKState(false,
                                new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                        initSdkListener = null;
                    }

                    PALogUtil.e(TAG, "---obtainConfigInfo---function--error:" + Log.getStackTraceString(e));
                }
            }

            // Success needs only a non-empty APP_ID and ENGINE_URL; every other key is optional.
            if (null == appId || appId.equals("") || engineUrl == null || engineUrl.equals("")) {
                if (initSdkListener != null) {
                    initSdkListener.onInitSDKState(false,
                            new PASpeechSDKError(41001, "初始化错误，后台配置为空"));
                    initSdkListener = null;
                }

                PALogUtil.e(TAG, "---obtainConfigInfo---appid | url empty");
            } else {
                if (initSdkListener != null) {
                    initSdkListener.onInitSDKState(true, null);
                    initSdkListener = null;
                }
                PALogUtil.w(TAG, "---obtainConfigInfo---success!!!");
                success = true;
            }
        } catch (JSONException e) {
            if (initSdkListener != null) {
                initSdkListener.onInitSDKState(false,
                        new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                initSdkListener = null;
            }

            PALogUtil.e(TAG, "---obtainConfigInfo---Exception---config err---" + Log.getStackTraceString(e));
        }

        return success;
    }

    private void checkRecorderPermission() {
        // Probes the microphone on a new thread, so the permission callbacks arrive on that thread
        // rather than on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecorderProbe recorderProbe  = RecorderProbe.getInstance();
                // Logged as start_err; it keeps this initial value when startRecord throws before
                // returning.
                int           audio_src_type = 400;

                try {
                    // 短暂录音后根据录音文件大小判断是否有录音权限
                    audio_src_type = recorderProbe.startRecord();

                    // Records for about 100 ms before stopping, giving the probe file time to
                    // receive data.
                    Thread.sleep(100);

                } catch (Exception e) {
                    PALogUtil.e(TAG, "---checkRecorderPermission---Exception" + Log.getStackTraceString(e));
                } finally {
                    // stopRecord sits in finally so the recorder is stopped even when start or
                    // sleep throws.
                    recorderProbe.stopRecord();

                    // A file size of -1 or 0 counts as no permission; any other size counts as
                    // granted.
                    if (recorderProbe.getFileSize() == -1) {
                        PALogUtil.e(TAG,
                                "---checkRecorderPermission---fileSize=-1---start_err=" + audio_src_type);
                        if (permissionListener != null) {
                            permissionListener.onAcquirePermissionFail();
                        }
                    } else if (recorderProbe.getFileSize() == 0) {
                        PALogUtil.e(TAG,
                                "---checkRecorderPermission---fileSize=0---start_err=" + audio_src_type);
                        if (permissionListener != null) {
                            permissionListener.onAcquirePermissionFail();
                        }
                    } else {
                        PALogUtil.w(TAG,
                                "---checkRecorderPermission---fileSize=" + recorderProbe.getFileSize() + "---start_err=" + audio_src_type);
                        if (permissionListener != null) {
                            permissionListener.onAcquirePermissionSuccess();
                        }
                    }

                    // The probe file is deleted after the check in every outcome.
                    File file = new File(RecorderProbe.getFilePath());

                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * Each string getter passes its stored field through decryptValue on every call; no result is
     * cached.
     */
    public static String getAnalysisUrl() {
        return CipherUtil.decryptValue(analysisUrl, "VALUE_KEY_000001");
    }

    public static String getLogRecordUrl() {
        return CipherUtil.decryptValue(logRecordUrl, "VALUE_KEY_000001");
    }

    public static String getENV() {
        return CipherUtil.decryptValue(env, "VALUE_KEY_000001");
    }

    public static String getAPPID() {
        return CipherUtil.decryptValue(appId, "VALUE_KEY_000001");
    }

    public static String getEngineUrl() {
        return CipherUtil.decryptValue(engineUrl, "VALUE_KEY_000001");
    }

    /**
     * The function flags are plain booleans, set from FUNCTION_VALUE or forced to true by the
     * local-config, dev-mode and fallback paths.
     */
    public static boolean getFunctionASR() {
        return functionAsr;
    }

    public static boolean getFunctionNLP() {
        return functionNlp;
    }

    public static boolean getFunctionTTS() {
        return functionTts;
    }

    public static String getEosValue() {
        return CipherUtil.decryptValue(eosValue, "VALUE_KEY_000001");
    }

    public static String getUapsUrl() {
        return CipherUtil.decryptValue(uapsUrl, "VALUE_KEY_000001");
    }

    public static String getUapsTokenAsr() {
        return CipherUtil.decryptValue(uapsTokenAsr, "VALUE_KEY_000001");
    }

    public static String getUapsTokenTts() {
        return CipherUtil.decryptValue(uapsTokenTts, "VALUE_KEY_000001");
    }

    // 实现接口
    public interface OnCallPermissionListener {
        void onAcquirePermissionSuccess();

        void onAcquirePermissionFail();
    }

    // 设置录音权限监听器并检测录音权限
    public void setOnCallPermissionListener(OnCallPermissionListener permissionListener) {
        // Each call replaces the listener and starts a new probe thread.
        this.permissionListener = permissionListener;
        checkRecorderPermission();
    }

    // 设置 初始化SDK 是否成功 监听器
    public static void setOnCallInitSDKStateListener(InitSDKListener listener) {
        // Must be set before initialSDK, since the outcome can be reported synchronously on the
        // cached path or during the version lookup.
        initSdkListener = listener;
    }

    // 开启本地调试模式，初始化回调时使用传入的配置
    public static void devMode(final Context context, final String url, final String appId, final String env, final InitSDKListener listener) {
        // Turning debugMode on before initialSDK makes its Logs setup enable saving, perf and
        // print logging.
        debugMode = true;

        // Whenever an outcome arrives, success or failure, the wrapper overwrites app id, engine
        // URL, env, UAPS URL and the three flags with the given values, then forwards the original
        // status. listener must be non-null because the wrapper calls it directly.
        LoginSDK.setOnCallInitSDKStateListener(new InitSDKListener() {
            @Override
            public void onInitSDKState(boolean status, PASpeechSDKError error) {
                functionAsr = true;
                functionTts = true;
                functionNlp = true;
                LoginSDK.appId = appId;
                engineUrl = url;
                LoginSDK.env = env;
                uapsUrl = "";

                listener.onInitSDKState(status, error);
            }
        });

        // Runs the normal cached-or-fetch flow with an empty channel; fields the wrapper does not
        // set, such as the log and analysis URLs, keep what that flow parsed.
        initialSDK(context);

        PALogUtil.d(TAG, "---open dev mode");
    }

    public static String setSaveLog(boolean flag, String path) {
        PALogUtil.w(TAG, "---setSaveLog---save:" + flag + ",path:" + path);
        // A null or empty path falls back to the default log dir; the returned string is the
        // directory actually handed to PALogUtil.
        String path1 = path;

        if (path == null || path.equals("")) {
            path1 = FileUtil2.getLogDir();
        }

        PALogUtil.setSaveFlag(flag, path1);
        return path1;
    }

    public static void setDebugLog(boolean dbg, String path) {
        // Only affects later initialSDK calls, which read debugMode and basePath; an empty path
        // keeps the current basePath.
        debugMode = dbg;

        if (!TextUtils.isEmpty(path)) {
            basePath = path;
        }
    }

    /**
     * Bypasses both the config service and the cache: it sets URL, app id, env and all three
     * functions directly and never calls the init listener.
     */
    public static void initialSDK(final Context context, final String url, final String appId, final String env) {
        PALogUtil.w(TAG, "---initialSDK---SDKVersion:" + SDK_VERSION);
        PALogUtil.w(TAG, "---initialSDK---set yourself,url:" + url + ",appid:" + appId + ",env:" + env);

        engineUrl = url;

        LoginSDK.appId = appId;
        LoginSDK.env = env;
        // The UAPS URL is emptied, while the UAPS tokens and other URLs keep whatever an earlier
        // parse set.
        uapsUrl = "";

        functionAsr = true;
        functionNlp = true;
        functionTts = true;

        Logs.setSaveFlag(debugMode, basePath);
        Logs.setPerfFlag(debugMode);
        Logs.setPrintFlag(debugMode);

        SpeechUtility.createUtility(context, null);
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Fetches the config on a background thread and hands the raw response to handleConfigResult
     * in onPostExecute, which runs on the main thread.
     */
    private static class InitSDKConfigTask extends AsyncTask<String, Object, String> {
        private final WeakReference<Context> contextRef;

        private InitSDKConfigTask(Context context) {
            // Only the application context is kept, and only weakly, so the task holds no
            // Activity.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        protected String doInBackground(String... params) {
            return requestConfig(params);
        }

        @Override
        protected void onPostExecute(String httpResult) {
            handleConfigResult(httpResult);
        }

        protected String requestConfig(String... params) {
            // Stays empty when the request throws, which handleConfigResult reports as error
            // 41002.
            String httpResult = "";

            try {
                // The request relies on loginMessage already being set by initialSDK; params are
                // not used.
                String parameter = "bundleId=" + loginMessage + "&system=android";
                String url = "https://config.example/ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId";
                HttpClient2 httpClientPost = new HttpClient2();
                httpResult = httpClientPost.post(url, parameter);
            } catch (Exception e) {
                PALogUtil.e(TAG, "---InitSDKConfigTask---" + Log.getStackTraceString(e));
            }

            return httpResult;
        }

        protected void handleConfigResult(String httpResult) {
            if (null == httpResult || httpResult.equals("")) {
                PALogUtil.e(TAG, "---InitSDKConfigTask---onPostExecute---httpResult is null");

                if (initSdkListener != null) {
                    initSdkListener.onInitSDKState(false,
                            new PASpeechSDKError(41002, "初始化错误，获取配置失败"));
                    initSdkListener = null;
                }

                return;
            }

            // The response is read as body#code, split at the last '#'; e.g. "xyz#200" gives body
            // "xyz" and code "200", and any '#' inside the body stays in the body.
            String hasApp = httpResult.substring(0, httpResult.lastIndexOf('#'));
            String httpCode = httpResult.substring(httpResult.lastIndexOf('#') + 1);

            // "noApp" is checked before the code, so it wins whatever the HTTP status is.
            if ("noApp".equals(hasApp)) {
                if (initSdkListener != null) {
                    initSdkListener.onInitSDKState(false,
                            new PASpeechSDKError(41001, "初始化错误,未在后台配置该应用"));
                    initSdkListener = null;
                }
                PALogUtil.e(TAG, "---InitSDKConfigTask---onPostExecute:noApp");
            } else if (!"200".equals(httpCode)) {
                // A code of "null" is treated as no network and reported as error 20001.
                if ("null".equals(httpCode)) {
                    PALogUtil.e(TAG, "---InitSDKConfigTask---onPostExecute---no network");

                    if (initSdkListener != null) {
                        initSdkListener.onInitSDKState(false,
                                new PASpeechSDKError(20001, "无有效的网络连接"));
                        initSdkListener = null;
                    }
                } else {
                    PALogUtil.e(TAG, "---InitSDKConfigTask---onPostExecute---service---err--httpCode:" + httpCode);

                    // Any other non-200 code sets built-in app id and engine URL, turns on all
                    // functions and reports success. Nothing is saved, so the conditions that led
                    // to this fetch still hold at the next initialSDK.
                    appId = "YOUR_APP_ID";
                    engineUrl = "203.0.113.1:3000";
                    functionAsr = true;
                    functionTts = true;
                    functionNlp = true;

                    PALogUtil.w(TAG, "---InitSDKConfigTask---onPostExecute---saveSP---temp use");

                    if (initSdkListener != null) {
                        initSdkListener.onInitSDKState(true, null);
                        initSdkListener = null;
                    }
                }
            } else {
                String loginResultEncode = "";

                try {
                    PALogUtil.d(TAG, "---InitSDKConfigTask---onPostExecute---decode ing");

                    // Only the decrypted text is parsed, while the still-encrypted hasApp is what
                    // gets cached, matching the decrypt step in initialSDK.
                    loginResultEncode = CipherUtil.decryptConfig(hasApp, "CONFIG_KEY_00001");
                } catch (Exception e) {
                    if (initSdkListener != null) {
                        initSdkListener.onInitSDKState(false,
                                new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                        initSdkListener = null;
                    }

                    PALogUtil.e(TAG,
                            "---InitSDKConfigTask---onPostExecute---decode err:" + Log.getStackTraceString(e));
                }

                // A failed decrypt leaves the empty string, which parses as false, so nothing is
                // saved. On success the encrypted body, current version and updateTime are stored,
                // letting the next initialSDK within 7 days reuse them.
                if (parseConfigInfo(loginResultEncode)) {
                    PrefsStore sp = new PrefsStore("initSDKSP", contextRef.get());
                    sp.putString("SDK_CONFIG", hasApp);
                    sp.putInt("VersionCode", versionCode);
                    sp.putString("VersionName", versionName);
                    sp.putLong("UpdateTime", updateTime);

                    PALogUtil.i(TAG, "---InitSDKConfigTask---onPostExecute---saveSP");
                }
            }

            PALogUtil.d(TAG, "---InitSDKConfigTask---onPostExecute---end");
        }
    }

}
