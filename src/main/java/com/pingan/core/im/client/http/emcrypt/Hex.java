/*
 * Converts between byte arrays and hex strings, two hex characters per byte with the high nibble
 * first. Null or empty input gives null in both directions.
 */
package com.pingan.core.im.client.http.emcrypt;

public abstract class Hex {
	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length == 0) {
			return null;
		}
		// Each byte is split into its high and low nibble, each 0 to 15; masking before the shift
		// keeps negative bytes in range, so 0xA5 (-91) gives 10 and 5.
		char[] re = new char[src.length * 2];
		for (int i = 0, h = 0; i < src.length; i++) {
			re[h++] = (char) ((src[i] & 0xF0) >> 4);
			re[h++] = (char) (src[i] & 0x0F);
		}
		StringBuffer buf = new StringBuffer();
		for (char c : re) {
			// Integer.toHexString of a single nibble is one lowercase digit, so 10 and 5 become
			// "a5".
			buf.append(Integer.toHexString(c));
		}
		return buf.toString();
	}
	public static byte[] hexStringToBytes(String hexStr) {
		if (hexStr == null || hexStr.trim().length() == 0) {
			return null;
		}
		// Characters are read in pairs, the first giving the high nibble: "a5" becomes 10 << 4 | 5
		// = 0xA5.
		byte[] result = new byte[hexStr.length() / 2];
		int m = 0, n = 0;
		for (int i = 0; i < hexStr.length(); i++) {
			m = i + 1;			
			result[n] = (byte) (Character.digit(hexStr.charAt(i), 16) << 4 | Character.digit(hexStr.charAt(m), 16));
			n++;
			i++;
		}
		return result;
	}
    /**
     * Performs the same conversion as bytesToHexString.
     */
    public static String bytesToHex(byte[] src) {
        if (src == null || src.length == 0)
            return null;
        char[] re = new char[src.length * 2];
        for (int i = 0, h = 0; i < src.length; i++) {
            re[h++] = (char) ((src[i] & 0xF0) >> 4);
            re[h++] = (char) (src[i] & 0x0F);
        }
        StringBuffer buf = new StringBuffer();
        for (char c : re) {
            buf.append(Integer.toHexString(c));
        }
        return buf.toString();
    }

}
