/*
 * Keeps app settings in one private SharedPreferences file named by NAME. setValue and getValue
 * choose the typed put or get call from the runtime class of the value passed in. Most of the
 * class is key constants, and many settings are per user: the key builders prepend a user id to a
 * suffix constant. That id comes either from the caller or, at call time, from the PMDataManager
 * or IMClientConfig singleton. Two further helpers work on files in the shared_prefs directory:
 * one deletes a file and one reads a file's XML into a single string.
 */
package com.gensee.kzkt_chat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.core.im.client.IMClientConfig;
import com.pingan.paimkit.common.userdata.PMDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("WorldReadableFiles")
public class SpfUtil {

    // key
    public static final String CUSTOM_ID = "custom_id";

    /**
     * The strings behind these keys are already stored on devices, so changing one leaves its
     * saved value unreachable under the new key.
     */
    public static final String KEY_YZT_PHONE_NUMBER = "key_yzt_PhoneNumber";
    public static final String KEY_YZT_CLIENT_NO = "key_yzt_clientNo";
    public static final String KEY_YZT_PARTYNO = "key_yzt_partyno";
    public static final String KEY_YZT_TICKET = "key_yzt_ticket";
    public static final String KEY_IS_NEED_CLEAR_VERSION = "isNeedClearVersion";
    public static final String KEY_PINGANSTAFF_TIPS = "key_pinganstaff_tips";
    public static final String KEY_UPDATE = "key_update";
    public static final String KEY_UPLOAD_TOP_LIST = "upload_top_list";

    public static final String KEY_VERSION_CHAT_ANIMATION = "key_version_chat_animation";

    public static final String KEY_MIUI_CUTNUMBER = "key_miui_cutnumber";
    public static final String KEY_SIGN_IN_IS_CLICK_TIPS = "key_sign_in_is_click_tips";

    public static final String KEY_SERVICE_IS_CLICK_TIPS = "key_service_is_click_tips";

    public static final String KEY_SERVICE_FAVORITE = "key_service_favorite";

    public static final String KEY_SERVICE_BANNER = "key_service_banner";

    public static final String KEY_SERVICE_CREDITSERVICE = "key_service_creditservice";

    public static final String KEY_SERVICE_BANDCARD = "key_service_bandcard";

    public static final String KEY_SERVICE_CARDHOLDERNAME = "key_service_cardholdername";

    public static final String KEY_RMIND_PHONE_BIND_CREDIT_TIME = "key_remind_phone_bind_credit_time";

    public static final String RYM_DEFAULT = "rym_default";
    public static final String RYM_TIME = "rym_time";

    public static final String KEY_IS_VIP_LOGIN = "key_isvip";
    public static final String KEY_CAPTURE_CACHE_FILE_PATH = "key_Capture_Cache_File_Path";

    public static final String KEY_CUR_USER_IS_BUND_UM = "key_cur_user_is_bund_um";
    public static final String KEY_LAST_LOGIN_TYPE = "key_last_login_type";
    public static final String KEY_REGISTER_IS_BIND_NEXT = "key_register_is_bind_next";
    public static final String KEY_FRIEND_CIRCLE_BLACKLIST = "jion_f_blaklist";
    public static final String KEY_PHONETYPE = "key_phonetype";
    public static final String KEY_ISSHOWNICK = "shownickname";
    public static final boolean REGISTER_IS_BIND_NEXT = false;

    /**
     * The one preferences file that setValue and getValue both use, opened with MODE_PRIVATE;
     * renaming it makes every earlier stored value invisible.
     */
    private static final String NAME = "hert";
    public static final String SOURCESYS = "sourcesys";

    /**
     * Returns the commit result, or false with nothing written when context, key or value is null.
     * The branch is picked by the class simple name: an int literal 5 autoboxes to Integer and
     * goes to putInt, and 5L goes to putLong. A type outside the five listed, such as Double,
     * matches no branch, but commit still runs on the empty editor and its result is returned.
     */
    @SuppressLint("WorldWriteableFiles")
    public static boolean setValue(Context context, String key, Object defValue) {
        boolean ret = false;
        if (context != null && key != null && defValue != null) {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            String type = defValue.getClass().getSimpleName();
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            if (mSharedPreferences != null) {
                if ("String".equals(type)) {
                    editor.putString(key, (String) defValue);
                } else if ("Integer".equals(type)) {
                    editor.putInt(key, (Integer) defValue);
                } else if ("Boolean".equals(type)) {
                    editor.putBoolean(key, (Boolean) defValue);
                } else if ("Long".equals(type)) {
                    editor.putLong(key, (Long) defValue);
                } else if ("Float".equals(type)) {
                    editor.putFloat(key, (Float) defValue);
                }
                // commit writes to disk synchronously and reports success, which is what lets the
                // method return a meaningful boolean.
                ret = editor.commit();
            }
        }
        return ret;
    }

    /**
     * The default decides both the getter and the result type, so getValue(ctx, key, 0L) returns a
     * Long and the caller casts it. Context and defValue must be non-null because both are
     * dereferenced. A default of any other type returns null. Reading a key stored under a
     * different type makes the SharedPreferences getter throw ClassCastException.
     */
    @SuppressLint("WorldWriteableFiles")
    public static Object getValue(Context context, String key, Object defValue) {
        Object obj = null;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String defClass = defValue.getClass().getSimpleName();
        if (mSharedPreferences != null) {
            if ("String".equals(defClass)) {
                obj = mSharedPreferences.getString(key, (String) defValue);
            } else if ("Integer".equals(defClass)) {
                obj = mSharedPreferences.getInt(key, (Integer) defValue);
            } else if ("Boolean".equals(defClass)) {
                obj = mSharedPreferences.getBoolean(key, (Boolean) defValue);
            } else if ("Long".equals(defClass)) {
                obj = mSharedPreferences.getLong(key, (Long) defValue);
            } else if ("Float".equals(defClass)) {
                obj = mSharedPreferences.getFloat(key, (Float) defValue);
            }
        }
        return obj;
    }

    /**
     * 注意：会删除shared_prefs中的文件。<br>
     */
    @SuppressLint("SdCardPath")
    public static boolean delShare(Context context, String fileName) {
        // fileName is used as given, so it needs the .xml suffix that SharedPreferences files
        // carry; NAME's file, for example, is NAME + ".xml". The method returns false when the
        // file is missing or cannot be deleted. A SharedPreferences instance already loaded in
        // this process keeps its in-memory values.
        boolean ret = false;
        String packageName = context.getPackageName().toString();
        File file = new File("/data/data/" + packageName + "/shared_prefs", fileName);
        if (file.exists()) {
            ret = file.delete();
        }
        return ret;
    }

    /**
     * 读shared_prefs中的数据。<br>
     */
    @SuppressLint("SdCardPath")
    public static String SharedPreferencesTransfromXmlString(String name) {
        // Returns null when the file cannot be opened or read, because the catch block only prints
        // the exception.
        String text = null;
        // name is given without the extension: "hert" resolves to hert.xml inside the fixed
        // package directory.
        File f = new File("/data/data/com.pingan.mobilewallet/shared_prefs/" + name + ".xml");
        FileInputStream is = null;
        try {
            is = new FileInputStream(f);
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String temp = null;
                StringBuffer sb = new StringBuffer();
                // readLine strips line terminators, so the XML comes back joined onto one line.
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
                text = sb.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the stream in finally releases the file on both the success and the
            // exception path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return text;
    }

    public static void clearAllShare(Context context) {
    }

    /**********************************************************************************************/
    private static final String KEY_NO_DISTURB = "no_disturb_state";
    /**
     * The default no-disturb period is written as a start-end pair, and this one runs from 23:00
     * across midnight to 08:00.
     */
    public static final String DEFVALUE_NO_DISTURB_TIME = "23:00-08:00";

    private static final String KEY_NO_DISTURB_TIME = "no_disturb_time";

    public static final int DEFVALUE_NO_DISTURB = -1;

    /**
     * These private suffixes are reachable only through the key builders below, which always put a
     * user id in front of them.
     */
    private static final String KEY_GENERAL_MODE = "private_set_mode";

    public static final boolean DEFVALUE_GENERAL_MODE = false;

    private static final String KEY_GENERAL_SETBG = "private_set_bg";

    public static final String KEY_NO_SEE_STATA = "no_see_stata";

    public static final String DEFVALUE_GENERAL_SETBG = "";

    private static final String KEY_ISNOTYFYNEWMSG = "notyfy_new_msg";

    public static final boolean DEFVALUE_SP_ISNOTYFYNEWMSG = true;

    private static final String KEY_SET_SP_VOICE = "voice";

    public static final boolean DEFVALUE_SP_VOIVE = true;

    private static final String KEY_SET_SP_VIBRATE = "virate";

    public static final boolean DEFVALUE_SP_VIBRATE = true;

    private static final String KEY_SHOW_XIANGQING = "show_xiangqing";

    public static final String KEY_SHOWDIALOG = "showdialog";

    public static final boolean DEFVALUE_SP_XIANGQING = true;

    public static final String KEY_PRIVATE_TJPY = "private_tuijian_friend_for_me";

    public static final boolean DEFVALUE_PRIVATE_TJPY = true;

    public static final String KEY_PRIVATE_SERCH_BY_PHONE = "private_serch_by_phone";

    public static final boolean DEFVALUE_PRIVATE_SERCH_BY_PHONE = true;

    public static final String KEY_PRIVATE_SERCH_BY_TXT = "private_serch_by_txt";

    public static final boolean DEFVALUE_PRIVATE_SERCH_BY_TXT = true;

    public static final String KEY_SHOW_DETAIL = "show_detail";

    public static final boolean DEFVALUE_SP_DETAIL = true;

    public static final String KEY_CREDITCARD_MALLUPDATETIME = "key_creditcard_mallupdatetime";
    public static final String KEY_CREDITCARD_FUNCTIONS = "key_creditcard_functions";
    public static final String KEY_CREDITCARD_UPDATETIME = "key_creditcard_info_updatetime";
    public static final String KEY_CREDITCARD_FOLLOW = "key_creditcard_follow";
    public static final String KEY_CREDITCARD_INFO = "key_creditcard_info";
    public static final String KEY_CREDITCARD_INTERACT_FIRSTLOGIN = "key_creditcard_interact_firstlogin";

    private static final String KEY_FINDPA_CREDIT_CARD_NAV = "key_findpa_credit_card_nav";
    public static final boolean DEFAULT_FINDPA_CREDIT_CARD_NAV = true;

    /**
     * This field is not final, so reassigning it changes the key produced by every later
     * getServiceDataKey call.
     */
    private static String KEY_SERVICE_DATA = "key_service_data";

    public static String KEY_SERVICE_DATA_LAST_TIME = "key_service_data_last_time";

    public static final String NEARBY_LOCATION_RECORD = "nearby_location_record";

    /**
     * The misspelled string must stay as it is, or timestamps saved under the old key are lost.
     */
    private static final String KEY_SYNC_DATA_TIME = "key_sync_data_tiem";

    public static final String KEY_SYNC_SERVER_TIME = "key_sync_server_time";

    public static final String KEY_SYNC_SERVER_TIME_T = "key_sync_server_t";

    public static final String KEY_ADD_FRIEND_VALIDATE_SETTING = "key_add_friend_validate_setting";

    public static final boolean DEFAULT_ADD_FRIEND_VALIDATE_SETTING = false;

    private static final String KEY_LAST_QUERY_FRIENDS_TIME = "key_last_query_friends_flag";

    private static final String KEY_NEED_UPLOAD_PHONECONTACT = "key_need_Upload_phonecontact";

    public static final boolean DEFAULT_NEED_UPLOAD_PHONECONTACT = true;

    public static final String KEY_ADD_MOBILE_FRIENDS = "need_add_mobile_friends";

    /**
     * These long defaults autobox to Long when passed to getValue, which sends the read through
     * getLong and returns a Long.
     */
    public static final long DEFAULT_SYNC_SERVER_TIME = 0;

    public static final long DEFAULT_SYNC_SERVER_T = 0;

    public static final long DEFAULT_LAST_QUERY_FRIENDS_TIME = 0;

    public static final long DEFAULT_SYNC_DATA_TIME = 0;

    public static final String LAST_LOAD_NAME = "loadName";

    /**
     * 上次用户名
     */
    public static final String LASTTXT_USERNAME = "lastTxtUserName";

    private static final String KEY_NO_DISTURB_FOR_ALL_NEWS = "no_disturb_state_for_all_news";
    public static final String DEFVALUE_NO_DISTURB_TIME_FOR_ALL_NEWS = "23:00-08:00";

    private static final String KEY_NO_DISTURB_TIME_FOR_ALL_NEWS = "no_disturb_time_for_all_news";

    public static final int DEFVALUE_NO_DISTURB_FOR_ALL_NEWS = -1;

    public static final boolean DEFVALUE_GROUP_NOTIFY_VOICE = true;

    /**********************************************************************************************/

    public static String getGeneralModeKey(String userId) {
        // The user id and suffix are joined with no separator: "u1" gives "u1private_set_mode". A
        // null id concatenates as "null", giving "nullprivate_set_mode".
        return userId + KEY_GENERAL_MODE;
    }

    public static String getGeneralSetBgKey(String userId) {
        return userId + KEY_GENERAL_SETBG;
    }

    public static String getGeneralVoicekey(String userId) {
        return userId + KEY_SET_SP_VOICE;
    }

    public static String getGeneralVibrateKey(String userId) {
        return userId + KEY_SET_SP_VIBRATE;
    }

    public static String getFindPACreditCard(String userId) {
        return userId + KEY_FINDPA_CREDIT_CARD_NAV;
    }

    public static String getSyncDataTime(String userId) {
        return userId + KEY_SYNC_DATA_TIME;
    }

    public static String getSyncServerTimeKey() {
        // The username is read at call time, so the key follows whichever user PMDataManager
        // reports at that moment. A key built before a username is set gets a "null" prefix and so
        // differs from the one built afterwards.
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_SYNC_SERVER_TIME;
    }

    public static String getSyncServerTKey() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_SYNC_SERVER_TIME_T;
    }

    public static String getMsgNotifySwitchKey() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_ISNOTYFYNEWMSG;
    }

    public static String getMsgNotifyContentKey() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_SHOW_XIANGQING;
    }

    /**
     * This builds the same string as getGeneralVibrateKey with the current PMDataManager username,
     * so both methods address one stored value.
     */
    public static String getSetVibrate() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_SET_SP_VIBRATE;
    }

    /**
     * Likewise equal to getGeneralVoicekey applied to the current PMDataManager username.
     */
    public static String getSetVoice() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_SET_SP_VOICE;
    }

    public static String getDisturbStatekey() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_NO_DISTURB;
    }

    public static String getDisturbTimekey() {
        String userId = PMDataManager.getInstance().getUsername();
        return userId + KEY_NO_DISTURB_TIME;
    }


    /**
     * The Boolean default sends getValue down its getBoolean branch, so the cast holds and false
     * is returned when the key is absent.
     */
    public static boolean isOpenEarphonesMode(Context context,String userName) {
        return (Boolean) SpfUtil.getValue(context,
                SpfUtil.getGeneralModeKey(userName),
                DEFVALUE_GENERAL_MODE);
    }

    /**
     * The suffix string says "flag" although the getter name says time; only the suffix string is
     * stored, so it must stay unchanged.
     */
    public static String getLastQueryFriendsTime(String userId) {
        return userId + KEY_LAST_QUERY_FRIENDS_TIME;
    }

    public static String getAddFriendValidate(String userId) {
        return userId + KEY_ADD_FRIEND_VALIDATE_SETTING;
    }

    public static String getNeedUploadPhoneContact(String userId) {
        return userId + KEY_NEED_UPLOAD_PHONECONTACT;
    }

    public static String getServiceDataKey(String userId) {
        return userId + KEY_SERVICE_DATA;
    }

    public static String getServiceDataLastTimeKey(String userId) {
        return userId + KEY_SERVICE_DATA_LAST_TIME;
    }

    public static String getDisturbStateForAllNewskey() {
        // The prefix here comes from IMClientConfig rather than PMDataManager. These keys line up
        // with getDisturbStatekey's user only while both singletons report the same username.
        String userId = IMClientConfig.getInstance().getUsername();
        return userId + KEY_NO_DISTURB_FOR_ALL_NEWS;
    }

    public static String getDisturbTimeForAllNewskey() {
        String userId = IMClientConfig.getInstance().getUsername();
        return userId + KEY_NO_DISTURB_TIME_FOR_ALL_NEWS;
    }

    public static String getMessageDetailKey() {
        String userId = IMClientConfig.getInstance().getUsername();
        return userId + KEY_SHOW_DETAIL;
    }

    /**
     * The IMClientConfig username is fetched on every call, so the key tracks the current IM user
     * in the same way as the three methods above.
     */
    public static String getKeyMiuiCutnumber() {
        String userId = IMClientConfig.getInstance().getUsername();
        return userId + KEY_MIUI_CUTNUMBER;
    }
}
