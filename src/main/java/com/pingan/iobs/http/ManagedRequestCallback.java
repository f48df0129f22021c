/*
 * Forwards a request's outcome to an optional RequestListener. On each success or error, it
 * removes the request registered under key from RequestManager before notifying. Progress passes
 * through without removal. Errors are flattened to a status-plus-text string.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

final class ManagedRequestCallback extends Listener {
   final RequestListener listener;
   final String key;
   final RequestManager manager;

   ManagedRequestCallback(RequestManager manager, String key, RequestListener listener) {
      this.manager = manager;
      this.key = key;
      this.listener = listener;
   }

   @Override
   public final void onProgress(double total, double current) {
      if(this.listener != null) {
         this.listener.onProgress(total, current);
      }

   }

   @Override
   public final void onSuccess(int code, Object result) {
      String body = (String)result;
      // Removal comes before the listener call and happens even when listener is null.
      this.manager.removeRequest(this.key);
      if(this.listener != null) {
         this.listener.onSuccess(code, body);
      }

   }

   @Override
   public final void onError(ErrorResponse error) {
      this.manager.removeRequest(this.key);
      if(this.listener != null && error != null) {
         // The text is the status code, a space and error.toString(), e.g. "404 …"; without a
         // response it starts with just the space.
         String status = "";
         if(error.response != null) {
            status = status + error.response.statusCode;
         }

         this.listener.onError(status + " " + error.toString(), error.response);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      String body = (String)result;
      this.manager.removeRequest(this.key);
      if(this.listener != null) {
         this.listener.onSuccess(200, body);
      }

   }
}
