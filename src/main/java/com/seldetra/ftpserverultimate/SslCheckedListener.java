/*
 * Rebuilds the FTP editor's tab set on every change of the SSL box. The new checked state is not
 * passed on, so refreshTabs must read the box itself.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * The SSL tab is shown only while SSL is checked.
 */
final class SslCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  SslCheckedListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.refreshTabs();
  }
}
