/*
 * Receives one request's outcome: the parsed bean on success, or a message on failure.
 */
package com.gensee.librarybar.http;

public interface HttpCallback<T> {
    public void onSuccess(T bean);

    public void onFailure(String errorMsg);
}
