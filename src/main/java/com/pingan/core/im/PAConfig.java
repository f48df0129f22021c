/*
 * Loads key-value settings from the bundled properties asset into one static table and resolves
 * keys against the chosen environment. init must run before getConfig returns anything, because
 * the table starts empty. setConfigPocket and the environment only change which prefixed keys are
 * tried, not what was loaded.
 */
package com.pingan.core.im;

import android.content.Context;

import com.pingan.core.im.log.PALog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * SDK 配置：主机、端口、URL、日志等配置项，读自 assets/paimconfig.properties。
 * <br>取值顺序：[环境].pocket.key（仅测试地址开启时）→ [环境].key → key
 */
public class PAConfig {

    private static final String TAG = "PAConfig";

    public static final String CONFIG_FILE = "paimconfig.properties";

    private static final Properties sConfig = new Properties();

    /**
     * Stays STG2 until init is called with a non-null environment.
     */
    private static ConfigEnum sConfigEnum = ConfigEnum.STG2;

    private static boolean sConfigPocket = false;

    /**
     * 是否使用测试地址（paimsdk.properties 的 build.address=1），需在 init 之前设置
     */
    public static void setConfigPocket(boolean configPocket) {
        sConfigPocket = configPocket;
    }

    public static synchronized void init(Context context, ConfigEnum configEnum) {
        // A null environment keeps the previous one instead of clearing it.
        if (configEnum != null) {
            sConfigEnum = configEnum;
        }
        // Loads into a separate table first, so a missing or unreadable file leaves the earlier
        // settings in place.
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            PALog.e(TAG, "读取配置文件失败 " + CONFIG_FILE + " " + e);
            // Returns without touching sConfig, so a failed reload keeps the old values.
            return;
        }
        sConfig.clear();
        sConfig.putAll(properties);
    }

    public static String getConfig(String key) {
        String tag = sConfigEnum.getTag();
        String value = null;
        // With environment prd, key host and pocket on, the lookups are prd.pocket.host, then
        // prd.host, then host; the first non-null value wins.
        if (sConfigPocket) {
            value = sConfig.getProperty(tag + ".pocket." + key);
        }
        if (value == null) {
            value = sConfig.getProperty(tag + "." + key);
        }
        if (value == null) {
            value = sConfig.getProperty(key);
        }
        return value;
    }

    /**
     * 列表配置项：值以逗号分隔，每项成为 {"url": 项}，例如 CookieArrary；未配置时返回 null
     */
    public static ArrayList<HashMap<String, String>> getList(String key) {
        // For the value "a, b,,c", split yields a, b, an empty item and c, so the list gets a map
        // with an empty url; trailing empty items are dropped by split.
        String value = getConfig(key);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (String item : value.split(",")) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", item.trim());
            list.add(map);
        }
        return list;
    }

    /**
     * 当前环境标识，例如 "prd"
     */
    public static String getConfigTAG() {
        return sConfigEnum.getTag();
    }
}
