/*
 * Computes SHA-1 digests as lowercase hex and HMAC-SHA1 signatures as Base64, returning null when
 * the algorithm or encoding is unavailable.
 */
package com.pingan.paimkit.module.login.http.emcrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PMSHA1
{

	private static final String SHA1 = "SHA-1";
	
	public static String sha1Hash( String toHash )
	{
	    String hash = null;
	    try
	    {
	        MessageDigest digest = MessageDigest.getInstance( SHA1 );
	        digest.update( toHash.getBytes( "UTF-8" ) );
	        // A 20-byte digest gives 40 hex characters via Hex.bytesToHex.
	        hash = Hex.bytesToHex( digest.digest() );
	    }
	    catch( NoSuchAlgorithmException | UnsupportedEncodingException e )
	    {
	    }
	    
	    return hash;
	}

	public static String getHmacSHA1(String encryptText, String encryptKey) {
		String encryptResult = null;
		try {
			// The text is URL-encoded as UTF-8 before signing, so the MAC covers the encoded form,
			// e.g. a space is signed as '+'; the key uses the platform default charset.
			encryptText = URLEncoder.encode(encryptText, "UTF-8");
			Mac mac = Mac.getInstance("HmacSHA1");
			SecretKeySpec secret = new SecretKeySpec(
					encryptKey.getBytes(), "HmacSHA1");
			mac.init(secret);
			byte[] digest = mac.doFinal(encryptText.getBytes());
			encryptResult = new String(Base64.encode(digest,
					Base64.DEFAULT));
			try {
				// Base64.DEFAULT ends its output with a newline; a 20-byte MAC gives 28 characters
				// plus that newline, which is cut here.
				if (encryptResult.endsWith("\n")) {
					encryptResult = encryptResult.substring(0,
							encryptResult.length() - 1);
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		return encryptResult;
	}
}
