/*
 * Protocol helpers: a 32-bit rotation, a rotating string hash, and a short object label for logs.
 */
package com.pingan.core.im.utils;

/**
 * 协议相关的工具方法：报文长度的循环移位、会话签名的旋转哈希
 */
public class Utils {

    /**
     * 32位循环移位，n>0 左移，n<0 右移；cycleShift(cycleShift(x, 5), -5) == x
     */
    public static int cycleShift(int value, int n) {
        // A negative n rotates right, which gives the two-way behaviour.
        return Integer.rotateLeft(value, n);
    }

    /**
     * 旋转哈希：以长度为初值，逐字符 (h<<4)^(h>>28)^c，最后对 prime 取余
     */
    public static int rotatingHash(String key, int prime) {
        int hash = key.length();
        for (int i = 0; i < key.length(); i++) {
            // The shift by 28 is arithmetic, so a negative hash spreads sign bits, and the final
            // remainder can then be negative.
            hash = (hash << 4) ^ (hash >> 28) ^ key.charAt(i);
        }
        return hash % prime;
    }

    /**
     * 对象的类名和十六进制哈希，用于日志
     */
    public static String class2Hex(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
