/*
 * A single shared instance fetches a version-check config over HTTP, caches the parsed map and
 * decides whether to offer an upgrade. Automatic checks are throttled by a static timestamp to one
 * request per 24 hours unless the last automatic attempt failed; user checks always send. Replies
 * reach onHttpFinish through a Handler. Version replies go to responseToCheckVersion, which stores
 * the map through setReponseData (waking any waiting LoadFinishCallback), saves the logo switches
 * to shared preferences, then branches to checkUpdateByAuto or checkUpdateByUser. mIsByUser and
 * mActivity are fields set by the latest entry point and read when the reply arrives.
 */
package com.gensee.kzkt_chat.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.gensee.kzkt_chat.R;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionRequest;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.http.bitmap.HttpBitmapResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.http.util.PAHashMap;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class CheckVersionUtil implements HttpSimpleListener {
    private static final String TAG = "CheckUpdateUtil";
    public static final int VERSION_STATUS_NEWST = 1, VERSION_STATUS_OLD = 2, VERSION_STATUS_UNKNOW = 3;
    /**
     * Epoch milliseconds of the last automatic-window reset. The initial -1 makes the first
     * automatic check always pass the 24-hour test.
     */
    public static long LAST_UPDATE_TIME = -1;

    private LoadFinishCallback mFinishCallback;
    private PAHashMap<String, Object> mResponseData;
    private boolean mIsByUser;
    private Dialog loginLoadingDialog;// 加载中弹出框
    private UserCheckVersionListener mUserCheckListener;
    /**
     * Becomes true once an automatic check reaches a final outcome with no dialog (up to date,
     * advice suppressed, or state "2"), so cached data is not evaluated again within the same
     * window.
     */
    private boolean isExcuteAuto;
    /**
     * Set when an automatic request goes out and cleared only by a window reset, so at most one
     * automatic request is sent per window.
     */
    private boolean isSendAutoRequest;
    private static CheckVersionUtil mCheckVersionUtil;
    private Activity mActivity;
    /**
     * The Android_ and Launch keys are read as children of KEY_APPLICATION through Tools.getKey.
     * VERSION, UPDATE_DETAILS and UPDATE_STATE are read from single upgrade-list entries. The
     * three VALUE_ strings are the updateState codes compared in checkUpdateByAuto.
     */
    private final String KEY_URL_CHECK_VERSION = "urlCheckVersion",
            KEY_APPLICATION = "Application",
            KEY_LATEST_VERSION = "Android_LatestVersion",
            KEY_UPDATE_ADDRESS = "Android_UpdateAddress",
            KEY_LOGO_LOGIN = "LaunchLogoURL",//登陆界面图片key
            KEY_LOGO_LOADING = "LaunchImageURL",//启动界面图片key
            KEY_LOGO_LOGIN_CONTROL = "EnrollSwitch",//登陆界面图片装载控制
            KEY_LOGO_LOADING_CONTROL = "SplashScreenSwitch",//启动界面图片装载控制
            KEY_FORCE_UPDATE_DETAILS = "Android_forceUpdateDetails",
            KEY_UPGRADE_LIST = "Android_upgradeList",
            KEY_ELEMENT = "Element",
            KEY_VERSION = "version",//升级列表中单选项的版本号
            KEY_UPDATE_DETAILS = "updateDetails",//升级列表和自己相同的话对应的更新说明
            KEY_UPDATE_STATE = "updateState",
            KEY_IS_UPDATE_DB = "Android_isUpdateDB",
            VALUE_UPDATE_STATE_ADVICE = "0",
            VALUE_UPDATE_STATE_FORCE = "1",
            VALUE_UPDATE_STATE_NOTHING = "2";

    /**
     * Guards mResponseData and mFinishCallback together, so a callback registered while the data
     * arrives is either run at once or stored and then run by setReponseData.
     */
    private Object LOCK_OBJECT = new Object();
    /**
     * Set when an automatic reply fails or cannot be parsed, so the next automatic call skips the
     * 24-hour throttle and sends again.
     */
    private boolean isAutoReciveError = false;
    private CheckVersionUtil() {
    }

    /**
     * Created lazily; all throttle, cache and listener state lives on this one instance, so
     * automatic and user checks share it.
     */
    public static CheckVersionUtil getInstance() {
        if (mCheckVersionUtil == null) {
            mCheckVersionUtil = new CheckVersionUtil();
        }
        return mCheckVersionUtil;
    }

    /**
     * 获取服务器最新版本的名字
     *
     * @param context
     * @return
     */
    public String getNestVersionName(Context context) {
        if (mResponseData != null) {
            // The server value is a digit string such as "121".
            String lastVersion = mResponseData.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LATEST_VERSION));
            StringBuilder sb = new StringBuilder();
            char a;
            // Puts a dot after every character except the last, so "121" becomes "1.2.1" and a
            // single-character value gets no dot.
            for (int i = 0; i < lastVersion.length(); i++) {
                if (i == lastVersion.length() - 1) {
                    a = lastVersion.charAt(i);
                    sb.append(a);
                } else {
                    a = lastVersion.charAt(i);
                    sb.append(a).append(".");
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    public PAHashMap<String, Object> getResponseData() {
        return mResponseData;
    }

    public int isNewstVersion(Context context) {
        if (mResponseData != null) {
            int localCode = getLocalVersionCode(context);
            // parseInt throws NumberFormatException on a non-numeric value, and this method does
            // not catch it. For example, local 120 against "121" gives VERSION_STATUS_OLD, while
            // 121 or higher gives VERSION_STATUS_NEWST.
            int lastCode = Integer.parseInt(mResponseData.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LATEST_VERSION)));
            if (localCode < lastCode) {
                return VERSION_STATUS_OLD;

            } else {
                return VERSION_STATUS_NEWST;
            }
        } else {
            return VERSION_STATUS_UNKNOW;
        }
    }

    public interface LoadFinishCallback {
        public void onFinish();
    }

    public interface UserCheckVersionListener {
        public void onFinish();
    }

    /**
     * 自动检查更新
     */
    public void checkUpdateAuto(Activity activity) {
        mActivity = activity;
        // mIsByUser decides how the next reply is handled, so it must be set before the request is
        // sent.
        mIsByUser = false;
        if (getLocalVersionCode(activity) != 1000) {
            sendCheckVersionRequest();
        }
    }

    /**
     * 手动检查更新
     *
     * @param listener
     * @param activity
     */
    public void checkUpdateUser(Activity activity,
                                UserCheckVersionListener listener) {
        mActivity = activity;
        mIsByUser = true;
        mUserCheckListener = listener;
        sendCheckVersionRequest();
    }

    private void sendCheckVersionRequest() {
        if (mIsByUser) {
            showLoaddingDialog(R.string.dialog_default_text);
        } else {
            // 24*60*60*1000 is 86,400,000 ms. Once that much time has passed, or after an
            // automatic error, the cache and flags are cleared so the steps below send a fresh
            // request.
            if(System.currentTimeMillis() - LAST_UPDATE_TIME > 24 * 60 * 60 * 1000 || isAutoReciveError){
                PALog.i(TAG,"正在检测版本更新");
                mResponseData = null;
                isExcuteAuto = false;
                isSendAutoRequest = false;
                isAutoReciveError = false;
                LAST_UPDATE_TIME = System.currentTimeMillis();
            }else{
                PALog.i(TAG,"没有超过一天");
            }
            // Inside the window, cached data that has not yet reached a final automatic outcome is
            // evaluated again locally, with no network call.
            if (mResponseData != null && !isExcuteAuto) {
                checkUpdateByAuto(mResponseData, mActivity);
                return;
            }
            // A request was already sent in this window, so a second one is not sent.
            if (isSendAutoRequest) {
                return;
            }
            isSendAutoRequest = true;
        }
        String url = PAConfig.getConfig(KEY_URL_CHECK_VERSION);
        HttpActionRequest actionRequest = new HttpActionRequest(url,
                "GET");
        actionRequest.setHttpListener(this);
        // new Handler() binds to the calling thread's Looper, so the listener runs on that thread;
        // the caller needs a Looper, normally the main thread.
        Handler handler = new Handler();
        actionRequest.setHandler(handler);
        HttpConnector.sendHttpRequest(actionRequest);
    }

    protected void showLoaddingDialog(int strId) {
    }

    protected void dismissLoadingDialog() {
        if (loginLoadingDialog != null && loginLoadingDialog.isShowing()) {
            loginLoadingDialog.dismiss();
        }
    }

    @Override
    public void onHttpFinish(HttpResponse httpResponse) {
        try {
            // Version-check replies and logo bitmap replies share this listener and are told apart
            // by response type.
            if (httpResponse instanceof HttpActionResponse) {
                responseToCheckVersion((HttpActionResponse) httpResponse);
            } else if (httpResponse instanceof HttpBitmapResponse) {
                responseToLogo((HttpBitmapResponse) httpResponse);
            }
        } catch (Exception e) {
            // Any exception while handling a response ends here. An example is parseInt on a
            // missing or non-numeric version. A user check still reports completion, and an auto
            // check is marked as failed so the next auto call retries.
            e.printStackTrace();
            if (mIsByUser) {
                if (mUserCheckListener != null) {
                    mUserCheckListener.onFinish();
                }
            } else {
                isAutoReciveError = true;
            }
        }
    }

    /**
     * 处理检测服务器response
     *
     * @param response
     */
    private void responseToCheckVersion(HttpActionResponse response) {
        // The dialog is dismissed first so it closes whatever the outcome.
        if (mIsByUser) {
            dismissLoadingDialog();
        }
        // A state code of 0 is treated as a successful exchange, and the body must then also be a
        // PAHashMap.
        if (response.getStateCode() == 0) {
            if (response.getResponseData() instanceof PAHashMap) {// 正确返回数据
                // The data is stored before the update checks. A waiting LoadFinishCallback
                // therefore fires even if the later version parsing throws into onHttpFinish.
                setReponseData((PAHashMap<String, Object>) response.getResponseData());
                updateLogoPicture(mResponseData);
                if (mIsByUser) {
                    checkUpdateByUser(mResponseData, mActivity);
                } else {
                    checkUpdateByAuto(mResponseData, mActivity);
                }
            } else {// 响应码正常的情况下数据却不正常
                if (mIsByUser) {
                    showNetworkErrorMessageDialog();
                }else{
                    // Marks the failure so the next automatic call bypasses the 24-hour throttle.
                    isAutoReciveError = true;
                }
                PALog.e(TAG, "检测版本更新请求返回的数据不符合数据规范");
            }
        } else {// 网络响应码不正确
            PALog.e(TAG, "检测版本更新请求返回的response 网络交互失败");
            if (mIsByUser) {
                showNetworkErrorMessageDialog();
            }else{
                isAutoReciveError = true;
            }
        }
    }

    /**
     * 处理下载图片request
     *
     * @param response
     */
    private void responseToLogo(HttpBitmapResponse response) {
        // A failed download leaves the previous logo entry untouched.
        if (response.getStateCode() != 0) {
            //下载失败
        } else {
            // The request data is read as three strings: preference key, new URL and old local
            // path. The stored value is "newUrl,logosep" + localPath, the same form the update
            // methods split.
            String[] data = (String[]) response.getHttpRequest().getData();
            String key = data[0], newPath = data[1], oldPath = data[2];
            // 下载图片成功
            if (oldPath != null && new File(oldPath).isFile()) {//清理掉旧的图片资源
                // The old file is deleted only when it exists as a regular file.
                new File(oldPath).delete();
            }
            //下载好新图片存入本地
            String localPath = response.getImageLocalPath();
            //刷新新图片信息到shareperference
            SharedPreferencesUtil.setValue(mActivity, "logo_picture", key, newPath + ",logosep" + localPath);
        }
    }

    /**
     * 更新logo
     *
     * @param response
     */
    private void updateLogoPicture(PAHashMap<String, Object> response) {
        // The preference helpers need a Context, so nothing is recorded before an activity has
        // been supplied.
        if (mActivity != null) {
            updateLoginLogoPicture(response);
            updateLoadingLogoPicture(response);
        }
    }

    private void updateLoginLogoPicture(PAHashMap<String, Object> response) {
        String loginNewUrl = response.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LOGO_LOGIN));
        //获取本地shareperference 登陆图片地址
        String loginOldUrl = (String) SharedPreferencesUtil.getValue(mActivity, "logo_picture", "Logo_Login", "");
        String loginOldPath = "";
        // The stored URL counts only when the entry splits into exactly two parts and the saved
        // path is still a file. Otherwise it is treated as "", so any server URL compares as
        // different.
        if (loginOldUrl != null && !loginOldUrl.trim().equals("")) {
            String[] spareUrl = loginOldUrl.split(",logosep");
            if(spareUrl.length == 2){
                loginOldPath = spareUrl[1];
                if(loginOldPath != null && new File(loginOldPath).isFile()){
                    loginOldUrl = spareUrl[0];
                }else{
                    loginOldUrl = "";
                }
            }else{
                loginOldUrl = "";
            }
        } else {
            loginOldUrl = "";
        }
        if (!loginOldUrl.equals(loginNewUrl)) {//两个图片网址不同，表示有新图片上传
        }
        // Only the exact string "1" enables the login image; any other value, including a missing
        // one, stores false.
        if ("1".equals(response.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LOGO_LOGIN_CONTROL)))) {
            SharedPreferencesUtil.setValue(mActivity, "logo_picture", "Logo_login_enroll", true);
        } else {
            SharedPreferencesUtil.setValue(mActivity, "logo_picture", "Logo_login_enroll", false);
        }
    }

    private void updateLoadingLogoPicture(PAHashMap<String, Object> response) {
        String loadingNewUrl = response.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LOGO_LOADING));
        // Same stored "url,logosep/path" format as the login entry, under the key Logo_Loading.
        String loadingOldUrl = (String) SharedPreferencesUtil.getValue(mActivity, "logo_picture", "Logo_Loading", "");
        String loadingOringUrl = "";
        if (loadingOldUrl != null && !loadingOldUrl.trim().equals("")) {
            String[] spareUrl = loadingOldUrl.split(",logosep");
            if(spareUrl.length == 2){
                loadingOringUrl = spareUrl[1];
                if(loadingOringUrl != null && new File(loadingOringUrl).isFile()){
                    loadingOldUrl = spareUrl[0];
                }else{
                    loadingOldUrl = "";
                }
            }else{
                loadingOldUrl = "";
            }
        } else {
            loadingOldUrl = "";
        }

        if (!loadingOldUrl.equals(loadingNewUrl)) {//两个图片网址不同，表示有新图片上传
        }
        // Only the exact string "1" enables the splash image; anything else stores false.
        if ("1".equals(response.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LOGO_LOADING_CONTROL)))) {
            SharedPreferencesUtil.setValue(mActivity, "logo_picture", "Logo_loading_enroll", true);
        } else {
            SharedPreferencesUtil.setValue(mActivity, "logo_picture", "Logo_loading_enroll", false);
        }
    }

    private void showNetworkErrorMessageDialog() {
    }

    /**
     * 显示自定义信息弹出框
     *
     * @param message
     * @param positiveId
     * @param negativeId
     * @param positiveListener
     * @param negativeListener
     */
    private void showMessageDialog(String message, int positiveId,
                                   int negativeId, View.OnClickListener positiveListener,
                                   View.OnClickListener negativeListener) {
        if (!mActivity.isFinishing()) {
        }
    }

    /**
     * 自动检测升级弹窗
     *
     * @param map
     * @param context
     */
    private void checkUpdateByAuto(PAHashMap<String, Object> map, Context context) {
        PALog.i(TAG, "checkUpdateByAuto  自动检测    版本号更新");
        // 当前程序版本号
        int localVersionCode = getLocalVersionCode(context);
        //服务器最新版本
        int lastVersion = Integer.parseInt(map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LATEST_VERSION)));
        PALog.i(TAG, "checkUpdateByAuto  自动检测    版本号更新  当前版本号:" + localVersionCode + "  lastVersion:" + lastVersion);
        String updateDetails;

        if (localVersionCode < lastVersion) {//服务器版本号比当前版本号大，说明有新版本
            String forceUpdateDetails = map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_FORCE_UPDATE_DETAILS));
            String apkUrl = map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_UPDATE_ADDRESS));//获取升级地址
            boolean isForceUpdate = false;
            // The force-update text is the default message; only the advice branch replaces it
            // with the entry's own details.
            updateDetails = forceUpdateDetails;
            // Finds the upgrade-list entry whose version equals the installed version code; null
            // means the installed version is not listed.
            PAHashMap<String, Object> versionUpdate = getUpdateVersion(map, localVersionCode);//获取升级信息
            // Boolean.parseBoolean is true only for "true" in any letter case; null or any other
            // text gives false.
            boolean needUpdateDB = Boolean.parseBoolean(map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_IS_UPDATE_DB)));
            if (needUpdateDB) {
                //新版本需要清理本地数据
                SharedPreferencesUtil.setValue(mActivity, "update_app", "NeedClearDataVersionCode", lastVersion);
            }
            if (versionUpdate != null) {//服务器同文档指示效果一致
                String updateState = versionUpdate.getStringBykey(KEY_UPDATE_STATE);
                if (VALUE_UPDATE_STATE_ADVICE.equals(updateState)) {//建议升级
                    PALog.i(TAG, "checkUpdateByAuto  自动检测  建议升级");
                    // The prompt reappears when the stored latest code differs from the server's,
                    // or when AlertFlag is true. For example, stored 121, server 121 and flag
                    // false is silenced and marked done.
                    int lcoalVersionLatestCode = (int) SharedPreferencesUtil.getValue(mActivity, "update_app", "LocalLatestVersionCode", -1);
                    boolean alertFlag = (boolean) SharedPreferencesUtil.getValue(mActivity, "update_app", "AlertFlag", false);
                    updateDetails = versionUpdate.getStringBykey(KEY_UPDATE_DETAILS);
                    if (lcoalVersionLatestCode != lastVersion || alertFlag) {//需要弹出提示框
                        PALog.i(TAG, "checkUpdateByAuto  自动检测  建议升级  提醒");
                    } else {//不需要弹出提示框
                        PALog.i(TAG, "checkUpdateByAuto  自动检测  建议升级  不再提醒");
                        changeExcuteAuto(true);
                        return;
                    }
                } else if (VALUE_UPDATE_STATE_FORCE.equals(updateState)) {//强制升级
                    PALog.i(TAG, "checkUpdateByAuto  自动检测  强制升级");
                    isForceUpdate = true;
                } else if (VALUE_UPDATE_STATE_NOTHING.equals(updateState)) {
                    PALog.i(TAG, "checkUpdateByAuto  自动检测  不做任何事情");
                    changeExcuteAuto(true);
                    return;
                }
            } else {
                // A version absent from the upgrade list is always forced to update.
                PALog.i(TAG, "checkUpdateByAuto  自动检测  强制更新  如果不存在列表当中");
                isForceUpdate = true;
            }

            // After a dialog is offered, isExcuteAuto stays false, so another automatic call
            // within the window evaluates the cached data again at the earlier check.
            if (!mActivity.isFinishing()) {
                showCheckVersionDialog(context, updateDetails,
                        isForceUpdate, false, apkUrl, lastVersion);
            }
        } else {
            changeExcuteAuto(true);
        }
    }

    private void showCheckVersionDialog(final Context context, String message, boolean isForceUpdate,boolean isByUser, String apkUrl, int lastVersion) {

    }

    /**
     * 手动检测升级弹窗
     *
     * @param context
     * @param map
     */
    private void checkUpdateByUser(PAHashMap<String, Object> map, Context context) {
        PALog.i(TAG, "checkUpdateByAuto  手动检测    版本号更新");
        int localVersionCode = getLocalVersionCode(context);
        // A parse failure here goes to onHttpFinish, which still calls the user listener.
        int lastVersion = Integer.parseInt(map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_LATEST_VERSION)));
        String apkUrl = map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_UPDATE_ADDRESS));
        if (localVersionCode < lastVersion) {
            PALog.i(TAG, "checkUpdateByAuto  手动检测    发现最新版本号  lastVersion：" + lastVersion);
            boolean needUpdateDB = Boolean.parseBoolean(map.getStringBykey(Tools.getKey(KEY_APPLICATION, KEY_IS_UPDATE_DB)));
            if (needUpdateDB) {
                //新版本需要清理本地数据
                SharedPreferencesUtil.setValue(mActivity, "update_app", "NeedClearDataVersionCode", lastVersion);
            }
            showCheckVersionDialog(context, "发现新版本", false, true, apkUrl, lastVersion);
        } else {// 当前已经是最新版本。
            PALog.i(TAG, "checkUpdateByAuto  手动检测    已经是最新的版本号");
            Toast.makeText(context, "您使用的已经是最新版本", Toast.LENGTH_SHORT).show();
        }
        // The user listener is notified after both outcomes, once per successful parse.
        if (mUserCheckListener != null) {
            mUserCheckListener.onFinish();
        }
    }

    /**
     * Returns 0 when the package lookup fails, so any positive server version then counts as
     * newer.
     */
    public static int getLocalVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PALog.e(TAG, "getLocalVersionCode  获取应用版本号失败");
        }
        return versionCode;
    }

    /**
     * The name is prefixed with "V", giving for example "V2.1". On lookup failure it returns "".
     */
    public static String getLocalVersionName(Context context) {
        String versionName = "";
        try {
            versionName = "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PALog.e(TAG, "getLocalVersionCode  获取应用版本号失败");
        }
        return versionName;
    }

    private PAHashMap<String, Object> getUpdateVersion(PAHashMap<String, Object> map, int localVersionCode) {
        // The list is read under Application, with each item under Element.
        List<PAHashMap<String, Object>> upgradeList = map.getListByKey(Tools.getKey(KEY_APPLICATION, KEY_UPGRADE_LIST), KEY_ELEMENT);
        PAHashMap<String, Object> version;
        if (upgradeList != null) {
            int size = upgradeList.size();
            // Linear scan that returns the first match. A non-numeric version in any entry checked
            // before the match throws and aborts the whole automatic check.
            for (int i = 0; i < size; i++) {
                version = upgradeList.get(i);
                if (version != null
                        && localVersionCode == Integer.parseInt(version.getStringBykey(KEY_VERSION))) {
                    return version;
                }
            }
        }
        return null;
    }

    public void changeExcuteAuto(boolean excuteAuto) {
        isExcuteAuto = excuteAuto;
    }

    /**
     * When data is already cached, the callback runs at once on the caller's thread while holding
     * the lock. Otherwise it is stored, replacing any earlier waiting callback, so only one is
     * kept.
     */
    public void setLoadFinishCallback(LoadFinishCallback callback) {
        synchronized (LOCK_OBJECT) {
            PALog.v(TAG, "setLoadFinishCallback  正在检查是否已经加载完成config");
            // mResponseData is cleared on each window reset, so a callback registered after a
            // reset waits for the next reply.
            if (mResponseData != null) {
                PALog.v(TAG, "setLoadFinishCallback  config已经加载完成，直接回调");
                callback.onFinish();
            } else {
                PALog.v(TAG, "setLoadFinishCallback  config没有加载完成，等待回调");
                mFinishCallback = callback;
            }
        }
    }

    private void setReponseData(PAHashMap<String, Object> data) {
        synchronized (LOCK_OBJECT) {
            mResponseData = data;
            // The callback is cleared after it runs, so each registration fires at most once.
            if (mFinishCallback != null) {
                PALog.v(TAG, "setLoadFinishCallback  config刚刚加载完成，直接回调");
                mFinishCallback.onFinish();
                mFinishCallback = null;
            }
        }
    }
}
