/*
 * Downloads a stored file with a GET (method 0) and writes the reply bytes to a local file,
 * reporting that file's path as the result. parseNetworkResponse copies the body to target. If the
 * copy fails, it deletes the partial file and returns a null result, and deliverResponse turns
 * that null into an error instead of a success.
 */
package com.pingan.iobs.upload;

import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.Request2;
import com.pingan.iobs.Response2;
import com.pingan.iobs.RetryPolicy;
import com.pingan.iobs.crypto.StreamUtils;
import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.listener.Listener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * GET of a stored file, saved to target; the result is target's path.
 */
public final class DownloadRequest extends Request2<String> {
   private final File target;

   public DownloadRequest(String url, Listener<String> listener, Configuration config, File target) {
      super(0, url, listener);
      this.target = target;
      setRetryPolicy(new RetryPolicy(config.timeout, 0));
   }

   @Override
   protected Response2<String> parseNetworkResponse(NetworkResponse response) {
      try {
         StreamUtils.copyToFile(new ByteArrayInputStream(response.data), this.target);
         return Response2.success(this.target.getPath(), response.statusCode, response.headers);
      } catch (IOException e) {
         // Removes the partly written file so a failed save leaves no stale file; the null result
         // below tells deliverResponse to report an error.
         this.target.delete();
         return Response2.success(null, response.statusCode, response.headers);
      }
   }

   @Override
   public void deliverResponse(int statusCode, Object response) {
      if(response == null) {
         deliverError(new ErrorResponse("保存文件失败:" + this.target));
      } else {
         super.deliverResponse(statusCode, response);
      }
   }
}
