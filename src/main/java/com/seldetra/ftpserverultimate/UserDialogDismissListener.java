/*
 * Closes the user screen's stored dialog if one is set. The dialog passed to onClick is ignored,
 * and when the field is null the click does nothing.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class UserDialogDismissListener implements DialogInterface.OnClickListener {
  final viewServerSSHUser user;

  UserDialogDismissListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (this.user.dialog != null)
      this.user.dialog.dismiss();
  }
}
