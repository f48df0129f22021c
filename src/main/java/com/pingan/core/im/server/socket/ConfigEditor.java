/*
 * Stores IM client settings as string key/value rows through the client config DAO, except the
 * connect state, which goes through the conversation DAO. Callers get an editor from
 * Factory.create and can chain setters, because every setter returns the same editor. Getters read
 * the values back through one private lookup helper. The interface constants are the keys that
 * setters and getters share, so a value written under a key is read under that same key. Booleans
 * are stored as "1" or "0", VIP as its decimal text, and the login session as its save string, or
 * as an empty string when it is null.
 */
package com.pingan.core.im.server.socket;

import android.content.Context;

import com.pingan.core.im.client.app.LoginSession;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.log.PALog;

/**
 * Desc : 存储信息。
 */
public interface ConfigEditor {
    /**
     * Keys of the config table; a setting's setter and getter must use the same key.
     */
    public String ACCESSTOKEN = "accesstoken";
    public String LOGINSESSION = "loginsession";
    public String ENCRYPTKEY = "encryptkey";
    public String DEVICEID = "deviceid";
    public String PUSHID = "pushid";
    public String VIP = "vip";
    public String HOST = "host";
    /**
     * Its value is stored as "1" or "0"; see setNeedFetchOfflineMsg in the implementation.
     */
    public String NEED_FETCH_OFFLINE_MSG = "need_fetch_offline_msg";


    public ConfigEditor setAccesstoken(String accesstoken);

    public ConfigEditor setLoginsession(LoginSession Loginsession);

    public ConfigEditor setEncryptkey(String key);

    public ConfigEditor setHost(String host);

    public ConfigEditor setDeviceid(String deviceid);

    public ConfigEditor setPushid(String id);

    /**
     * Unlike the other setters, this writes to the conversation DAO and not to a keyed config row.
     */
    public ConfigEditor setIMConnectState(int state);

    public ConfigEditor setVIP(int vip);

    public ConfigEditor setNeedFetchOfflineMsg(boolean needFetchOffline);

    public boolean getNeedFetchOfflineMsg();

    public int getIMConnectState();

    public String getAccesstoken();

    /**
     * Returns the stored save-string form and not a LoginSession object; an empty string means the
     * session was set to null.
     */
    public String getLoginsession();

    public String getEncryptkey();

    public String getHost();

    public String getDeviceid();

    public String getPushid();

    class Factory {
        /**
         * Each call builds a new editor that caches no values, so every editor reads and writes
         * the same stored rows.
         */
        public static ConfigEditor create(Context context) {
            return new ConfigEditorImpl(context);
        }

        static class ConfigEditorImpl implements ConfigEditor {

            private static final String TAG = ConfigEditor.class.getSimpleName();

            private Context context;

            public ConfigEditorImpl(Context context) {
                this.context = context;
            }

            @Override
            public ConfigEditor setAccesstoken(String accesstoken) {
                // The DAO's boolean result is only logged; the editor is returned either way, so
                // the caller never learns whether the write failed.
                boolean isSuccess = IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.ACCESSTOKEN, accesstoken);
                PALog.d(TAG, "setAccesstoken : " + isSuccess);
                return this;
            }

            @Override
            public ConfigEditor setLoginsession(LoginSession Loginsession) {
                boolean isSuccess;
                // A null session is written as an empty string instead of being skipped, so it
                // replaces any earlier session.
                if (Loginsession != null) {
                    isSuccess = IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.LOGINSESSION, Loginsession.getSaveString());
                } else {
                    isSuccess = IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.LOGINSESSION, "");
                }
                PALog.d(TAG, "setLoginsession : " + Loginsession + " : " + isSuccess);
                return this;
            }

            @Override
            public ConfigEditor setEncryptkey(String key) {
                boolean isSuccess = IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.ENCRYPTKEY, key);
                PALog.d(TAG, "setEncryptkey : " + isSuccess);
                return this;
            }

            @Override
            public ConfigEditor setHost(String host) {
                // Unlike the token and key setters, this setter does not log the write result.
                IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.HOST, host);
                return this;
            }

            @Override
            public ConfigEditor setDeviceid(String deviceid) {
                IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.DEVICEID, deviceid);
                return this;
            }

            @Override
            public ConfigEditor setPushid(String id) {
                IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.PUSHID, id);
                return this;
            }

            @Override
            public ConfigEditor setIMConnectState(int state) {
                IMClientDBController.getInstance().getIMClientConversationDao().updateConnectState(state);
                return this;
            }

            @Override
            public ConfigEditor setVIP(int vip) {
                // Stored as decimal text, e.g. vip 2 is written as "2".
                IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.VIP, "" + vip);
                return this;
            }

            @Override
            public ConfigEditor setNeedFetchOfflineMsg(boolean needFetchOffline) {
                PALog.e(TAG,"-----保存当前是否需要拉取离线信息？"+needFetchOffline);

                // Encoded as "1" or "0" so it fits the string-valued config table;
                // getNeedFetchOfflineMsg decodes it.
                IMClientDBController.getInstance().getIMClientConfigDao().updateConfig(ConfigEditor.NEED_FETCH_OFFLINE_MSG, needFetchOffline?"1":"0");
                return this;
            }

            @Override
            public boolean getNeedFetchOfflineMsg() {
                // Any value other than exactly "1", including a value that was never stored, reads
                // as false.
                return "1".equals(getConfigValue(ConfigEditor.NEED_FETCH_OFFLINE_MSG));
            }

            @Override
            public int getIMConnectState() {
                // Read from the conversation DAO, the same place setIMConnectState writes to.
                int state = IMClientDBController.getInstance().getIMClientConversationDao().getConnectState();
                return state;
            }

            @Override
            public String getAccesstoken() {
                return getConfigValue(ACCESSTOKEN);
            }

            @Override
            public String getLoginsession() {
                return getConfigValue(LOGINSESSION);
            }

            @Override
            public String getEncryptkey() {
                return getConfigValue(ENCRYPTKEY);
            }

            @Override
            public String getHost() {
                return getConfigValue(HOST);
            }

            @Override
            public String getDeviceid() {
                return getConfigValue(DEVICEID);
            }

            @Override
            public String getPushid() {
                return getConfigValue(PUSHID);
            }

            /**
             * All string getters read through this helper, so for keys that were never written
             * they all get whatever getConcfig returns.
             */
            private String getConfigValue(String key) {
                return IMClientDBController.getInstance().getIMClientConfigDao().getConcfig(key);
            }
        }

    }
}
