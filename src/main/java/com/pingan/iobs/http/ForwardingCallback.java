/*
 * Adapts Listener events to a RequestListener by casting each result to String. Uncoded successes
 * are reported as code 200. Errors pass on as message text plus the response. When listener is
 * null, every event is dropped.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

final class ForwardingCallback extends Listener {
   final RequestListener listener;
   final RequestManager manager;

   ForwardingCallback(RequestManager manager, RequestListener listener) {
      this.manager = manager;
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
      if(this.listener != null) {
         this.listener.onSuccess(code, body);
      }

   }

   @Override
   public final void onError(ErrorResponse error) {
      // A null error is dropped. "" + message turns a null message into the text "null".
      if(this.listener != null && error != null) {
         this.listener.onError("" + error.getMessage(), error.response);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      String body = (String)result;
      if(this.listener != null) {
         this.listener.onSuccess(200, body);
      }

   }
}
