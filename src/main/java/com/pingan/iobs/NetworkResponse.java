package com.pingan.iobs;

import java.util.Collections;
import java.util.Map;

/**
 * Raw HTTP reply: status code, body bytes and headers (one value per name).
 */
public class NetworkResponse {
   public final int statusCode;
   public final byte[] data;
   public final Map<String, String> headers;

   public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
      this.statusCode = statusCode;
      this.data = data;
      this.headers = headers;
   }

   public NetworkResponse(byte[] data) {
      this(200, data, Collections.<String, String>emptyMap());
   }
}
