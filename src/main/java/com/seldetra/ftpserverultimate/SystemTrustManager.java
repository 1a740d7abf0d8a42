/*
 * X509 trust manager for DynDnsUpdater that hands every check to the platform's default trust
 * manager, found once at construction. If none is found, both check methods throw
 * CertificateException and no issuers are reported.
 */
package com.seldetra.ftpserverultimate;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager
  implements X509TrustManager
{
  final DynDnsUpdater owner;
  // Platform trust manager that does the actual certificate checks
  private final X509TrustManager platformTrustManager;

  SystemTrustManager(DynDnsUpdater paramDynDnsUpdater)
  {
    this.owner = paramDynDnsUpdater;
    this.platformTrustManager = findPlatformTrustManager();
  }

  /**
   * Initializing the factory with a null KeyStore loads the system's default trusted certificates,
   * and the first X509TrustManager it returns is used. A lookup failure is swallowed and yields
   * null, which the check methods then treat as a failure.
   */
  private static X509TrustManager findPlatformTrustManager()
  {
    try
    {
      TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      localTrustManagerFactory.init((KeyStore)null);
      for (TrustManager localTrustManager : localTrustManagerFactory.getTrustManagers())
      {
        if (localTrustManager instanceof X509TrustManager)
          return (X509TrustManager)localTrustManager;
      }
    }
    catch (GeneralSecurityException localGeneralSecurityException)
    {
    }
    return null;
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) throws CertificateException
  {
    if (this.platformTrustManager == null)
      throw new CertificateException("No platform trust manager available");
    this.platformTrustManager.checkClientTrusted(paramArrayOfX509Certificate, paramString);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) throws CertificateException
  {
    if (this.platformTrustManager == null)
      throw new CertificateException("No platform trust manager available");
    this.platformTrustManager.checkServerTrusted(paramArrayOfX509Certificate, paramString);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    // Returns an empty array rather than null, so callers can iterate the result without a check.
    if (this.platformTrustManager == null)
      return new X509Certificate[0];
    return this.platformTrustManager.getAcceptedIssuers();
  }
}
