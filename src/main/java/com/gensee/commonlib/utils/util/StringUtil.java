/*
 * Blank-string test in which text made only of whitespace counts as empty.
 */
package com.gensee.commonlib.utils.util;

public class StringUtil {
    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        // trim drops characters up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }
}
