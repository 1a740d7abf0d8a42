/*
 * No button of the IP editor's save prompt: finishing the activity drops the unsaved edits and
 * returns to the screen that opened it.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Leaves without saving the IP.
 */
final class AllowIpSaveNo implements DialogInterface.OnClickListener {
  final viewServerFTPAllowIP dialog;

  AllowIpSaveNo(viewServerFTPAllowIP paramviewServerFTPAllowIP) {
    super();
    this.dialog = paramviewServerFTPAllowIP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.dialog.finish();
  }
}
