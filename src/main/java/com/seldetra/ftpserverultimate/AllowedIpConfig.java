package com.seldetra.ftpserverultimate;

import java.io.Serializable;

/**
 * One entry of a server's IP filter: an address that is allowed, or refused when disallow is set.
 */
public final class AllowedIpConfig
  implements Serializable
{
  public String uniqueId = "";
  public String address = "";
  public boolean disallow = false;

  public AllowedIpConfig(String paramString1, String paramString2, boolean paramBoolean)
  {
    this.uniqueId = paramString1;
    this.address = paramString2;
    this.disallow = paramBoolean;
  }
}
