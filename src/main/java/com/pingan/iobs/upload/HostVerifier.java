package com.pingan.iobs.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hands every host name check to the platform verifier that was the default before
 * SystemTrustManager.installTrustManager replaced it with this one.
 */
public final class HostVerifier implements HostnameVerifier {
   private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

   @Override
   public boolean verify(String hostname, SSLSession session) {
      return PLATFORM.verify(hostname, session);
   }
}
