/*
 * Callback with one method, onPing, that performs a ping and returns a boolean result.
 */
package com.pingan.core.im.server.socket;

public interface PingListener {

    /**
     * 发送ping接口打印
     */
    boolean onPing();
}
