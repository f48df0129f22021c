/*
 * Builds and protects a request payload: aesAndMd5Encode serializes three fields to JSON, takes an
 * MD5 hex digest of that JSON text as the sign, and AES-encrypts the same text to Base64. Keys for
 * both encryption and decryption pass through getKey, which fits any key string to 16 bytes. The
 * two decrypt overloads reverse the Base64 and AES steps, one with a caller key and one with a key
 * joined from two values held elsewhere. Caught failures come back as null or an empty string
 * rather than as exceptions.
 */
package com.gensee.commonlib.utils.encrytion;

import android.text.TextUtils;
import android.util.Base64;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AES加密工具类
 */
public class AesAndMd5 {

    private static final String TAG = "AesAndMd5";

    /**
     * 加密算法
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * 默认的加密算法
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String HEX_CHARS = "0123456789abcdef";

    /**
     * The JSON field names differ from the parameter spellings (teMobiel is stored as teMobile).
     * reqSign is computed over the plaintext JSON, so a receiver must decrypt reqText before it
     * can compare the signature.
     */
    public static Map<String, String> aesAndMd5Encode(String teMobiel, String stUserId, String points) {
        String dejson;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("teMobile", teMobiel);
            jsonObject.put("stUserid", stUserId);
            jsonObject.put("points", points);
            dejson = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e("JSONException e:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        LogUtils.e("dejson:" + dejson);
        String reqSign = md5(dejson);


        String secretKey = "YOUR_AES_SECRET_KEY";
        // reqText is null if encryption throws. The empty-string branch of encryptResult is not
        // reached from here, because a JSONObject always serializes to at least a pair of braces.
        String reqText = encryptResult(dejson, secretKey);
        LogUtils.e("reqText:" + reqText);
        LogUtils.e("reqSign:" + reqSign);

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("reqText", reqText);
        stringMap.put("reqSign", reqSign);

        return stringMap;

    }


    /**
     * Md5 加密
     **/
    public static String md5(String message) {
        // Null or empty input returns an empty string rather than the digest of an empty message.
        if (TextUtils.isEmpty(message))
            return "";
        try {
            MessageDigest digest = MessageDigest.getInstance(
                    "MD5");
            // getBytes() without a charset uses the platform default, so non-ASCII text is hashed
            // in that encoding.
            byte[] bs = digest.digest(message.getBytes());
            String hex = "";
            for (byte b : bs) {
                // Masking turns a signed byte into 0..255, so -1 becomes 255 and prints as ff
                // rather than ffffffff. A single digit such as 0x0a, which prints as a, is padded
                // to 0a, so the digest is always 32 hex characters.
                int temp = b & 0xff;
                String s = Integer.toHexString(temp);
                if (s.length() == 1)
                    s = "0" + s;
                hex += s;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Produces lowercase hex by table lookup. The >>> 4 shift acts on the sign-extended byte, and
     * & 0x0f keeps only the high nibble, so 0xAB maps to 'a' then 'b'.
     */
    private static String toHexString(byte[] keyData) {
        int expectedStringLen = keyData.length * 2;
        StringBuilder sb = new StringBuilder(expectedStringLen);
        for (int i = 0; i < keyData.length; i++) {
            sb.append(HEX_CHARS.charAt((keyData[i] >>> 4) & 0x0f));
            sb.append(HEX_CHARS.charAt(keyData[i] & 0x0f));
        }
        return sb.toString();
    }

    /**
     * <b>方法说明：</b>
     * 加密请求主体body
     *
     * @param body      要加密的值
     * @param secretKey 密码
     * @return 加密后的值
     */
    private static String encryptResult(String body, String secretKey) {
        if (!TextUtils.isEmpty(body)) {
            return encryptWithoutRandom(body, secretKey);
        }
        return "";
    }


    /**
     * 加密 不随机向量 不转换为Hex，直接DEFAULT格式Base64编码格式
     *
     * @param value     到加密明文数据
     * @param secretKey 密钥
     * @return 加密后base64编码
     */
    public static String encryptWithoutRandom(String value, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = getKey(secretKey);
            // The bare algorithm name leaves mode and padding to the provider default, whereas
            // both decrypt overloads request AES/ECB/PKCS5Padding explicitly. Output made here
            // decrypts there only while those settings agree.
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            byte[] srcBytes = value.getBytes("utf-8");

            //设置key
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypt = cipher.doFinal(srcBytes);

            //byte[]块编码成Base64字符串
            String s = new String(Base64.encode(encrypt, Base64.DEFAULT));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("encrypt Exception e:" + e);
        }
        return null;
    }

    /**
     * Fits any key string to a 16-byte AES-128 key by copying UTF-8 bytes from the start. Shorter
     * keys stay zero-padded and longer ones are cut, so a 20-byte key uses only its first 16
     * bytes, and two keys that share those bytes encrypt identically.
     */
    private static SecretKeySpec getKey(String strKey) throws UnsupportedEncodingException {
        byte[] arrB = new byte[16]; // 创建一个空的16字节数组（默认值为0）
        byte[] strBytes = strKey.getBytes("UTF-8");
        //将key字符串的UTF-8字节复制到数组中，超出16字节的部分截断
        for (int i = 0; i < strBytes.length && i < arrB.length; i++) {
            arrB[i] = strBytes[i];
        }
        SecretKeySpec key = new SecretKeySpec(arrB, "AES");// 生成密钥

        return key;
    }

    /**
     * 把byte转化成16进制字符串
     */
    private static String parseByte2HexStr(byte bytArray[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytArray.length; i++) {
            String hex = Integer.toHexString(bytArray[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * AES 解密
     */
    public static String decrypt(String encryptedData, String key) {
        try {
            // Malformed Base64, a ciphertext length that is not a multiple of the block size, a
            // wrong key or bad padding all end in the catch and return null.
            Cipher c = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec sk = getKey(key);
            System.err.println("key:" + sk);
            c.init(Cipher.DECRYPT_MODE, sk);

            byte[] decodeBase64 = Base64.decode(encryptedData, Base64.DEFAULT);
            byte[] decryptedBytes = c.doFinal(decodeBase64);
            String decryptedString = new String(decryptedBytes, "utf-8");
            return decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("decrypt Exception:" + e);
        }

        return null;

    }

    /**
     * 使用默认秘钥进行AES解密
     */
    public static String decrypt(String encryptedData) {
        // The key is the concatenation of two separately supplied parts, and getKey keeps only its
        // first 16 UTF-8 bytes, so anything past that has no effect.
        String key = MultipleUtils.getAesKey() + Common.AES_KEY;

        try {
            Cipher c = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec sk = getKey(key);
            System.err.println("key:" + sk);
            c.init(Cipher.DECRYPT_MODE, sk);

            byte[] decodeBase64 = Base64.decode(encryptedData, Base64.DEFAULT);
            byte[] decryptedBytes = c.doFinal(decodeBase64);
            String decryptedString = new String(decryptedBytes, "utf-8");
            return decryptedString;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("decrypt Exception:" + e);
        }

        return null;

    }
}
