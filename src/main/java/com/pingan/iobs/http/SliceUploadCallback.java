/*
 * Handles each mkblk or bput response for one block of a BlockUploader. A 200 with a body raises
 * that block's slice counter in the shared contexts and marks the block finished when the counter
 * reaches its slice count. It then saves the record and calls uploadNextSlice for the next slice
 * or block. Other codes and non-network errors retry the same slice on a host from selectHost
 * until retryMax. Network errors are reported at once.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.NetworkError;
import com.pingan.iobs.listener.Listener;

final class SliceUploadCallback extends Listener {
   final BlockUploader uploader;
   final int index;
   final int attempt;
   final String url;

   SliceUploadCallback(BlockUploader uploader, int index, int attempt, String url) {
      this.uploader = uploader;
      this.index = index;
      this.attempt = attempt;
      this.url = url;
   }

   @Override
   public final void onProgress(double total, double current) {
   }

   @Override
   public final void onSuccess(int code, Object result) {
      String body = (String)result;
      if(code == 200 && body != null) {
         int sliceId = this.uploader.contexts.get(this.index - 1).getSliceId() + 1;
         this.uploader.contexts.get(this.index - 1).setSliceId(sliceId);
         // Ceiling of block size over chunkSize: a full 4,194,304-byte block with chunkSize
         // 262,144 gives 16; a 1,611,392-byte tail gives 7.
         int sliceCount = (int)Math.ceil((double)this.uploader.getBlockSize(this.index) / (double)this.uploader.config.chunkSize);
         if(sliceCount == sliceId) {
            this.uploader.contexts.get(this.index - 1).setUploadOver(true);
         }

         // A counter already past the slice count stops here, without saving or sending another
         // request.
         if(sliceId > sliceCount) {
            return;
         }

         this.uploader.saveRecord();
         // The same attempt value carries on to the next slice of this block; uploadNextSlice
         // resets it only when it moves past a finished block.
         this.uploader.uploadNextSlice(this.index, this.attempt, this.url);
      } else if(this.attempt >= this.uploader.config.retryMax) {
         // Exhausted retries on a bad code report "retry over", leaving the saved record in place.
         this.uploader.callback.onError(new ErrorResponse("retry over"));
      } else {
         String nextUrl = this.uploader.config.zone.selectHost(this.uploader.config.zone.domains, this.uploader.config.hostPolicy, this.url);
         this.uploader.uploadNextSlice(this.index, this.attempt + 1, nextUrl);
      }
   }

   @Override
   public final void onError(ErrorResponse error) {
      if(error instanceof NetworkError) {
         this.uploader.callback.onError(error);
      } else if(this.attempt >= this.uploader.config.retryMax) {
         this.uploader.callback.onError(error);
      } else {
         String nextUrl = this.uploader.config.zone.selectHost(this.uploader.config.zone.domains, this.uploader.config.hostPolicy, this.url);
         this.uploader.uploadNextSlice(this.index, this.attempt + 1, nextUrl);
      }
   }

   @Override
   public final void onSuccess(Object result) {
   }
}
