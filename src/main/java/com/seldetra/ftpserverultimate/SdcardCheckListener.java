/*
 * Warns whenever the sdcard option is toggled. With no card available, every change shows a
 * warning, even unchecking, because availability is tested first. With a card present, only
 * turning the option on shows a note about restarting if the card later becomes unavailable.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

final class SdcardCheckListener implements CompoundButton.OnCheckedChangeListener {
  final viewSettings settings;

  SdcardCheckListener(viewSettings paramviewSettings) {
    super();
    this.settings = paramviewSettings;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    if (!FileUtils.isSdCardAvailable())
      DialogUtils.showMessage(this.settings, "Information", "It looks like your device does not have an sdcard or the sdcard is in use. If you continue this might give an error when saving or adding new servers.");
    else if (paramBoolean)
      DialogUtils.showMessage(this.settings, "Information", "If the sdcard is in use or not available it might be possible the servers cannot be loaded correctly. If that happens please make the sdcard available and restart the app (by using the exit button on the main page).");
  }
}
