/*
 * Encrypts a short string with raw RSA using a hex modulus from configuration and the exponent
 * 0x10001. Encrypt gets a padded plaintext number from consBigInteger, raises it to the exponent
 * modulo the key, and returns the result as upper-case hex, left-padded with zeros.
 */
package com.pingan.core.im.utils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.log.PALog;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * RSA加密工具
 */
@SuppressWarnings("unused")
public class RSACoder {

    private static final String TAG = RSACoder.class.getSimpleName();

    /**公钥*/
    private static final String KEY_PUBLICKEY_TXT = "PUBLICKEY_TXT";
    private static final String PUBLICEXPONENT = "10001";
    public static final int ENCRYPT_YZT = 1;
    public static final int ENCRYPT_TXT = 2;
    public static final int ENCRYPT_UM = 3;

    /**读取公钥，各加密类型都使用同一个公钥*/
    private static String getPublicKey(int encryptType) {
        return PAConfig.getConfig(KEY_PUBLICKEY_TXT);
    }

    /**
     * RSA  加密密码
     */
    public static String RSAEncrypt(String password) {
        return Encrypt(password, ENCRYPT_TXT);
    }

    /**RSA加密*/
    public static String Encrypt(String value, int encryptType) {
        String moolus = getPublicKey(encryptType);
        BigInteger mod = new BigInteger(moolus, 16);//公钥
        BigInteger exp = new BigInteger(PUBLICEXPONENT, 16);//公钥指数
        // The block size is the modulus length in whole bytes: a 1024-bit modulus gives (1024 + 7)
        // >> 3 = 128.
        BigInteger plainNumber = consBigInteger(value, (mod.bitLength() + 7) >> 3);
        if (null == plainNumber)
            return null;
        BigInteger cipherNumber = plainNumber.modPow(exp, mod);//明文加密
        if (cipherNumber == null) {
            return null;
        }
        String strModulus = cipherNumber.toString(16);
        strModulus = strModulus.toUpperCase();
        // 256 hex digits is 128 bytes. A longer result leaves len negative, so it is returned
        // unpadded.
        int len = 256 - strModulus.length();//补齐256长度
        for (int q = 0; q < len; q++) {
            strModulus = '0' + strModulus;
        }
        return strModulus;
    }

    /**
     * 组装明文：两位十进制长度 + 明文 + 非零随机填充
     */
    private static BigInteger consBigInteger(String str, int size) {
        // The length prefix takes two bytes, so the block must hold the text plus two.
        if (size < (str.length() + 2)) {
            PALog.e(TAG, "密码太长!");
            return null;
        }

        byte[] srcbyte = new byte[size];

        str.length();
        int len = str.length();
        // The length goes in as two ASCII digits, so at most 99 characters fit. For example, "abc"
        // becomes '0','3','a','b','c', followed by random bytes up to the block size.
        if (len < 100) {
            srcbyte[0] = (byte) (len / 10 + 0x30);
            srcbyte[1] = (byte) (len % 10 + 0x30);

            for (int w = 0; w < len && size > 0; w++) {
                srcbyte[w + 2] = (byte) str.codePointAt(w);
            }
            len += 2;

            //random
            PALog.e(TAG, "___" + (size - len));
            SecureRandom rand = new SecureRandom();
            byte[] rs = new byte[size - len];
            // Each padding byte is the first byte of a freshly filled array, redrawn until it is
            // non-zero.
            for (int q = len; q < size; q++) {
                rs[0] = 0;
                while (rs[0] == 0) {
                    rand.nextBytes(rs);//随机填充
                }
                srcbyte[q] = rs[0];
            }
            // The first byte is an ASCII digit, so the signed constructor gives a positive number.
            return new BigInteger(srcbyte);
        } else {
            PALog.e(TAG, "密码太长!");
            return null;
        }
    }
}
