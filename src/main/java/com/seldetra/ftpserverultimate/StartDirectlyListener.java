/*
 * Keeps a reference to the FTP server editor but never reads it. The callback body is empty, so
 * toggling the box triggers no refresh, no save and no dialog.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * Start directly is read when the server is saved; nothing else on the screen follows it.
 */
final class StartDirectlyListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  StartDirectlyListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // No control depends on this box; saveServer reads it.
  }
}
