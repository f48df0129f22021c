/*
 * Replaces the five HTML special characters with their entities.
 */
package com.gensee.commonlib.utils;

/**
 * 提交前转义文本中的 html 特殊字符
 */
public class String2 {
    public static String transference(String str) {
        if (str == null) {
            return null;
        }
        // & is replaced first so the ampersands in the entities added afterwards are not escaped
        // again.
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
