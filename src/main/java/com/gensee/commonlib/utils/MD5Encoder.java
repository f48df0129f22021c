/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.gensee.commonlib.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要(32 位小写十六进制)
 */
public class MD5Encoder {
    public static String encode(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two digits, e.g. byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtils.e("MD5Encoder " + e);
            // On any failure, including null input (getBytes throws), the result is the decimal
            // hashCode text, or "0" for null, not a hex digest.
            return String.valueOf(string == null ? 0 : string.hashCode());
        }
    }
}
