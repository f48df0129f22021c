/*
 * Receives the outcome of an image compression step and, unless RequestManager reports the token
 * as cancelled, passes the file to uploadFile. That call uses the stored key, name, MIME type,
 * path, config and listener. When the token is cancelled, the file is deleted instead. A
 * compression error, or any exception from uploadFile, reaches the listener as one fixed message
 * with no response.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

import java.io.File;

final class CompressedImageUploadCallback extends Listener {
   final Configuration config;
   final File file;
   final String fileName;
   final RequestListener listener;
   final RequestManager manager;
   final String path;
   final String key;
   final String mimeType;
   final String token;

   CompressedImageUploadCallback(RequestManager manager, String token, File file, String key, String fileName, String mimeType, String path, Configuration config, RequestListener listener) {
      this.manager = manager;
      this.token = token;
      this.file = file;
      this.key = key;
      this.fileName = fileName;
      this.mimeType = mimeType;
      this.path = path;
      this.config = config;
      this.listener = listener;
   }

   @Override
   public final void onSuccess(int code, Object result) {
   }

   @Override
   public final void onError(ErrorResponse error) {
      // super.onError runs first, then the listener gets the fixed message rather than the error's
      // own text.
      super.onError(error);
      this.listener.onError("图片压缩错误", null);
   }

   @Override
   public final void onSuccess(Object result) {
      // The result argument is ignored; the file handed to the constructor is the one uploaded or
      // deleted.
      try {
         if(this.manager.isCanceled(this.token)) {
            this.file.delete();
         } else {
            this.manager.uploadFile(this.token, this.key, this.fileName, this.file, this.mimeType, this.path, this.config, this.listener);
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.onError("图片压缩错误", null);
      }

   }
}
