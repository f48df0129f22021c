/*
 * Computes an MD5 digest and formats it as 32 lowercase hex characters.
 */
package com.pingan.iobs.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	/**
	 * Lower-case hex MD5 of the bytes.
	 */
	public static String hash(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff maps the byte to 0..255, and %02x pads small values, so 10 becomes 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
