/*
 * Converts short and int values to and from big-endian byte arrays, highest byte first; the
 * decoders read only the first two or four elements.
 */
package com.pingan.core.im.utils;

/**
 * 字节与short/int的转换（大端序）
 */
public class ByteUtility {

    public static byte[] short2Byte(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }

    public static short byte2Short(byte[] b) {
        // Masking each byte with 0xff stops sign extension, so {0x12, (byte) 0x80} gives 0x1280.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public static byte[] int2Byte(int i) {
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }

    public static int byte2Int(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }
}
