/*
 * Dialog button handler that hands its settings screen to the static delete routine. The dialog
 * and button arguments are not used.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class SettingsDeleteListener implements DialogInterface.OnClickListener {
  final viewSettings settings;

  SettingsDeleteListener(viewSettings paramviewSettings) {
    super();
    this.settings = paramviewSettings;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    viewSettings.deleteSettings(this.settings);
  }
}
