/*
 * Encodes a string's UTF-8 bytes as URL-safe Base64 on one line without wrapping, returning null
 * on failure.
 */
package com.pingan.iobs.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Util {

	public static String encode(String str) {
		try {
			return Base64.encodeToString(str.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
