/*
 * Dialog button handler that puts the browser's current folder, with a slash added, into the
 * document root field. For example, a current path of /sdcard/ftp becomes /sdcard/ftp/.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class PubKeyDefaultPathListener implements DialogInterface.OnClickListener {
  final viewServerSSHUser user;

  PubKeyDefaultPathListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.user.documentRootField.setText(this.user.dialogFactory.currentPath + "/");
  }
}
