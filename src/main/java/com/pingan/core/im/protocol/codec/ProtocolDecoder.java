/*
 * Turns received packet bytes back into plain bytes; implementations may throw any Exception.
 */
package com.pingan.core.im.protocol.codec;

/**
 * 报文解码（解密、解压）
 */
public interface ProtocolDecoder {
    byte[] decode(byte[] data) throws Exception;
}
