package pingan.speech.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's config and its values travel as Base64 of AES/ECB/PKCS5Padding ciphertext. The key is
 * the UTF-8 bytes of the key string, zero-padded or cut to 16 bytes.
 */
public class CipherUtil {

    public static String decryptConfig(String data, String key) throws Exception {
        byte[] keyBytes = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 16));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /**
     * Decrypts one config value. A value that is not such ciphertext (for example one set in plain
     * through devMode, or the built-in fallback) comes back unchanged, as do null and "".
     */
    public static String decryptValue(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return decryptConfig(value, key);
        } catch (Exception e) {
            return value;
        }
    }

    // The callers' own layer over the values LoginSDK hands out; same rule as decryptValue.
    public static String decrypt(String value, String key) {
        return decryptValue(value, key);
    }
}
