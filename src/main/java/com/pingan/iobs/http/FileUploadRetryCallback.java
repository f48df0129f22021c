/*
 * Sits between a multipart POST made by RequestManager.postFiles and the caller's Listener.
 * Progress and uncoded successes pass straight through, and a coded success first deletes the
 * first form file from disk. A non-network error below retryMax resends the same token, key,
 * params, headers, files and mode to a host from selectHost, with attempt + 1. Once retries run
 * out, the form file is deleted and the error forwarded.
 */
package com.pingan.iobs.http;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.NetworkError;
import com.pingan.iobs.listener.Listener;
import com.pingan.iobs.models.FormFile;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

final class FileUploadRetryCallback extends Listener {
   final int attempt;
   final Configuration config;
   final Listener delegate;
   final FormFile[] files;
   final HashMap headers;
   final HashMap params;
   final RequestManager manager;
   final int mode;
   final String key;
   final String token;
   final String url;

   FileUploadRetryCallback(RequestManager manager, Listener delegate, FormFile[] files, int attempt, Configuration config, String url, String token, String key, HashMap params, HashMap headers, int mode) {
      this.manager = manager;
      this.delegate = delegate;
      this.files = files;
      this.attempt = attempt;
      this.config = config;
      this.url = url;
      this.token = token;
      this.key = key;
      this.params = params;
      this.headers = headers;
      this.mode = mode;
   }

   @Override
   public final void onProgress(double total, double current) {
      this.delegate.onProgress(total, current);
   }

   @Override
   public final void onSuccess(int code, Object result) {
      // Only files[0] is removed; a null array, element or underlying file skips deletion.
      if(this.files != null) {
         if(this.files[0] != null) {
            if(this.files[0].getFile() != null) {
               RequestManager.deleteFile(this.files[0].getFile().getPath());
            }
         }
      }

      this.delegate.onSuccess(code, result);
   }

   @Override
   public final void onError(ErrorResponse error) {
      // Network errors skip both the retry and the deletion and go straight to the delegate.
      if(!(error instanceof NetworkError)) {
         if(this.attempt < this.config.retryMax) {
            String nextUrl = this.config.zone.selectHost(this.config.zone.domains, this.config.hostPolicy, this.url);

            try {
               this.manager.postFiles(this.token, nextUrl, this.key, this.params, this.config, this.delegate, this.headers, this.files, this.attempt + 1, this.mode);
               // Returns so the delegate does not hear of this failed attempt.
               return;
            } catch (UnsupportedEncodingException e) {
               // An encoding failure while resending is only printed, and the delegate is not told
               // of the error.
               e.printStackTrace();
               return;
            }
         } else if(this.files != null) {
            if(this.files[0] != null) {
               if(this.files[0].getFile() != null) {
                  RequestManager.deleteFile(this.files[0].getFile().getPath());
               }
            }
         }
      }

      this.delegate.onError(error);
   }

   @Override
   public final void onSuccess(Object result) {
      this.delegate.onSuccess(result);
   }
}
