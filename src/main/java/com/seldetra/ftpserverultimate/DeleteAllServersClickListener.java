/*
 * Click handler that asks for confirmation before deleting all servers. The work itself is left to
 * the Yes and No dialog listeners, and each of them is given this handler.
 */
package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAllServersClickListener implements View.OnClickListener {
  final viewStart start;

  DeleteAllServersClickListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onClick(View paramView) {
    // The dialog is cancelable, so back or an outside touch closes it without calling either
    // listener.
    new AlertDialog.Builder(this.start).setTitle("Delete all servers").setMessage("Are you sure you want to delete all the servers?").setPositiveButton("Yes", new DeleteAllServersYesListener(this)).setNegativeButton("No", new DeleteAllServersNoListener(this)).setCancelable(true).create().show();
  }
}
