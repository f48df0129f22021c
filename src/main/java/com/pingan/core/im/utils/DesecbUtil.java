/*
 * Encrypts and decrypts with Triple-DES in ECB mode with PKCS5 padding. There are encrypt
 * overloads for text and for bytes, and decrypt variants that return text or bytes. Each call
 * builds its key from the UTF-8 bytes of the key string and creates a fresh Cipher, so calls share
 * no state. It also produces random lowercase strings whose length falls within a given range.
 */
package com.pingan.core.im.utils;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesecbUtil {
    /** 密钥 */
    public final static String KEY_FOR_PWD ="YOUR-3DES-KEY-PLACEHOLDER";
    /**
     * ECB加密,不要IV
     * @param data
     *            明文
     * @param key
     *            密钥
     * @return 密文
     * @throws Exception
     */
    public static byte[] encryptThreeDESECB(String data, String key)
            throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key and ignores the rest. A key shorter
        // than 24 bytes throws InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // Padding rounds the output up to the next multiple of 8 bytes. A 10-byte input gives 16
        // bytes, and a 16-byte input gives 24, because a full padding block is added.
        return cipher.doFinal(data.getBytes("UTF-8"));
    }

    /**
     * 生成长度在[minLength,maxLength]之间的随机小写字母串
     */
    public static String randomstring(int minLength,int maxLength) {
        // Both bounds are inclusive, so (4, 6) gives 4, 5 or 6 letters. Every byte lies between
        // 'a' (97) and 'z' (122), so the bytes decode as plain ASCII.
        int length = rand(minLength, maxLength);

        byte[] base = new byte[length];

        for (int i = 0; i < base.length; i++) {
            base[i] = (byte) rand('a', 'z');
        }

        return new String(base);
    }

    /**
     * Returns a value spread evenly over [lMin, lMax]. nextInt requires a positive bound, so lMax
     * below lMin throws IllegalArgumentException. A new SecureRandom is made on each call.
     */
    private static int rand(int lMin, int lMax) {
        Random rand = new SecureRandom();
        int n = rand.nextInt(lMax - lMin + 1);// [0,lMax-lMin]

        if (n < 0)
            n = -n;

        return lMin + n;
    }
    /**
     * ECB加密,不要IV
     * @param data
     *            明文
     * @param key
     *            密钥
     * @return 密文
     * @throws Exception
     */
    public static byte[] encryptThreeDESECB(byte[] data, String key)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * ECB解密,不要IV
     * @param data
     *            密文
     * @param key
     *            密钥
     * @return 明文
     * @throws Exception
     */
    public static String decryptThreeDESECB(byte[] data, String key)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // A wrong key or altered ciphertext normally fails here with a padding error. The
        // recovered bytes are read as UTF-8.
        byte[] temp=cipher.doFinal(data);
        return new String(temp, "UTF-8");
    }

    /**
     * ECB解密,不要IV
     * @param data
     *            密文
     * @param key
     *            密钥
     * @return 明文
     * @throws Exception
     */
    public static byte[] decryptThreeDESECBByte(byte[] data, String key)
            throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Returns the raw plaintext bytes, for payloads that are not text.
        return  cipher.doFinal(data);
    }

}
