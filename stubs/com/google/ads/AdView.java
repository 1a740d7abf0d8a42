// Stand-in for Google's ad SDK (com.google.ads), which can't be had: a plain, empty view that
// loads and shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
  /**
   * Ignores the size and ad unit ID, which the SDK's view keeps for its requests.
   */
  public AdView(Activity paramActivity, AdSize paramAdSize, String paramString) {
    super(paramActivity);
  }

  /**
   * Empty here, whereas the SDK's loadAd fetches and shows an ad.
   */
  public void loadAd(AdRequest paramAdRequest) {
  }
}
