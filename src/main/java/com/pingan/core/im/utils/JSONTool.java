/*
 * Walks nested JSON objects key by key and returns the last value, or null when any step is
 * missing or is not an object.
 */
package com.pingan.core.im.utils;

import org.json.JSONObject;

/**
 * JSON 取值工具
 */
public class JSONTool {

    /**
     * 沿 keys 逐层取值，例如 (json, "body", "systime")；中途缺失或不是 JSONObject 时返回 null
     */
    public static Object getValuseFromJSONObject(JSONObject jsonObject, String... keys) {
        Object value = jsonObject;
        for (String key : keys) {
            if (!(value instanceof JSONObject) || !((JSONObject) value).has(key)) {
                return null;
            }
            value = ((JSONObject) value).opt(key);
        }
        // A key that is present but holds JSON null also yields null, so callers cannot tell it
        // from a missing key; with no keys the input object itself is returned.
        return value == JSONObject.NULL ? null : value;
    }
}
