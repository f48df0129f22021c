/*
 * Offers two digest helpers: a hex SHA-1 of a string's UTF-8 bytes, and a Base64 HMAC-SHA1 of a
 * URL-encoded token. Both return null when the digest cannot be produced.
 */
package com.pingan.core.im.client.http.emcrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PMSHA1 {
	/**
	 * sha1 算法名
	 */
	private static final String SHA1 = "SHA-1";

	/**
	 * 对字符串进行sha1算法
	 * 
	 * @param str
	 * @return 十六进制摘要
	 */
	public static String sha1Hash(String str) {
		String sha1 = null;
		try {
			MessageDigest crypt = MessageDigest.getInstance(SHA1);
			crypt.update(str.getBytes("UTF-8"));
			// A SHA-1 digest is 20 bytes, so the result is 40 lowercase hex characters.
			sha1 = Hex.bytesToHex(crypt.digest());
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return sha1;
	}
	
	public static String getHmacSHA1(String token, String KEY) {
		String temp = null;
		try {
			// The token is URL-encoded before signing, so the MAC covers the encoded form; for
			// example, a space becomes '+'.
			token = URLEncoder.encode(token, "UTF-8");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(KEY.getBytes(), "HmacSHA1"));
			byte[] encodedText = mac.doFinal(token.getBytes());
			// Base64.DEFAULT ends its output with a newline, so a 20-byte MAC gives 28 characters
			// plus that newline, which the check below removes.
			temp = new String(Base64.encode(encodedText, Base64.DEFAULT));

			if (temp.endsWith("\n")) {
				temp = temp.substring(0, temp.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
}
