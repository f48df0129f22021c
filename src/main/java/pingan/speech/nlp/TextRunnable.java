/*
 * Sends one piece of user text to a semantic analysis server and reports the reply through
 * ResultListener. The constructor captures the text, identifiers, environment and URL. run, meant
 * for a background thread, URL-encodes the text, posts it as a form-style parameter string and
 * calls the listener once with an error code plus the reply or an error message, unless
 * exitRunnable was called before run began.
 */
package pingan.speech.nlp;

import android.util.Log;

import java.net.URLEncoder;

import pingan.speech.util.HttpClient2;
import pingan.speech.util.PALogUtil;

public class TextRunnable implements Runnable{
    private static final String TAG = TextRunnable.class.getSimpleName();
    private String mText;
    private ResultListener mListener;
    private String mAppId;
    private String mSceneId;
    private String mUrl;
    private String mEnv;
    /**
     * Set by exitRunnable; run checks it only on entry, so it stops a task that has not started
     * but not one already sending.
     */
    private boolean mExit;

    /**
     * TextRunnable运行请求请求服务器
     * @param text 用户输入
     * @param listener 回调
     */
    public TextRunnable(String text, String appId, String sceneId, String env, String url, ResultListener listener){
        mText = text;
        mAppId = appId;
        mUrl = url;
        mEnv = env;
        mSceneId = sceneId;
        mListener = listener;
    }

    @Override
    public void run() {
        if(!mExit) {
            String response = "";
            int errCode = 0;
            String text = "";
            // Null or empty text leaves text as "", so no request is sent and the listener
            // receives code 0 with an empty response.
            if (mText != null && !mText.equals("")) {
                try {
                    text = URLEncoder.encode(mText, "utf-8");
                } catch (Exception e) {
                    PALogUtil.e(TAG, "---analyseText---err:" + Log.getStackTraceString(e));
                    // An encoding failure also leaves text empty, which skips the request below
                    // and keeps this code and message.
                    errCode = 20012;
                    response = "无有效的参数";
                }
            }
            String parameter = "text=" + text + "&appId=" + mAppId + "&sceneId="
                    + mSceneId + "&system=" + "Android" + "&env=" + mEnv;

            PALogUtil.w(TAG, "---analyseText---" + mUrl + ",para:" + parameter);

            if (text != null && !text.equals("")) {
                try {
                    response = HttpClient2.sendRequest(mUrl, parameter);
                    PALogUtil.w(TAG, "---analyseText---send");
                } catch (Exception e) {
                    PALogUtil.e(TAG, "---Exception:" + Log.getStackTraceString(e));
                    errCode = 20003;
                    response = "网络异常";
                }
            }
            String result = null;
            if (errCode == 0) {
                result = response;
            } else {
                result = response;
            }
            if (mListener != null) {
                mListener.onResult(errCode, result);
            }
            PALogUtil.w(TAG, "---textRunnable---result:" + result + ",errorCode:" + errCode);
        }
    }

    public void exitRunnable(){
        mExit = true;
    }

    public interface ResultListener{
        /**
         * 识别出的语义结果
         * @param errCode 错误码
         * @param result 语义结果
         */
        public void onResult(int errCode, String result);
    }
}
