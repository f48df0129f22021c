package com.gensee.commonlib.utils.encrytion;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/**
 * The login sends the password AES-encrypted: key = first 16 UTF-8 bytes of the key string,
 * ECB with PKCS5 padding, Base64 output.
 */
@RunWith(RobolectricTestRunner.class)
public class AesAndMd5Test {

    @Test
    public void loginPasswordIsAesEcbWithTheKeyCutTo16Bytes() throws Exception {
        String encrypted = AesAndMd5.encryptWithoutRandom("Passw0rd!", "0123456789abcdefIGNORED");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"));
        assertEquals("Passw0rd!", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
        assertEquals("Passw0rd!", AesAndMd5.decrypt(encrypted, "0123456789abcdef"));
    }
}
