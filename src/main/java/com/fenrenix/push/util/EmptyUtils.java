/*
 * Null-or-empty checks; for strings, whitespace alone also counts as empty, so " " is empty.
 */
package com.fenrenix.push.util;

import java.util.Collection;

public final class EmptyUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
