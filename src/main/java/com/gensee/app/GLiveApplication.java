/*
 * Sets up the app's shared state when constructed. It keeps the application context, builds maps
 * from numeric error codes to string resource ids, and loads the SDK's native libraries. It then
 * initialises several preference stores, sets GenseeConfig flags, wipes the RTSharedPref
 * preferences and writes fresh defaults. initGliveApplication must run before getInstance returns
 * anything but null. The instance also holds the StartGensee and GenseeActionListener callbacks
 * for other code to fire.
 */
package com.gensee.app;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.common.RTSharedPref;
import com.gensee.glive.manage.entity.Live;
import com.gensee.holder.qa.impl.QaSharePerference;
import com.gensee.room.RtSdk;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.IAppController;
import com.gensee.webcast.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLiveApplication implements IAppController {
    /**
     * Set only by initGliveApplication.
     */
    private static GLiveApplication mGliveApplication;
    /**
     * Application context, kept from the first construction; later constructions never replace it.
     */
    public static Context context;
    /**
     * These two codes are also keys in jsonReqMap.
     */
    public static final int JSON_APP_TOKEN_EXPIRED = 201;
    public static final int JSON_SITE_INVALID = 203;
    public static Live createdlive;
    /**
     * Starts as true.
     */
    public static AtomicBoolean isLogined = new AtomicBoolean(true);// 是否登录服务器成功

    /**
     * SDK error code to string resource id, filled on first use by initErrMap.
     */
    private Map<Integer, Integer> errMap;
    private StartGensee startGensee;
    private GenseeActionListener genseeActionListener;

    public GLiveApplication(Context context) {
        // Storing the application context rather than the given context keeps the static field
        // from holding an activity.
        if (GLiveApplication.context == null)
            GLiveApplication.context = context.getApplicationContext();
        initErrMap();
        RtSdk.loadLibrarys();
        // The preference stores must be initialised before the getIns calls below and in
        // clearCameraAndMicStatus write to them.
        RTSharedPref.initPref(GLiveApplication.context);
        QaSharePerference.initPref(GLiveApplication.context);
        GLiveSharePreferences.initPref(GLiveApplication.context);
        GenseeConfig.isTls = false;
        GenseeConfig.isForceFlv = true;
        // The wipe runs before the version and video-size writes, so those values survive and
        // entries left by an earlier run do not.
        RTSharedPref.getIns().clear();
        clearCameraAndMicStatus();
        String version = GenseeUtils.getVersionName(GLiveApplication.context);
        RTSharedPref.getIns().putString("app.version", version);
        // The value read here is discarded.
        RTSharedPref.getIns().getString("app.version", "");

        initJsonReqMap();
        // The default saved video size is 640 by 480.
        RTSharedPref.getIns().putInt("save.video.width", 640);
        RTSharedPref.getIns().putInt("save.video.height", 480);
    }

    public static void initGliveApplication(Context context) {
        // Each call builds a new instance and repeats the whole setup, including the preference
        // wipe.
        mGliveApplication = new GLiveApplication(context);
    }

    public static GLiveApplication getInstance() {
        return mGliveApplication;
    }

    public static Context getAppInstance() {
        return context;
    }


    /**
     * The lint warning for Integer-keyed HashMap versus SparseArray is suppressed.
     */
    @SuppressLint("UseSparseArrays")
    private void initErrMap() {
        // The null check makes repeated calls keep the existing map instead of rebuilding it.
        if (errMap == null) {
            errMap = new HashMap<Integer, Integer>();
            // Several codes share one message: -100 to -103, -109 and -1 all map to the domain
            // error text.
            errMap.put(-100, R.string.gs_domain_error);
            errMap.put(-101, R.string.gs_domain_error);
            errMap.put(-102, R.string.gs_domain_error);
            errMap.put(-103, R.string.gs_domain_error);
            errMap.put(-109, R.string.gs_domain_error);
            errMap.put(-1, R.string.gs_domain_error);

            errMap.put(-104, R.string.gs_net_disconnect);
            errMap.put(-105, R.string.gs_error_data_timeout);
            errMap.put(-106, R.string.gs_error_service);
            errMap.put(-107, R.string.gs_error_param);

            errMap.put(0, R.string.gs_error_number_unexist);
            errMap.put(4, R.string.gs_error_token);
            errMap.put(5, R.string.gs_error_login);
            errMap.put(2, R.string.gs_error_role);
            errMap.put(3, R.string.gs_error_fail_webcast);
            errMap.put(6, R.string.gs_error_webcast_unstart);
            errMap.put(7, R.string.gs_error_isonly_web);
            errMap.put(8, R.string.gs_error_room_unenable);
            errMap.put(9, R.string.gs_error_owner_error);
            errMap.put(10, R.string.gs_error_invalid_address);
            errMap.put(11, R.string.gs_error_room_overdue);
            errMap.put(12, R.string.gs_error_authourization_not_enough);
            errMap.put(13, R.string.gs_error_untimely);
            errMap.put(18, R.string.gs_error_unsupport_mobile);
        }
    }

    /**
     * Example: -104 returns the gs_net_disconnect text, while an unmapped code such as 99 returns
     * an empty string. It needs the static context to be set, because the text is read from its
     * resources.
     */
    public String getErrStr(int errCode) {
        String str = "";
        // Builds the map first if it is still missing.
        initErrMap();
        if (errMap.get(errCode) == null)
            return str;
        int resid = errMap.get(errCode);
        // Rejects non-positive ids before the resource lookup.
        if (resid <= 0)
            return str;
        str = context.getResources().getString(resid);
        return str == null ? "" : str;
    }

    public static void release() {
        // Only valid once ActivityManager.getIns has created its instance.
        ActivityManager.release();
    }

    @Override
    public void restartApp() {
        // Ends this app's own process; System.exit follows in case execution continues.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Writes -1 to each of the five status keys.
     */
    public void clearCameraAndMicStatus() {
        GLiveSharePreferences.getIns().putInt("MIC_STATUS", -1);
        GLiveSharePreferences.getIns().putInt("CAMERA_STATUS", -1);
        GLiveSharePreferences.getIns().putInt("VIDEO_SELF_ACTIVED", -1);

        GLiveSharePreferences.getIns().putInt("HAND_STATUS", -1);
        GLiveSharePreferences.getIns().putInt("FLASH_STATUS", -1);
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean bHostRoleDown = false;

    public void setHostRoleDown(boolean bHostRoleDown) {
        this.bHostRoleDown = bHostRoleDown;
    }

    public boolean isHostRoleDown() {
        return bHostRoleDown;
    }

    /**
     * Server result codes as strings. Several match jsonReqMap keys in numeric form, for example
     * "201" and 201.
     */
    public class ResultConstants {
        /**
         * 成功
         **/
        public static final String SUCCESS = "1";
        /**
         * 假
         **/
        public static final String FALSE = "-1";
        /**
         * 无对应的实体
         **/
        public static final String ENTITY_NOT_FOUND = "100";
        /**
         * 用户名或密码不匹配
         **/
        public static final String CODEPWD_ERROR = "101";
        /**
         * 用户名密码不能为空
         **/
        public static final String USER_NAME_EMPTY = "102";
        /**
         * 课程标题为空
         **/
        public static final String SUBJECT_EMPTY = "103";
        /**
         * 课程名称已存在
         **/
        public static final String SUBJECT_DUPLICATE = "104";
        /**
         * token为空
         **/
        public static final String TOKEN_EMPTY = "105";
        /**
         * 生成token时出现重复
         **/
        public static final String TOKEN_DUPLICATE = "106";
        /**
         * 其他入参错误
         **/
        public static final String OTHER_PARAM_ERROR = "199";
        /**
         * 系统错误
         **/
        public static final String SYSTEM_ERROR = "300";
        /**
         * app_token为空
         **/
        public static final String APP_TOKEN_EMPTY = "200";

        /**
         * app_token过期
         **/
        public static final String APP_TOKEN_EXPIRED = "201";

        /**
         * user已经在线
         **/
        public static final String USER_HAVE_LOGIN = "202";

        /**
         * 该接口访问过快
         **/
        public static final String API_LIMIT_FAST = "601";
    }

    /**
     * Unlike errMap, this map is built once, in the constructor.
     */
    private Map<Integer, Integer> jsonReqMap;

    private void initJsonReqMap() {
        jsonReqMap = new HashMap<Integer, Integer>();
        jsonReqMap.put(-1, R.string.gs_json_unknow_error);
        jsonReqMap.put(-2, R.string.gs_json_role_error);
        jsonReqMap.put(-3, R.string.gs_json_system_error);
        jsonReqMap.put(100, R.string.gs_json_user_name_not_exit);
        jsonReqMap.put(101, R.string.gs_json_pwd_error);
        jsonReqMap.put(102, R.string.gs_json_user_name_empty);
        jsonReqMap.put(104, R.string.gs_json_subject_duplicate);
        jsonReqMap.put(105, R.string.gs_json_token_empty);
        // Codes 105, 106, 199 and 200 all share the empty-token message.
        jsonReqMap.put(106, R.string.gs_json_token_empty);
        jsonReqMap.put(107, R.string.gs_json_user_role_not_exit);
        jsonReqMap.put(199, R.string.gs_json_token_empty);
        jsonReqMap.put(200, R.string.gs_json_token_empty);
        jsonReqMap.put(201, R.string.gs_json_app_token_expired);
        jsonReqMap.put(202, R.string.gs_json_user_have_login);
        jsonReqMap.put(203, R.string.gs_json_site_invalid_);
        jsonReqMap.put(300, R.string.gs_json_system_error);
        jsonReqMap.put(500, R.string.gs_json_business_data_error);
        jsonReqMap.put(501, R.string.gs_json_business_error);
        jsonReqMap.put(502, R.string.gs_json_business_repeat_error);
        jsonReqMap.put(601, R.string.gs_json_LIMIT_FAST);
    }

    /**
     * Returns -1 for unmapped codes. For example, 103 has no entry and gives -1, while 201 gives
     * the app-token-expired string id.
     */
    public int getJsonReqErrStrId(int id) {
        if (jsonReqMap.get(id) == null) {
            return -1;
        } else {
            return jsonReqMap.get(id);
        }
    }

    /**
     * Callback that startGensee fires.
     */
    public interface StartGensee {
        void onStartGensee();
    }

    public interface GenseeActionListener {
        /**
         * Values for the action argument of onAction.
         */
        int ACTION_LIVE = 0;
        int ACTION_VOD = 1;

        void onAction(int action, String act);
    }

    public StartGensee getStartGensee() {
        return startGensee;
    }

    public void setStartGensee(StartGensee startGensee) {
        this.startGensee = startGensee;
    }

    public GenseeActionListener getGenseeActionListener() {
        return genseeActionListener;
    }

    public void setGenseeActionListener(GenseeActionListener genseeActionListener) {
        this.genseeActionListener = genseeActionListener;
    }

    /**
     * Does nothing until setStartGensee has supplied a listener.
     */
    public void startGensee() {
        if (startGensee != null) {
            startGensee.onStartGensee();
        }
    }
}
