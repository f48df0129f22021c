/*
 * Callback with one no-argument method, run when an IM connection is created.
 */
package com.pingan.core.im.client.app.client;

/**
 * IM 连接建立时的回调
 */
public interface ConnectionCreationListener {
    void connectionCreated();
}
