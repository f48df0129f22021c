/*
 * A null or zero-length string counts as empty; a string of only spaces does not.
 */
package com.pingan.iobs.crypto;

public final class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
