/*
 * Builds random alphanumeric strings from a 62-character table and escapes the five XML special
 * characters.
 */
package com.pingan.core.im.utils;

import java.util.Random;

/**
 * 字符串工具：随机串、XML转义
 */
public class StringUtils {

    private static final char[] NUMBERS_AND_LETTERS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Shared by the length-based method; java.util.Random is thread-safe, so concurrent callers
     * can use it.
     */
    private static final Random RANDOM = new Random();

    /**
     * 指定长度的随机字母数字串，length < 1 时返回 null
     */
    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 table entries.
            buf[i] = NUMBERS_AND_LETTERS[RANDOM.nextInt(NUMBERS_AND_LETTERS.length)];
        }
        return new String(buf);
    }

    /**
     * 以 seed 为种子的 8 位随机字母数字串，同一种子得同一串
     */
    public static String randomString(long seed) {
        // A fresh Random seeded per call makes the result depend only on seed, so the same seed
        // always gives the same eight characters.
        Random random = new Random(seed);
        char[] buf = new char[8];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = NUMBERS_AND_LETTERS[random.nextInt(NUMBERS_AND_LETTERS.length)];
        }
        return new String(buf);
    }

    /**
     * 转义 XML 的 & < > " '
     */
    public static String escapeForXML(String string) {
        if (string == null) {
            return null;
        }
        // The 16 extra chars leave room for a few entity expansions before the builder has to
        // grow.
        StringBuilder sb = new StringBuilder(string.length() + 16);
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
                // Each special character is replaced by its entity; for example "a<b & c" becomes
                // "a&lt;b &amp; c".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
