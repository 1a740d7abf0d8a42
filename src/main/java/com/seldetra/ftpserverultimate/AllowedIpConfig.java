package com.seldetra.ftpserverultimate;

import java.io.Serializable;
import java.util.List;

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

  /** Whether a filtered server admits the address: an entry must allow it and none disallow it. */
  public static boolean admits(List paramList, String paramString)
  {
    boolean allowed = false;
    for (Object localObject : paramList)
    {
      AllowedIpConfig localAllowedIpConfig = (AllowedIpConfig) localObject;
      if (!localAllowedIpConfig.address.trim().equals(paramString))
        continue;
      if (localAllowedIpConfig.disallow)
        return false;
      allowed = true;
    }
    return allowed;
  }
}
