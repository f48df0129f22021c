/*
 * Keeps each submitted request in a pending set until its task ends, so cancelAll and stop can
 * flag it. The executor has a single thread, so requests run in submission order and results are
 * delivered on that thread. perform checks the cancel flag before sending and again after the
 * reply, so a request cancelled mid-flight is sent but never delivered.
 */
package com.pingan.iobs;

import com.pingan.iobs.error.ErrorResponse;
import com.pingan.iobs.error.NetworkError;
import com.pingan.iobs.upload.HttpStack;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Runs requests one after another on its own thread and hands each result to the request there.
 * A reply outside 2xx becomes an ErrorResponse carrying it; no reply at all becomes a NetworkError.
 */
public class RequestQueue {
   private final HttpStack stack;
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   /**
    * Guarded by its own monitor; an entry is added before its task is queued and removed in
    * finally, even when perform throws.
    */
   private final Set<Request2<?>> pending = new HashSet<Request2<?>>();

   public RequestQueue(HttpStack stack) {
      this.stack = stack;
   }

   public <T> Request2<T> add(final Request2<T> request) {
      synchronized(this.pending) {
         // Added before execute, so a cancelAll racing with the task's start still finds it.
         this.pending.add(request);
      }
      try {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               try {
                  perform(request);
               } finally {
                  synchronized(RequestQueue.this.pending) {
                     RequestQueue.this.pending.remove(request);
                  }
               }
            }
         });
      } catch (RejectedExecutionException e) {
         // The queue was stopped: the request counts as cancelled.
         request.cancel();
      }
      return request;
   }

   public void cancelAll(Object tag) {
      synchronized(this.pending) {
         for(Request2<?> request : this.pending) {
            // A null tag matches every pending request.
            if(tag == null || tag.equals(request.getTag())) {
               request.cancel();
            }
         }
      }
   }

   /**
    * Cancels what is waiting; the request being sent finishes but is not delivered.
    */
   public void stop() {
      cancelAll(null);
      // shutdown lets the running task end; later add calls are rejected and their requests are
      // marked cancelled.
      this.executor.shutdown();
   }

   private void perform(Request2<?> request) {
      if(request.isCanceled()) {
         return;
      }
      NetworkResponse networkResponse;
      try {
         HttpResponse response = this.stack.performRequest(request, Collections.<String, String>emptyMap());
         Map<String, String> headers = new HashMap<String, String>();
         for(Header header : response.getAllHeaders()) {
            // When a header name repeats, only its last value is kept.
            headers.put(header.getName(), header.getValue());
         }
         HttpEntity entity = response.getEntity();
         // A reply without an entity gets an empty body, so parsers never see null data.
         byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
         networkResponse = new NetworkResponse(response.getStatusLine().getStatusCode(), data == null ? new byte[0] : data, headers);
      } catch (ErrorResponse e) {
         if(!request.isCanceled()) {
            request.deliverError(e);
         }
         return;
      } catch (IOException e) {
         if(!request.isCanceled()) {
            request.deliverError(new NetworkError(e));
         }
         return;
      }
      if(request.isCanceled()) {
         return;
      }
      // For example, a 404 or 503 becomes an ErrorResponse that carries the reply, with the body
      // text as its message.
      if(networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
         request.deliverError(new ErrorResponse(networkResponse));
         return;
      }
      // An exception from parsing or delivery escapes the task, but the finally in add still
      // removes the request from pending.
      Response2<?> parsed = request.parseNetworkResponse(networkResponse);
      request.deliverResponse(parsed.statusCode, parsed.result);
   }
}
