/*
 * Dialog button handler that passes its log screen to the static clear routine. Which button was
 * pressed is ignored.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class LogClearListener implements DialogInterface.OnClickListener {
  final viewSettingsLog log;

  LogClearListener(viewSettingsLog paramviewSettingsLog) {
    super();
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    viewSettingsLog.clearLog(this.log);
  }
}
