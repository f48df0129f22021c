/*
 * Immutable holder of a parsed result with its HTTP status and headers; instances come only from
 * success, because the constructor is private.
 */
package com.pingan.iobs;

import java.util.Map;

/**
 * A parsed successful reply.
 */
public class Response2<T> {
   public final T result;
   public final int statusCode;
   public final Map<String, String> headers;

   private Response2(T result, int statusCode, Map<String, String> headers) {
      this.result = result;
      this.statusCode = statusCode;
      this.headers = headers;
   }

   public static <T> Response2<T> success(T result, int statusCode, Map<String, String> headers) {
      return new Response2<T>(result, statusCode, headers);
   }
}
