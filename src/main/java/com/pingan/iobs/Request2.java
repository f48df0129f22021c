package com.pingan.iobs;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.RequestException;
import com.pingan.iobs.listener.Listener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request of the storage client. Method codes: -1/0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD,
 * 5 OPTIONS, 6 TRACE, 7 PATCH. The result goes to the listener from the queue's worker thread.
 */
public abstract class Request2<T> {
   private static final int DEFAULT_TIMEOUT_MS = 30000;
   private final int method;
   private final String url;
   private final Listener listener;
   private RetryPolicy retryPolicy = new RetryPolicy(DEFAULT_TIMEOUT_MS, 0);
   private Object tag;
   private boolean streamed;
   private volatile boolean canceled;

   public Request2(int method, String url, Listener listener) {
      this.method = method;
      this.url = url;
      this.listener = listener;
   }

   /**
    * Marks the body as written by writeTo while it is sent, so the stack streams it in chunks
    * instead of buffering it.
    */
   protected final void initRequest() {
      this.streamed = true;
   }

   public final boolean isStreamed() {
      return this.streamed;
   }

   public final int getMethod() {
      return this.method;
   }

   public final String getUrl() {
      return this.url;
   }

   public static String getBodyContentType() {
      return "application/x-www-form-urlencoded; charset=UTF-8";
   }

   public Map<String, String> getHeaders() throws RequestException {
      return Collections.emptyMap();
   }

   public byte[] getBody() throws RequestException {
      return null;
   }

   /**
    * Writes the body while the request is sent. By default it is getBody().
    */
   public void writeTo(OutputStream out) throws IOException, RequestException {
      byte[] body = getBody();
      if(body != null) {
         out.write(body);
      }
   }

   public final void setRetryPolicy(RetryPolicy retryPolicy) {
      this.retryPolicy = retryPolicy;
   }

   public final int getTimeoutMs() {
      return this.retryPolicy.timeoutMs;
   }

   public final void setTag(Object tag) {
      this.tag = tag;
   }

   public final Object getTag() {
      return this.tag;
   }

   public final void cancel() {
      this.canceled = true;
   }

   public final boolean isCanceled() {
      return this.canceled;
   }

   protected abstract Response2<T> parseNetworkResponse(NetworkResponse response);

   public void deliverResponse(int statusCode, Object response) {
      this.listener.onSuccess(statusCode, response);
   }

   public void deliverError(ErrorResponse error) {
      this.listener.onError(error);
   }
}
