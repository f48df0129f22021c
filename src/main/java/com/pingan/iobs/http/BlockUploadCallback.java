/*
 * Handles the response to the final mkfile request that BlockUploader sends once every block is
 * uploaded. A 200 with a non-empty body clears the recorder entry and deletes the uploaded file,
 * then hands the body to the uploader's callback. A non-network error below retryMax calls
 * uploadNextSlice with a host from selectHost. Because the stored index is past the last block,
 * that call skips the block loop and sends mkfile again.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.crypto.StringUtil;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.NetworkError;
import com.pingan.iobs.listener.Listener;

final class BlockUploadCallback extends Listener {
   /**
    * Retry count for mkfile, compared against config.retryMax; it grows by one on each resend.
    */
   final int attempt;
   /**
    * Holds contexts.size() + 1 as passed by uploadNextSlice, so handing it back there skips every
    * block and goes straight to mkfile.
    */
   final int index;
   final BlockUploader uploader;
   final String url;

   BlockUploadCallback(BlockUploader uploader, int attempt, String url, int index) {
      this.uploader = uploader;
      this.attempt = attempt;
      this.url = url;
      this.index = index;
   }

   @Override
   public final void onProgress(double total, double current) {
   }

   @Override
   public final void onSuccess(int code, Object result) {
      String body = (String)result;
      // A non-200 code or an empty body ends here with neither onSuccess nor onError sent to the
      // uploader's callback.
      if(code == 200) {
         if(!StringUtil.isEmpty(body)) {
            if(this.uploader.config.recorder != null) {
               this.uploader.config.recorder.delete(this.uploader.key, this.uploader.fileName);
            }

            RequestManager.deleteFile(this.uploader.file.getPath());
            this.uploader.callback.onSuccess(code, body);
         }
      }

   }

   @Override
   public final void onError(ErrorResponse error) {
      // Network errors are forwarded at once without retry or cleanup, so the saved record and the
      // file stay in place for a later run to resume from.
      if(error instanceof NetworkError) {
         this.uploader.callback.onError(error);
      } else if(this.attempt >= this.uploader.config.retryMax) {
         if(this.uploader.config.recorder != null) {
            this.uploader.config.recorder.delete(this.uploader.key, this.uploader.fileName);
         }

         RequestManager.deleteFile(this.uploader.file.getPath());
         this.uploader.callback.onError(error);
      } else {
         String nextUrl = this.uploader.config.zone.selectHost(this.uploader.config.zone.domains, this.uploader.config.hostPolicy, this.url);
         this.uploader.uploadNextSlice(this.index, this.attempt + 1, nextUrl);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      String body = (String)result;
      this.uploader.callback.onSuccess(body);
   }
}
