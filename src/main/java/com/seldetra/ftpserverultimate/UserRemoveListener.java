/*
 * Dialog button handler that passes its user screen to the static removeUser routine, ignoring the
 * dialog and the button index.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class UserRemoveListener implements DialogInterface.OnClickListener {
  final viewServerSSHUser user;

  UserRemoveListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    viewServerSSHUser.removeUser(this.user);
  }
}
