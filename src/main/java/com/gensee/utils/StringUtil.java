/*
 * Static, stateless string helpers for emptiness checks, UTF-8 URL encoding, building an http
 * server address, and turning hex text back into UTF-8 strings.
 */
package com.gensee.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return null == s || s.trim().length() == 0;
	}

	/** 任一为空即返回 true */
	public static boolean StringsHasEmpty(String... strs) {
		// A null array gives true; an array with no elements gives false, since no element is
		// empty.
		if (null == strs) {
			return true;
		}
		for (String s : strs) {
			if (isEmpty(s)) {
				return true;
			}
		}
		return false;
	}

	public static String urlEncode(String s) {
		if (null == s) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** alb 地址：http://server[:port]，端口 80 或非正数时省略 */
	public static String getHttpAlbAddr(String albServer, int port) {
		if (isEmpty(albServer)) {
			return "";
		}
		String addr = albServer.startsWith("http") ? albServer : "http://" + albServer;
		return (port <= 0 || port == 80) ? addr : addr + ":" + port;
	}

	/** 十六进制串（每两位一个字节）转 UTF-8 文本，格式不对时返回 null */
	public static String hexStr2Str(String hex) {
		// A null or odd-length string gives null. A pair that isn't valid hex makes parseInt
		// throw, which also gives null. "0A" becomes the byte 10.
		if (null == hex || hex.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
