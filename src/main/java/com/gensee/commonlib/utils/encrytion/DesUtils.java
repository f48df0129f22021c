/*
 * Builds a DES key once from a string, then uses it to encrypt text to lowercase hex and to
 * decrypt such hex back to text. A new Cipher is obtained for every call.
 */
package com.gensee.commonlib.utils.encrytion;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密(ECB/PKCS5Padding)：密钥取字符串 UTF-8 字节的前 8 位(不足补 0)，密文为十六进制字符串
 */
public class DesUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecretKeySpec key;

    public DesUtils(String strKey) {
        byte[] src = strKey.getBytes(UTF8);
        byte[] keyBytes = new byte[8];
        // Longer keys are cut to 8 bytes; shorter ones leave trailing zero bytes, e.g. a 3-byte
        // key is followed by five zeros.
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
        key = new SecretKeySpec(keyBytes, "DES");
    }

    public String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds up to the next multiple of 8 bytes: 5 bytes of text give 8 bytes
        // (16 hex characters), and 8 bytes give 16.
        byte[] bytes = cipher.doFinal(str.getBytes(UTF8));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public String decrypt(String hexStr) throws Exception {
        // An odd-length string drops its last character. A non-hex pair throws
        // NumberFormatException, and wrong padding fails in doFinal.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(bytes), UTF8);
    }
}
