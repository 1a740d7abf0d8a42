/*
 * Dialog button handler that asks its user screen to save the user, whichever dialog or button
 * fired the click.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class UserSaveListener implements DialogInterface.OnClickListener {
  final viewServerSSHUser user;

  UserSaveListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.user.saveUser();
  }
}
