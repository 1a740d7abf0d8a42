/*
 * Hostname verifier for DynDnsUpdater that hands every check to the platform default captured at
 * construction.
 */
package com.seldetra.ftpserverultimate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class SystemHostnameVerifier
  implements HostnameVerifier
{
  final DynDnsUpdater owner;
  // Captured at construction so that installing this verifier as default does not make it call itself
  private final HostnameVerifier platformVerifier;

  SystemHostnameVerifier(DynDnsUpdater paramDynDnsUpdater)
  {
    this.owner = paramDynDnsUpdater;
    this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
  }

  @Override
  public final boolean verify(String paramString, SSLSession paramSSLSession)
  {
    // Returns the platform's answer unchanged; owner plays no part.
    return this.platformVerifier.verify(paramString, paramSSLSession);
  }
}
