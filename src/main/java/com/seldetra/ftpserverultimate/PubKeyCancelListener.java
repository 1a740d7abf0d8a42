/*
 * Runs when the dialog it is set on is cancelled. It only shows a retry message and changes
 * nothing in the user screen.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class PubKeyCancelListener implements DialogInterface.OnCancelListener {
  final viewServerSSHUser user;

  PubKeyCancelListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface) {
    DialogUtils.showMessage(this.user, "Canceled", "You canceled, try again.");
  }
}
