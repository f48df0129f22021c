package com.pingan.paimkit.module.login.http.desede;

import android.text.TextUtils;

import com.pingan.core.im.client.http.desede.DESedeCoder;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.login.http.emcrypt.Hex;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class PM3DesCoder {
    static final String TAG = "PM3DesCoder";

    public static final String KEY_FOR_PWD = "PLACEHOLDER-3DES-KEY-0000";

    /**
     * 解密
     *
     * @param src
     * @param secretKey
     * @return
     * @throws Exception
     */
    public static String decryptThreeDESECB(byte[] src, String secretKey) throws Exception {
        // --通过 KeySpec 获得 Key 对象(秘密密钥)
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
        // --返回实现指定转换的 Cipher 对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // --按照 Key 对象(秘密密钥)的要求产生一个 SecretKey 对象
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] ciphertext2 = cipher.doFinal(src);

        return new String(ciphertext2, "UTF-8");
    }

    /**
     * 加密
     *
     * @param src
     * @param secretKey
     * @return
     * @throws Exception
     */
    public static byte[] encryptThreeDESECB(String src, String secretKey) throws Exception {
        // --通过 KeySpec 获得 Key 对象(秘密密钥)
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
        // --返回实现指定转换的 Cipher 对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // --按照 Key 对象(秘密密钥)的要求产生一个 SecretKey 对象
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] ciphertext = cipher.doFinal(src.getBytes("UTF-8"));
        return ciphertext;
    }

    /**
     * 3DES加密，返回十六进制字符串
     * input: String special char must utf-8
     * output: String
     * secretKey: not null
     */
    public static String encrypt(String input, String secretKey) {

        String base64Str = null;
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            byte[] desByte = DESedeCoder.encrypt(input.getBytes("utf-8"), secretKey.getBytes());
            base64Str = Hex.bytesToHexString(desByte);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            PALog.e(TAG, e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            PALog.e(TAG, e.getMessage());

        }
        return base64Str;
    }

    /**
     * 3DES解密
     * <p>
     * input: String
     * output: String
     * secretKey: not null
     */
    public static String decrypt(String input, String secretKey) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String decryptStr = null;
        try {
            byte[] desByte = DESedeCoder.decrypt(Hex.hexStringToBytes(input), secretKey.getBytes());
            decryptStr = new String(desByte, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            PALog.e(TAG, e.getMessage());

        }
        return decryptStr;
    }
}
