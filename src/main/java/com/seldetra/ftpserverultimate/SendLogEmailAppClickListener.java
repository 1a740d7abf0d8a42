/*
 * Builds an ACTION_SEND plain text intent with the recipient, a subject from app_name and the
 * whole log file as body, then starts it from viewSettingsLog.
 */
package com.seldetra.ftpserverultimate;

import android.content.Intent;
import android.view.View;

/**
 * Hands the service's log to the Android email app, addressed to the typed "Email to" value.
 */
final class SendLogEmailAppClickListener implements View.OnClickListener {
  final viewSettingsLog log;

  SendLogEmailAppClickListener(viewSettingsLog paramviewSettingsLog) {
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(View paramView) {
    try {
      Intent localIntent = new Intent(Intent.ACTION_SEND);
      localIntent.setType("text/plain");
      // EXTRA_EMAIL takes an array; the field's whole text goes in as a single entry.
      localIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.log.mailToField.getText().toString() });
      localIntent.putExtra(Intent.EXTRA_SUBJECT, this.log.getResources().getString(R.string.app_name) + " - LOG");
      localIntent.putExtra(Intent.EXTRA_TEXT, DialogUtils.readLogFile(DataAccess.getInstance().service.logFile));
      this.log.startActivity(localIntent);
    } catch (Exception ex) {
      DialogUtils.showMessage(this.log, "Error", "An error occured while sending the log: " + ex.getMessage());
    }
  }
}
