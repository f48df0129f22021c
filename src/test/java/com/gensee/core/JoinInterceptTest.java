package com.gensee.core;

import android.util.Base64;

import com.gensee.webcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

/**
 * BridgeMainActivity takes the encrypted join link apart with JoinIntercept (AES/ECB, key from
 * gs_secret_key): domain, the live id after "join-", and the token as password.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinInterceptTest {

    private static String encrypt(String text, String secret) throws Exception {
        byte[] key = Arrays.copyOf(secret.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @Test
    public void decryptedJoinLinkGivesDomainLiveIdAndPassword() throws Exception {
        String key = RuntimeEnvironment.getApplication().getString(R.string.gs_secret_key);
        String link = encrypt("https://demo.example/webcast/site/entry/join-5e7c0e91?token=888888", key);

        JoinIntercept intercept = new JoinIntercept(link, key);

        assertEquals("demo.example", intercept.interceptDomain("other.example"));
        assertEquals("5e7c0e91", intercept.interceptLiveId("1"));
        assertEquals("888888", intercept.interceptPwd("000000"));
    }

    @Test
    public void linkWhoseQueryNamesNoPasswordKeepsTheCallersPassword() throws Exception {
        String key = RuntimeEnvironment.getApplication().getString(R.string.gs_secret_key);
        String link = encrypt("https://demo.example/webcast/site/entry/join-5e7c0e91?embed", key);

        JoinIntercept intercept = new JoinIntercept(link, key);

        assertEquals("5e7c0e91", intercept.interceptLiveId("1"));
        assertEquals("880123", intercept.interceptPwd("880123"));
    }

    @Test
    public void linkThatDoesNotDecryptKeepsTheCallersValues() throws Exception {
        String link = encrypt("https://demo.example/webcast/site/entry/join-5e7c0e91", "another key");

        JoinIntercept intercept = new JoinIntercept(link,
                RuntimeEnvironment.getApplication().getString(R.string.gs_secret_key));

        assertEquals("other.example", intercept.interceptDomain("other.example"));
        assertEquals("1", intercept.interceptLiveId("1"));
    }
}
