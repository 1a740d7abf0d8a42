/*
 * Reads the mail settings from the log screen's fields, reads the service's log file and sends it
 * with LogMailer. The outcome is reported in a message dialog.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class LogEmailClickListener implements View.OnClickListener {
  final viewSettingsLog log;

  LogEmailClickListener(viewSettingsLog paramviewSettingsLog) {
    super();
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(View paramView) {
    String host = this.log.mailHostField.getText().toString();
    // Falls back to 465 when the port field is empty or not a number, because the parse error is
    // swallowed.
    int port = 465;
    try {
      port = Integer.parseInt(this.log.mailPortField.getText().toString());
    } catch (Exception localException1) {
    }
    String username = this.log.mailUsernameField.getText().toString();
    String password = this.log.mailPasswordField.getText().toString();
    String to = this.log.mailToField.getText().toString();
    try {
      String logText = DialogUtils.readLogFile(DataAccess.getInstance().service.logFile);
      LogMailer localLogMailer = new LogMailer(host, port, username, password);
      String subject = this.log.getResources().getString(R.string.app_name) + " - LOG";
      // The username doubles as the sender. send returns "ok" on success; any other returned text
      // is shown as the error.
      String result = localLogMailer.send(subject, logText, username, to);
      if (result.equals("ok"))
        DialogUtils.showMessage(this.log, "Information", "The log has been emailed!");
      else
        DialogUtils.showMessage(this.log, "Error", "The log couldn't be emailed, please check all the settings. Error: " + result);
    } catch (Exception ex) {
      // Covers failures reading the log file or building the mailer, as well as exceptions thrown
      // while sending.
      DialogUtils.showMessage(this.log, "Error", "An error occured while sending the log: " + ex.getMessage());
    }
  }
}
