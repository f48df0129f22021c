package pingan.speech.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the log record of one synthesis (text, times, error code) to the log server, as the
 * recognition sessions do through UploadTask, without audio.
 */
public class LogRecordTask implements Runnable {
    private static final String TAG = "LogRecordTask";
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    public LogRecordTask(String url, String appId, String env, String text, int errorCode, long startTime, String sceneId, String uid) {
        this.url = url;
        long endTime = System.currentTimeMillis();
        params.put("field", "APP");
        params.put("type", "TTS");
        params.put("interfaceType", "TTS_WS");
        params.put("text", text);
        params.put("nlpText", "");
        params.put("fileName", "");
        params.put("appId", appId);
        params.put("sceneId", sceneId);
        params.put("userId", uid);
        params.put("system", "android");
        params.put("env", env);
        params.put("startTime", FileUtil2.formatTime(startTime));
        params.put("endTime", FileUtil2.formatTime(endTime));
        params.put("errorCode", "" + errorCode);
        params.put("voiceDuration", "" + (int) Math.ceil((endTime - startTime) / 1000.0));
    }

    @Override
    public void run() {
        // Without a log server in the config nothing is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PALogUtil.d(TAG, "---log record---" + HttpClient2.upload(url, params, null));
    }
}
