package com.pingan.iobs.http;

import com.pingan.iobs.NetworkResponse;

/**
 * Result of an upload or download, called on a worker thread. onSuccess gets the HTTP status and
 * the server's reply (for an upload the mkfile reply, a JSON object with "key"); onError a message
 * and the server's reply if there was one; onProgress(total, current), in percent for uploads.
 */
public interface RequestListener {

   void onSuccess(int code, String result);

   void onError(String message, NetworkResponse response);

   void onProgress(double total, double current);
}
