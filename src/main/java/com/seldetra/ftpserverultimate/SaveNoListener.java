/*
 * No on the save prompt of viewServerFTP: finishes the activity at once, so edits not yet saved
 * are dropped.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Leaves without saving.
 */
final class SaveNoListener implements DialogInterface.OnClickListener {
  final viewServerFTP server;

  SaveNoListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.server.finish();
  }
}
