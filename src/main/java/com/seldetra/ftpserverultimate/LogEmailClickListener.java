package com.seldetra.ftpserverultimate;

import android.view.View;

/**
 * Mails the service's log file using the values typed in the form, without saving them first.
 */
final class LogEmailClickListener implements View.OnClickListener {
  final viewSettingsLog log;

  LogEmailClickListener(viewSettingsLog paramviewSettingsLog) {
    super();
    this.log = paramviewSettingsLog;
  }

  @Override
  public final void onClick(View paramView) {
    String str2 = this.log.mailHostField.getText().toString();
    // Used when the port field is empty or not a number.
    int i = 465;
    try {
      i = Integer.parseInt(this.log.mailPortField.getText().toString());
    } catch (Exception localException1) {
    }
    String str3 = this.log.mailUsernameField.getText().toString();
    String str4 = this.log.mailPasswordField.getText().toString();
    String str5 = this.log.mailToField.getText().toString();
    try {
      // Needs a bound service; a null service ends in the catch below.
      String str6 = DialogUtils.readLogFile(DataAccess.getInstance().service.logFile);
      LogMailer localLogMailer = new LogMailer(str2, i, str3, str4);
      String str7 = this.log.getResources().getString(R.string.app_name) + " - LOG";
      // Success is the returned string "ok". Any other string is shown as the error text.
      String str8 = localLogMailer.send(str7, str6, str3, str5);
      if (str8.equals("ok"))
        DialogUtils.showMessage(this.log, "Information", "The log has been emailed!");
      else
        DialogUtils.showMessage(this.log, "Error", "The log couldn't be emailed, please check all the settings. Error: " + str8);
    } catch (Exception ex) {
      DialogUtils.showMessage(this.log, "Error", "An error occured while sending the log: " + ex.getMessage());
    }
  }
}
