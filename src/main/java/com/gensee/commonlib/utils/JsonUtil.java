/*
 * Serializes any object to a JSON string, using a new Gson instance for each call.
 */
package com.gensee.commonlib.utils;

import com.google.gson.Gson;

public class JsonUtil {
    public static String JsonBean2Str(Object bean) {
        return new Gson().toJson(bean);
    }
}
