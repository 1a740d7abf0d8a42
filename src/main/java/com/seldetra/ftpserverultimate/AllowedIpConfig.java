/*
 * Serializable value for one IP filter entry, written inside the stored server list, plus the
 * check that decides whether an address passes such a list.
 */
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

  public AllowedIpConfig(String uniqueId, String address, boolean disallow)
  {
    this.uniqueId = uniqueId;
    this.address = address;
    this.disallow = disallow;
  }

  /** Whether a filtered server admits the address: an entry must allow it and none disallow it. */
  public static boolean admits(List paramList, String paramString)
  {
    boolean allowed = false;
    for (Object entry : paramList)
    {
      AllowedIpConfig localAllowedIpConfig = (AllowedIpConfig) entry;
      // Each stored address is trimmed before an exact string comparison; the address passed in is
      // compared as given.
      if (!localAllowedIpConfig.address.trim().equals(paramString))
        continue;
      if (localAllowedIpConfig.disallow)
        return false;
      allowed = true;
    }
    return allowed;
  }
}
