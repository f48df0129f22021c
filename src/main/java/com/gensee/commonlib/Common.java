/*
 * Keeps a process-wide singleton that initCommon builds once from the Application. That call also
 * initializes the utility and request layers, records screen size and density, and builds storage
 * paths under external storage. The static put/get helpers wrap the private "PaSp" preferences.
 * When initCommon has not run, they do nothing or return the default. Each write is committed
 * synchronously. setEsg sets request flags and the AES key held in static fields. The SP_
 * constants are preference keys.
 */
package com.gensee.commonlib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.Utils;

import java.io.File;

public class Common {

    public static final String SP_LOGIN_ACCOUNT = "sp_login_account";//登录账号
    public static final String SP_LOGINED = "sp_logined";//是否登录过
    public static final String SP_LOGIN_CODE = "sp_login_code";//登录返回code
    public static final String SP_TOKEN_KUBA = "sp_token_kuba";
    public static final String SP_DATA_UP_TIME = "sp_data_up_time";
    public static final String SP_WebStartType = "sp_webStartType";
    public static final String SP_TOKEN2 = "sp_token2";

    public static final String SP_SIGN = "sp_sign";
    public static final String SP_STG = "sp_stg";


    public static final String SP_Dep = "sp_dep";
    public static final String SP_Learn_Count = "sp_learn_count";
    public static final String SP_Learn_Clicked = "sp_learn_clicked";
    public static final String SP_First_Review_Exp = "First_Review_Exp";
    public static final String SP_AGREEMENT = "sp_agreement";

    public static final String IS_LOGINED ="IS_LOGINED";

    public Application getApplication() {
        return application;
    }

    private Application application;
    private SharedPreferences sp;
    /**
     * Assigned only on the first initCommon call; later calls with another Application change
     * nothing.
     */
    private static Common common;
    /**
     * Set only inside initCommon, so they hold the display metrics from that moment and are not
     * refreshed afterwards.
     */
    public static float density;
    public static int wPx, hPx;
    public static final String APP_DIR_NAME = "skyClass";


    /**
     * Null until setEsg is called.
     */
    public static String AES_KEY;

    public static void initCommon(Application application) {
        if (common == null) {
            common = new Common();
            common.application = application;
            common.sp = application.getSharedPreferences("PaSp", Context.MODE_PRIVATE);
            MultipleUtils.initUtils(application);
            Utils.init(application);
            ReqMultiple.initReq();

            wPx = application.getResources().getDisplayMetrics().widthPixels;
            hPx = application.getResources().getDisplayMetrics().heightPixels;
            density = application.getResources().getDisplayMetrics().density;
            try {
                // For example, this gives "<external dir>/skyClass/", and the image dir becomes
                // "<external dir>/skyClass/image" with no trailing separator. If building the path
                // throws, the exception is logged and every save*Dir stays null.
                String basePath = Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + APP_DIR_NAME + File.separator;
                saveImageDir = basePath + "image";
                saveLogDir = basePath + "log";
                saveAudioDir = basePath + "audio";
                saveAudio_Dir = basePath + "audio_";
                saveRecordDir = basePath + "Record";

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("init initCommon Exception:" + e);
            }
        }
    }

    public static Common getCommon() {
        return common;
    }

    public SharedPreferences getSp() {
        return sp;
    }


    public static String saveImageDir;
    public static String saveLogDir;
    public static String saveAudioDir;
    public static String saveAudio_Dir;
    public static String saveRecordDir;

    /**
     * An instance method, so getCommon() must be non-null first. It writes static fields of
     * ReqMultiple and this class.
     */
    public void setEsg(boolean isTest, boolean isShowNet, String aesKey) {
        ReqMultiple.test = isTest;
        ReqMultiple.showUpdate = isShowNet;
        AES_KEY = aesKey;
    }

    /**
     * commit() writes synchronously and blocks the caller until the value is stored. Before
     * initCommon the value is silently dropped.
     */
    public static void putInt(String key, int value) {
        if (checkNull()) {
            return;
        }
        common.getSp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        if (checkNull()) {
            return defaultValue;
        }
        return common.getSp().getInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (checkNull()) {
            return;
        }
        common.getSp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (checkNull()) {
            return defaultValue;
        }
        return common.getSp().getBoolean(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (checkNull()) {
            return;
        }
        common.getSp().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        if (checkNull()) {
            return defaultValue;
        }
        return common.getSp().getString(key, defaultValue);
    }


    public static void putLong(String key, long value) {
        if (checkNull()) {
            return;
        }
        common.getSp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defaultValue) {
        if (checkNull()) {
            return defaultValue;
        }
        return common.getSp().getLong(key, defaultValue);
    }

    /**
     * True when the singleton or its preferences are not yet available.
     */
    private static boolean checkNull() {
        return common == null || common.getSp() == null;
    }

}
