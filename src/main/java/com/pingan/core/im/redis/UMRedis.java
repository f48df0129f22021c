/*
 * Holds one process-wide key string; volatile makes each set visible to other threads, and it
 * stays null until set.
 */
package com.pingan.core.im.redis;

/**
 * 保存本次登录的报文加解密密钥（3DES），供协议编解码使用
 */
public class UMRedis {

    private static volatile String sEncryptDecryptKey;

    public static void setEncryptDecryptKey(String key) {
        sEncryptDecryptKey = key;
    }

    public static String getEncryptDecryptKey() {
        return sEncryptDecryptKey;
    }
}
