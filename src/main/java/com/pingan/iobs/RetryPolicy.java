package com.pingan.iobs;

/**
 * Read timeout of a request and how often the transport itself may resend it (host changes are
 * done by the upload callbacks instead).
 */
public class RetryPolicy {
   public final int timeoutMs;
   public final int maxRetries;

   public RetryPolicy(int timeoutMs, int maxRetries) {
      this.timeoutMs = timeoutMs;
      this.maxRetries = maxRetries;
   }
}
