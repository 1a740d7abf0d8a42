/*
 * Keeps the keep-device-fully-alive option usable only while the watched checkbox is checked.
 * Unchecking disables that option but leaves its own checked state as it was.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
  final viewSettings settings;

  SettingsCheckListener(viewSettings paramviewSettings) {
    super();
    this.settings = paramviewSettings;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    if (paramBoolean)
      this.settings.keepDeviceFullyAliveCheck.setEnabled(true);
    else
      this.settings.keepDeviceFullyAliveCheck.setEnabled(false);
  }
}
