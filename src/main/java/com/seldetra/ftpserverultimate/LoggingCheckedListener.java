/*
 * Keeps logErrorsCheckBox enabled exactly while the logging switch is checked. Its own checked
 * state stays as it was, so it returns unchanged when logging is turned on again.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * "Only log errors" is usable only while logging is on.
 */
final class LoggingCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  LoggingCheckedListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.logErrorsCheckBox.setEnabled(paramBoolean);
  }
}
