/*
 * A single varargs check for blank strings: for example, StringsHasEmpty("a", "") is true, while a
 * call with no arguments is false.
 */
package com.pingan.paimkit.module;

import android.text.TextUtils;

/**
 * 字符串检查
 */
public class PMStringUtil {

    /**
     * 任一参数为 null 或空串时返回 true
     */
    public static boolean StringsHasEmpty(String... strings) {
        if (strings == null) {
            return true;
        }
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }
}
