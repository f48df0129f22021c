/*
 * Sits between a request sent by RequestManager.sendRequest and the caller's Listener. An error
 * below retryMax resends through sendRequest with attempt + 1 and a host from selectHost, reusing
 * the key, token, path, MIME type and delegate. A success, or an error after retries run out, goes
 * to the delegate, and the key is then removed from the manager.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

final class RetryCallback extends Listener {
   final int attempt;
   final Configuration config;
   final Listener delegate;
   final RequestManager manager;
   final String key;
   final String mimeType;
   final String path;
   final String uploadToken;
   final String url;

   RetryCallback(RequestManager manager, Listener delegate, String key, int attempt, Configuration config, String url, String uploadToken, String path, String mimeType) {
      this.manager = manager;
      this.delegate = delegate;
      this.key = key;
      this.attempt = attempt;
      this.config = config;
      this.url = url;
      this.uploadToken = uploadToken;
      this.path = path;
      this.mimeType = mimeType;
   }

   @Override
   public final void onProgress(double total, double current) {
      this.delegate.onProgress(total, current);
   }

   @Override
   public final void onSuccess(int code, Object result) {
      // The delegate is called before removeRequest, so an exception from the delegate skips the
      // removal.
      this.delegate.onSuccess(code, result);
      this.manager.removeRequest(this.key);
   }

   @Override
   public final void onError(ErrorResponse error) {
      // Every error type, network errors included, counts toward retries. With retryMax 3,
      // attempts 0 to 3 make four sends before the error is forwarded.
      if(this.attempt >= this.config.retryMax) {
         this.delegate.onError(error);
         this.manager.removeRequest(this.key);
      } else {
         String nextUrl = this.config.zone.selectHost(this.config.zone.domains, this.config.hostPolicy, this.url);
         this.manager.sendRequest(this.key, nextUrl, this.uploadToken, this.config, this.delegate, this.path, this.mimeType, this.attempt + 1);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      this.delegate.onSuccess(result);
      this.manager.removeRequest(this.key);
   }
}
