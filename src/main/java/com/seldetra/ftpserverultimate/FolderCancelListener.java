/*
 * Negative button of the folder browser on viewServerFTPUser: dismisses folderDialog when one is
 * set and never touches documentRootEdit.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Closes the folder browser; the document root stays as it was.
 */
final class FolderCancelListener implements DialogInterface.OnClickListener {
  final viewServerFTPUser user;

  FolderCancelListener(viewServerFTPUser paramviewServerFTPUser) {
    super();
    this.user = paramviewServerFTPUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (this.user.folderDialog != null)
      this.user.folderDialog.dismiss();
  }
}
