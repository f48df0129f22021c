/*
 * Converts between byte arrays and lowercase hexadecimal text, two characters per byte;
 * bytesToHexString and bytesToHex produce identical output.
 */
package com.pingan.paimkit.module.login.http.emcrypt;

/**
 * 字符串化工具类
 */
public abstract class Hex {
    public static String bytesToHexString(byte[] bytes) {
        // Null or empty input gives null rather than an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int i = 0, j = 0; i < bytes.length; i++) {
            v = bytes[i] & 0xFF;
            // Splits each byte into high and low nibbles; e.g. 0x3A becomes 3 and 10, which
            // Integer.toHexString later turns into "3" and "a".
            hexChars[j++] = (char) ((v & 0xF0) >> 4);
            hexChars[j++] = (char) (v & 0x0F);
        }

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hexChars.length; i++) {
            hexString.append(Integer.toHexString(hexChars[i]));
        }
        return hexString.toString();
    }


    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.trim().length() == 0) {
            return null;
        }
        // Each pair of hex digits rebuilds one byte: "3a" gives 3, shifted left four bits to 0x30,
        // then OR 0x0A for 0x3A. Whitespace is trimmed only for the emptiness check, not before
        // decoding.
        byte[] bytes = new byte[hexString.length() / 2];
        byte t;
        for (int i = 0, j = 0; i < hexString.length(); ) {
            bytes[j] = (byte) Character.digit(hexString.charAt(i++), 16);
            t = (byte) Character.digit(hexString.charAt(i++), 16);
            bytes[j] <<= 4;
            bytes[j] |= t;
            j++;
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int i = 0, j = 0; i < bytes.length; i++) {
            v = bytes[i] & 0xFF;
            hexChars[j++] = (char) ((v & 0xF0) >> 4);
            hexChars[j++] = (char) (v & 0x0F);
        }


        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hexChars.length; i++) {
            hexString.append(Integer.toHexString(hexChars[i]));
        }
        return hexString.toString();
    }
}
