/*
 * Receives the encrypted File produced by an encryption step and uploads it through
 * RequestManager.uploadFile. If the token was cancelled meanwhile, it deletes the file instead.
 * Encryption errors reach the listener with their own message and response. An exception while
 * starting the upload is reported with a fixed message.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.listener.Listener;

import java.io.File;

final class EncryptedFileUploadCallback extends Listener {
   final Configuration config;
   final String fileName;
   final RequestListener listener;
   final RequestManager manager;
   final String path;
   final String key;
   final String mimeType;
   final String token;

   EncryptedFileUploadCallback(RequestManager manager, String token, String key, String fileName, String mimeType, String path, Configuration config, RequestListener listener) {
      this.manager = manager;
      this.token = token;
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
      super.onError(error);
      // A null error goes to super but not to the listener.
      if(error != null) {
         this.listener.onError(error.getMessage(), error.response);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      // The result must be a File; any other type throws ClassCastException here, before the try
      // block and outside its catch.
      File encryptedFile = (File)result;

      try {
         if(this.manager.isCanceled(this.token)) {
            encryptedFile.delete();
         } else {
            this.manager.uploadFile(this.token, this.key, this.fileName, encryptedFile, this.mimeType, this.path, this.config, this.listener);
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.listener.onError("加密文件上传错误", null);
      }

   }
}
