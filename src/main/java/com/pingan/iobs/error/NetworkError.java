package com.pingan.iobs.error;

/**
 * The server could not be reached or the connection broke (no reply). Uploads stop on it without
 * trying another host, keeping their resume record.
 */
public class NetworkError extends ErrorResponse {

   public NetworkError(Throwable cause) {
      super(cause);
   }
}
