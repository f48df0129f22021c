/*
 * Provides Triple-DES string encryption in two styles. encryptThreeDESECB and decryptThreeDESECB
 * build a DESede key from the UTF-8 bytes of a key string and run DESede in ECB mode with PKCS5
 * padding on raw bytes. encrypt and decrypt instead hand the work to DESedeCoder with the key's
 * default-charset bytes and carry the ciphertext as a hex string through Hex. The first pair
 * throws on failure, while the second pair logs the failure and returns null.
 */
package com.pingan.core.im.client.http.desede;

import android.text.TextUtils;

import com.pingan.core.im.client.http.emcrypt.Hex;
import com.pingan.core.im.log.PALog;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class PM3DesCoder {

    static final String TAG = "PM3DesCoder";
    public static final String KEY_FOR_PWD = "YOUR_3DES_KEY_FOR_PWD";


    /**
     * TripleDes解密
     * @param encrypt 密文字节数组
     * @param stringKey 密钥
     * @return 明文
     * @throws Exception
     */
    public static String decryptThreeDESECB(byte[] encrypt, String stringKey)
            throws Exception {
        // DESedeKeySpec reads the first 24 bytes of the key, so the key string must encode to at
        // least 24 UTF-8 bytes or this throws InvalidKeyException; bytes past the 24th are
        // ignored.
        DESedeKeySpec spec = new DESedeKeySpec(stringKey.getBytes("UTF-8"));
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
        SecretKey deskey = keyfactory.generateSecret(spec);
        SecretKey sk = deskey;
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, sk);
        // The decrypted bytes are read back as UTF-8, matching how encryptThreeDESECB encodes its
        // input; a wrong key or damaged ciphertext usually surfaces here as a padding exception.
        return new String(cipher.doFinal(encrypt), "UTF-8");
    }

    /**
     * TripleDes加密
     * @param debugInfo 加密明文
     * @param stringKey 密钥
     * @return 密文
     * @throws Exception
     */
    public static byte[] encryptThreeDESECB(String debugInfo, String stringKey)
            throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(stringKey.getBytes("UTF-8"));
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
        SecretKey deskey = keyfactory.generateSecret(spec);
        SecretKey sk = deskey;
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, sk);
        // PKCS5 padding rounds the output up to the next 8-byte block and always adds at least one
        // byte, so a 5-byte input gives 8 bytes and an 8-byte input gives 16.
        return cipher.doFinal(debugInfo.getBytes("UTF-8"));
    }

	// 加密数据
	public static String encrypt(String data,String key) {
		// Null or empty input returns null before the key is touched.
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		byte[] endata = null;
		try {
			// The data is encoded as UTF-8 but the key uses the platform default charset, unlike
			// encryptThreeDESECB; the returned bytes become lowercase hex, two characters per
			// byte.
			endata = DESedeCoder.encrypt(data.getBytes("utf-8"), key.getBytes());
			return Hex.bytesToHexString(endata);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			PALog.e(TAG, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, e.getMessage());
		}
		return null;
	}
	// 解密数据
	public static String decrypt(String endata,String key) {
		if (TextUtils.isEmpty(endata)) {
			return null;
		}
		byte[] data = null;
		String str = null;
		
		try {
			// Hex decoding accepts upper or lower case; any failure in decoding or decryption
			// leaves str null, and that null is returned.
			data = DESedeCoder.decrypt(Hex.hexStringToBytes(endata), key.getBytes());
			str = new String(data,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			PALog.e(TAG, e.getMessage());
		}
		
		return str;
	}
}
