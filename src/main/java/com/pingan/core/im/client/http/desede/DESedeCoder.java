/*
 * Encrypts and decrypts byte arrays with triple DES in ECB mode with PKCS5 padding. Both
 * directions build the key the same way, so decrypt only undoes encrypt when given the same key
 * bytes.
 */
package com.pingan.core.im.client.http.desede;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(ECB/PKCS5Padding) 加解密，密钥取前 24 字节
 */
public class DESedeCoder {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    private static SecretKey key(byte[] key) throws Exception {
        // DESedeKeySpec reads the first 24 bytes and throws InvalidKeyException when the key is
        // shorter.
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(key));
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // A new Cipher on each call avoids sharing one across threads, since Cipher keeps state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        // Padding rounds the output up to the next multiple of 8, so 10 bytes become 16 and 16
        // become 24.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }
}
