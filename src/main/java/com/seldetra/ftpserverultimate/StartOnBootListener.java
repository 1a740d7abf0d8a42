/*
 * Keeps a reference to the FTP server editor but never reads it. The callback body is empty, so
 * toggling start on boot refreshes, saves and shows nothing.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * Start on boot is read when the server is saved; nothing else on the screen follows it.
 */
final class StartOnBootListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  StartOnBootListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // No control depends on this box; saveServer reads it.
  }
}
