/*
 * Installs process-wide HTTPS defaults for HttpsURLConnection: a HostVerifier hostname verifier
 * and an SSL socket factory from a TLS context whose trust manager is this class. Each client or
 * server certificate check is passed to the platform's default X509 trust manager, which is looked
 * up again on each call.
 */
package com.pingan.iobs.upload;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SystemTrustManager implements X509TrustManager {
  /**
   * Created on the first install and reused by later calls.
   */
  private static TrustManager[] trustManagers = null;
  private static final X509Certificate[] NO_CERTS = new X509Certificate[] {};

  /**
   * Must run before HttpsURLConnection instances are created for them to pick up these defaults;
   * calling it again builds a new context around the same trust manager.
   */
  public static void installTrustManager() {
    HttpsURLConnection.setDefaultHostnameVerifier(new HostVerifier());
    if (trustManagers == null) {
      trustManagers = new TrustManager[] { new SystemTrustManager() };
    }

    SSLContext context = null;
    try {
      context = SSLContext.getInstance("TLS");
      // Null key managers let the installed security providers supply the default key managers.
      context.init(null, trustManagers, new SecureRandom());
    } catch (NoSuchAlgorithmException | KeyManagementException e) {
      e.printStackTrace();
    }
    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
  }

  /* Platform trust manager that certificate checks are delegated to. */
  private static X509TrustManager platformTrustManager()
      throws CertificateException {
    try {
      // Initializing with a null KeyStore makes the factory use the platform's default trust
      // store; the first X509TrustManager it returns is used.
      TrustManagerFactory factory = TrustManagerFactory
          .getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (NoSuchAlgorithmException | KeyStoreException e) {
      throw new CertificateException(e);
    }
    // Reached only when the factory offers no X509TrustManager.
    throw new CertificateException("No platform X509TrustManager available");
  }

  @Override
  public final void checkClientTrusted(final X509Certificate[] chain,
      final String authType) throws CertificateException {
    platformTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(final X509Certificate[] chain,
      final String authType) throws CertificateException {
    platformTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    // Returns an empty issuer list instead of the platform manager's accepted issuers.
    return NO_CERTS;
  }
}
