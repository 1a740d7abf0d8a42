// Stand-in for Google's ad SDK (com.google.ads): the banner size constant.
package com.google.ads;

public final class AdSize {
  /**
   * This stub's BANNER has no dimensions, unlike the SDK's 320x50 banner.
   */
  public static final AdSize BANNER = new AdSize();
}
