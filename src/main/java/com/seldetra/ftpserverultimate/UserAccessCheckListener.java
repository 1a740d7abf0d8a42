/*
 * Ties the password field to the watched checkbox. Checking enables the field; unchecking disables
 * it without clearing its text.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

final class UserAccessCheckListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerSSHUser user;

  UserAccessCheckListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    if (paramBoolean)
      this.user.passwordField.setEnabled(true);
    else
      this.user.passwordField.setEnabled(false);
  }
}
