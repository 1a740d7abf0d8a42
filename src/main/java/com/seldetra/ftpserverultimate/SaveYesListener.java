/*
 * Dialog handler that only forwards to viewServerFTP.saveServer; unlike SaveNoListener it never
 * calls finish itself.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * saveServer leaves the screen only on success; on a refusal the message shows and the editor stays open.
 */
final class SaveYesListener implements DialogInterface.OnClickListener {
  final viewServerFTP server;

  SaveYesListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.server.saveServer();
  }
}
