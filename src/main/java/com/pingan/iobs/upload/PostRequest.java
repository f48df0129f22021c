/*
 * Sends a POST (method 1) with fixed headers and an optional byte body, and decodes the reply as
 * text. The reply is decoded with the Content-Type charset, or UTF-8 if none is given. If that
 * charset name is not supported, decoding falls back to the platform default. Reply headers pass
 * through unchanged.
 */
package com.pingan.iobs.upload;

import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.Request2;
import com.pingan.iobs.Response2;
import com.pingan.iobs.RetryPolicy;
import com.pingan.iobs.error.RequestException;
import com.pingan.iobs.http.Configuration;
import com.pingan.iobs.listener.Listener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST with the given headers and an optional body (null sends none), answered with text.
 */
public final class PostRequest extends Request2<String> {
   private final Map<String, String> headers;
   private final byte[] body;

   public PostRequest(String url, Listener<String> listener, Map<String, String> headers, Configuration config, byte[] body) {
      super(1, url, listener);
      // A null map becomes an empty one, so getHeaders never hands null to the stack.
      this.headers = headers == null ? new HashMap<String, String>() : headers;
      this.body = body;
      setRetryPolicy(new RetryPolicy(config.timeout, 0));
   }

   @Override
   protected Response2<String> parseNetworkResponse(NetworkResponse response) {
      String parsed;
      try {
         parsed = new String(response.data, ResponseParser.getCharset(response.headers));
      } catch (UnsupportedEncodingException e) {
         // For example, a reply labelled charset=x-unknown ends up here and is decoded with the
         // platform's default charset.
         parsed = new String(response.data);
      }
      return Response2.success(parsed, response.statusCode, ResponseParser.parseCacheHeaders(response));
   }

   @Override
   public Map<String, String> getHeaders() throws RequestException {
      return this.headers;
   }

   @Override
   public byte[] getBody() throws RequestException {
      return this.body;
   }
}
