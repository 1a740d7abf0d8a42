/*
 * Dialog button handler that asks its settings screen to save, whatever dialog or button fired the
 * click.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class SettingsOkListener implements DialogInterface.OnClickListener {
  final viewSettings settings;

  SettingsOkListener(viewSettings paramviewSettings) {
    super();
    this.settings = paramviewSettings;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.settings.saveSettings();
  }
}
