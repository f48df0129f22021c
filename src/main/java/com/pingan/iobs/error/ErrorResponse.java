package com.pingan.iobs.error;

import com.pingan.iobs.NetworkResponse;

/**
 * A failed request. response is the server's reply when there was one (a non-2xx status), else null.
 */
public class ErrorResponse extends Exception {
   public final NetworkResponse response;

   public ErrorResponse(String message) {
      super(message);
      this.response = null;
   }

   public ErrorResponse(NetworkResponse response) {
      super(response.data == null ? null : new String(response.data));
      this.response = response;
   }

   public ErrorResponse(Throwable cause) {
      super(cause.toString(), cause);
      this.response = null;
   }
}
