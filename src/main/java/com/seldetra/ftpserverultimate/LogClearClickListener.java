package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.view.View;

/** Asks before the log is cleared; Yes runs LogClearListener. */
final class LogClearClickListener implements View.OnClickListener {
  final viewSettingsLog log;

  LogClearClickListener(viewSettingsLog paramviewSettingsLog) {
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(View paramView) {
    new AlertDialog.Builder(this.log).setTitle("Choice").setMessage("Do you want to clear the log?").setPositiveButton("Yes", new LogClearListener(this.log)).setNegativeButton("No", null).show();
  }
}
