// Stand-in for Google's ad SDK (com.google.ads): an ad request that is never sent.
package com.google.ads;

public class AdRequest {
  public static final String TEST_EMULATOR = "TEST_EMULATOR";

  /**
   * Empty in this stub; the SDK's method records the device as a test device.
   */
  public void addTestDevice(String paramString) {
  }
}
