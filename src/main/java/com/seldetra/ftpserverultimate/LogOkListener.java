/*
 * Dialog button handler that asks its log screen to save the mail settings, ignoring which dialog
 * and button fired.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class LogOkListener implements DialogInterface.OnClickListener {
  final viewSettingsLog log;

  LogOkListener(viewSettingsLog paramviewSettingsLog) {
    super();
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.log.saveMailSettings();
  }
}
