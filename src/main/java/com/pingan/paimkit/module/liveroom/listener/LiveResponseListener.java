/*
 * Callback with success and error notifications that take no arguments and carry no result data.
 */
package com.pingan.paimkit.module.liveroom.listener;

public interface LiveResponseListener {
    void onExecuteSuccess();

    void onExecuteError();
}
