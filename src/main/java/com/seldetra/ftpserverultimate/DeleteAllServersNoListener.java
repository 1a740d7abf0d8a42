/*
 * No button of the delete-all confirmation: dismisses the dialog and leaves the stored and running
 * servers as they are.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * No in the delete-all prompt: only closes it.
 */
final class DeleteAllServersNoListener implements DialogInterface.OnClickListener {
  final DeleteAllServersClickListener listener;

  DeleteAllServersNoListener(DeleteAllServersClickListener paramDeleteAllServersClickListener) {
    super();
    this.listener = paramDeleteAllServersClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}
