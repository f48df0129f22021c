/*
 * Turns outgoing plain packet bytes into wire bytes; implementations may throw any Exception.
 */
package com.pingan.core.im.protocol.codec;

/**
 * 报文编码（压缩、加密）
 */
public interface ProtocolEncoder {
    byte[] encode(byte[] data) throws Exception;
}
