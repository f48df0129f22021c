/*
 * Callback for a custom-ID lookup: the ID on success, or an error code and text.
 */
package com.pingan.paimkit.module.userset.listener;

public interface QueryCustomIdListener {

    void onSuccess(String customId);

    void onError(int errorCode, String errorInfo);
    
}
