/*
 * Cancel handler of the keystore file dialog on viewServerFTP: keystorePathEdit is left untouched
 * and only a message shows, so the user must open the browser again.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Runs when the keystore file dialog is cancelled. Nothing changes; only a message is shown.
 */
final class FileBrowserCancel implements DialogInterface.OnCancelListener {
  final viewServerFTP server;

  FileBrowserCancel(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    DialogUtils.showMessage(this.server, "Canceled", "You canceled, try again.");
  }
}
