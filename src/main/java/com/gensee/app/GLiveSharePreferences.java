/*
 * Keeps one private SharedPreferences file behind a process-wide singleton, used to persist guide
 * flags, login and room details, publishing settings and the last join parameters. initPref must
 * run once with a Context; until then getIns returns null. The typed getters and putters work on
 * the key constants declared here, while the generic getInt, getString, getBoolean and put methods
 * accept any key. Writes go through commit, which blocks until the file is written. Join
 * parameters are stored as one JSON string and parsed back on read.
 */
package com.gensee.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.gensee.entity.JoinParams;
import com.gensee.utils.GenseeLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * 程序名称: 用来写入各种参数
 *
 */
public class GLiveSharePreferences {
    /**
     * Name of the single preferences file that every key of this class lives in.
     */
    private static final String PREF_NAME = "gensee_web_cast";


    /**
     * 视频播放比例
     */
    public static final int VIDEO_16_9 = 1;
    /**
     * The ratio constants and the quality constants below reuse the values 1 and 2, so a stored
     * int only has meaning together with the key it was saved under.
     */
    public static final int VIDEO_4_3 = 2;

    public static final int VIDEO_HD = 1;
    public static final int VIDEO_SD = 2;

    /**
     * Process-wide instance; stays null until initPref runs, and nothing in this class ever resets
     * it.
     */
    private static GLiveSharePreferences webcastSharePreferences;

    private SharedPreferences preferences;


    /**
     * Keys for one-time guide flags: their getters default to true, so a guide counts as not yet
     * shown until false is put.
     */
    public static final String FIRST_DOC_HOR = "gensee.webcast.video.hor.first";
    public static final String FIRST_DOC_DOWN = "gensee.webcast.video.down.first";
    public static final String FIRST_VIDEO_UP = "gensee.webcast.video.up.first";
    public static final String SHARE_ADDR = "gensee.webcast.shareaddr";
    public static final String DOMAIN_SAVE = "webcast.domain";
    public static final String NUMBER_SAVE = "webcast.number";
    public static final String SUBJECT_SAVE = "glive.subject";
    public static final String JOIN_PARAM = "glive.join.param";
    public static final String FIRST_DOC_SCROLL = "FIRST_DOC_SCROLL";
    public static final String FIRST_ENTRY = "first_entry";
    public static final String LOGIN_DOMAIN = "login_domain";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String SERVICE_TYPE = "service_type";
    public static final String LOGIN_CODE = "login_code";
    public static final String CAMERA_STATUS = "CAMERA_STATUS";
    public static final String MIC_STATUS = "MIC_STATUS";
    public static final String FLASH_STATUS = "FLASH_STATUS";
    public static final String CAMERA_INDEX = "CAMERA_INDEX";
    public static final String FIRST_GET_HONGBAO = "FIRST_GET_HONGBAO";
    public static final String HAND_STATUS = "HAND_STATUS";
    public static final String VIDEO_SELF_ACTIVED = "VIDEO_SELF_ACTIVED";
    public static final String DEVICE_UNIQUE_ID = "device_unique_id";
    public static final String FIRST_SHOW_LABEL_TIP = "FIRST_SHOW_LABEL_TIP";

    /**
     * 发布视频参数
     */
    public static final String PUB_VIDEO_RATIO = "glive.pub.video.ratio";
    public static final String PUB_VIDEO_QUALITY = "glive.pub.video.quality";
    public static final String PUB_VIDEO_MODE = "glive.pub.video.mode";
    public static final String PUB_VIDEO_DECODE_TYPE = "glive.pub.video.decode.type";
    //视频编码格式
    public static final String PUB_VIDEO_ENCODE_TYPE = "glive.pub.video.encode.type";
    /**
     * 是否开启美颜
     */
    public static final String KEY_BEAUTY_STATUS = "is.beauty.open";
    /**
     * QA是否自动上麦
     */
    public static final String KEY_QA_AUTO_PUBLISH = "KEY_QA_AUTO_PUBLISH";
    public static final String KEY_DANMAKU_IS_SHOW = "KEY_DANMAKU_IS_SHOW";
    /**
     * 首次使用硬编码
     */
    public static final String KEY_FIRST_HARD_CODE_GUIDE = "first.hard.code.guide";
    /**
     * Pure Video是否使用硬编码
     */
    public static final String KEY_IS_HARD_ENCODE_FOR_PURE_VIDEO = "is.hard.encode.for.pure.video";
    public static final String ORIENTATION_PORTRAIT_UNCROP = "orientation.portrait.uncrop";


    /**
     * user info json string
     */
    public static final String USER_ENTITY = "user_entity";
    public static final String JOIN_ID = "join id";

    public static final String KEY_SKIN_IS_DAY = "key_skin_is_day";

    private GLiveSharePreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own user id.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls, even with another Context, are
     * ignored. The class lock stops two threads from both seeing null and building two instances.
     */
    public static void initPref(Context context) {
        synchronized (GLiveSharePreferences.class) {
            if (webcastSharePreferences == null) {
                webcastSharePreferences = new GLiveSharePreferences(context);
            }
        }
    }

    /**
     * Unsynchronized read of the singleton; callers get null if initPref has not run yet.
     */
    public static GLiveSharePreferences getIns() {
        return webcastSharePreferences;
    }

    /**
     * 第一次视频上麦引导
     *
     * @param value
     * @return
     */
    public synchronized boolean putFirstVideoUp(boolean value) {
        // The first-guide put/get pairs are synchronized on the instance; commit writes
        // synchronously and returns true only when the write succeeded.
        return preferences.edit().putBoolean(FIRST_VIDEO_UP, value).commit();
    }

    public synchronized boolean getFirstVideoUp() {
        // Defaults to true, so the guide shows on first use when nothing has been stored.
        return preferences.getBoolean(FIRST_VIDEO_UP, true);
    }

    /**
     * 是否第一次打开横屏文档
     *
     * @param value
     * @return
     */
    public synchronized boolean putFirstDocHor(boolean value) {
        return preferences.edit().putBoolean(FIRST_DOC_HOR, value).commit();
    }

    public synchronized boolean getFirstDocHor() {
        return preferences.getBoolean(FIRST_DOC_HOR, true);
    }

    /**
     * 是否第一次下拉文档
     *
     * @return
     */
    public synchronized boolean putFirstDocDown(boolean value) {
        return preferences.edit().putBoolean(FIRST_DOC_DOWN, value).commit();
    }

    public synchronized boolean getFirstDocDown() {
        return preferences.getBoolean(FIRST_DOC_DOWN, true);
    }

    public String getShareAddr() {
        // Returns an empty string rather than null when no address has been saved.
        return preferences.getString(SHARE_ADDR, "");
    }

    public boolean putShareAddr(String shareAddr) {
        return preferences.edit().putString(SHARE_ADDR, shareAddr).commit();
    }

    public boolean putDomainSave(String domain) {
        return preferences.edit().putString(DOMAIN_SAVE, domain).commit();
    }

    public boolean putNumberSave(String servieId) {
        return preferences.edit().putString(NUMBER_SAVE, servieId).commit();
    }

    public String getDomainSave() {
        return preferences.getString(DOMAIN_SAVE, "");
    }

    public String getNumberSave() {
        return preferences.getString(NUMBER_SAVE, "");
    }

    public void putSubject(String subject) {
        // Unlike the putters above, this discards commit's success flag.
        preferences.edit().putString(SUBJECT_SAVE, subject).commit();
    }

    public String getSubject() {
        return preferences.getString(SUBJECT_SAVE, "");
    }

    public void putJoinParams(JoinParams params) {
        // A null argument leaves the previously saved parameters untouched.
        if (params == null) {
            return;
        }
        // Overwrites the single stored entry, so only the most recent join parameters are kept, as
        // JSON text.
        preferences.edit().putString(JOIN_PARAM, JoinParams.toJSON(params).toString()).commit();
    }

    private boolean isNeedPut(JSONArray oldJoinParamsArr, JoinParams params) {
        for (int i = 0; i < oldJoinParamsArr.length(); i++) {
            try {
                JoinParams oldJoinParam = JoinParams.toObject(oldJoinParamsArr.getJSONObject(i));
                if (oldJoinParam.getLiveId().equals(params.getLiveId()) && oldJoinParam.getPubMode() == params.getPubMode()) {
                    GenseeLog.d("join->have same joinParam saved,skip");
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public JoinParams getJoinParams() {
        // Reads the JSON text saved by putJoinParams; an empty string is the fallback when the key
        // is absent.
        String joinParamsStr = preferences.getString(JOIN_PARAM, "");
        JoinParams joinParams = null;
        try {
            // When the stored text cannot be parsed as a JSON object, the exception is only logged
            // and null is returned, so callers must handle a null result.
            joinParams = JoinParams.toObject(new JSONObject(joinParamsStr));
        } catch (JSONException e) {
            GenseeLog.d("get saved joinParams error, maybe this is the first time to use");
        }
        return joinParams;
    }

    /**
     * Each call returns a fresh Editor; its changes reach the file only when the caller commits or
     * applies it.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putFirstDocScroll(boolean isScroll) {
        // The commit result is ignored here, as it is in the other void putters.
        preferences.edit().putBoolean(FIRST_DOC_SCROLL, isScroll).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean getFirstDocScroll() {
        // Unlike the other first-time flags, this one defaults to false when never written.
        return preferences.getBoolean(FIRST_DOC_SCROLL, false);
    }

    public void setNotFirstGetHongbao() {
        // Records that the first red-packet flag has been consumed; isFirstGetHongbao reports true
        // until this runs.
        preferences.edit().putBoolean(FIRST_GET_HONGBAO, false).commit();
    }

    public boolean isFirstHardCodeGuide() {
        // Pairs with setNotFirstHardCodeGuide: true until that method stores false.
        return preferences.getBoolean(KEY_FIRST_HARD_CODE_GUIDE, true);
    }

    public void setNotFirstHardCodeGuide() {
        preferences.edit().putBoolean(KEY_FIRST_HARD_CODE_GUIDE, false).commit();
    }

    public boolean isFirstGetHongbao() {
        return preferences.getBoolean(FIRST_GET_HONGBAO, true);
    }

    public void putInt(String key, int value){
        preferences.edit().putInt(key,value).commit();
    }

    public int getInt(String key){
        // Uses -1 as the default, so callers can treat -1 as "never stored" if the key's real
        // values exclude it.
        return preferences.getInt(key,-1);
    }


    public void putBoolean(String key, boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }
    public boolean getBoolean(String key) {
        // Missing keys read as false; use the two-argument overload when absent should mean true.
        return preferences.getBoolean(key,false);
    }
    public boolean getBoolean(String key,boolean defValue) {
        return preferences.getBoolean(key,defValue);
    }
}
