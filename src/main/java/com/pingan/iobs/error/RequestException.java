package com.pingan.iobs.error;

/**
 * A request could not build its headers or body.
 */
public class RequestException extends ErrorResponse {

   public RequestException(String message) {
      super(message);
   }
}
