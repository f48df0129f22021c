/*
 * Relays request events to an optional RequestListener and deletes the file at dir + name after an
 * error or an uncoded success. The file handling does not depend on the listener, so it happens
 * even when listener is null.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

final class DeleteTempFileCallback extends Listener<Object> {
   final String dir;
   final RequestListener listener;
   final RequestManager manager;
   final String name;

   DeleteTempFileCallback(RequestManager manager, RequestListener listener, String dir, String name) {
      this.manager = manager;
      this.listener = listener;
      this.dir = dir;
      this.name = name;
   }

   @Override
   public final void onError(ErrorResponse error) {
      // The path is plain string concatenation, so dir must end with a separator, e.g. "tmp/" +
      // "a.jpg".
      RequestManager.deleteFile(this.dir + this.name);
      if(this.listener != null && error != null) {
         // "" + message turns a null message into the text "null" instead of passing null.
         this.listener.onError("" + error.getMessage(), error.response);
      }

   }

   @Override
   public final void onProgress(double total, double current) {
      if(this.listener != null) {
         this.listener.onProgress(total, current);
      }

   }

   /**
    * The coded success leaves the file on disk and reports an empty body.
    */
   @Override
   public final void onSuccess(int code, Object result) {
      if(this.listener != null) {
         this.listener.onSuccess(code, "");
      }

   }

   @Override
   public final void onSuccess(Object result) {
      if(this.listener != null) {
         // Reports code 200 with an empty body before the file is removed.
         this.listener.onSuccess(200, "");
      }

      RequestManager.deleteFile(this.dir + this.name);
   }
}
