/*
 * Positive button of the folder browser: copies dialogHelper.currentPath, the folder being shown
 * at the moment of the tap, into documentRootEdit as the document root.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Uses the folder open in the browser as document root.
 */
final class FolderSelectListener implements DialogInterface.OnClickListener {
  final viewServerFTPUser user;

  FolderSelectListener(viewServerFTPUser paramviewServerFTPUser) {
    super();
    this.user = paramviewServerFTPUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.user.documentRootEdit.setText(this.user.dialogHelper.currentPath);
  }
}
