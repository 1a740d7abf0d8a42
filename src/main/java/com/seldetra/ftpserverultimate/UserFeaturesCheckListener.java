/*
 * Enables the public key field, its browse button and the key type spinner together while the
 * watched checkbox is checked, and disables all three when it is unchecked. Their contents are
 * kept either way.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

final class UserFeaturesCheckListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerSSHUser user;

  UserFeaturesCheckListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    if (paramBoolean) {
      this.user.publicKeyField.setEnabled(true);
      this.user.browseKeyButton.setEnabled(true);
      this.user.keyTypeSpinner.setEnabled(true);
    } else {
      this.user.publicKeyField.setEnabled(false);
      this.user.browseKeyButton.setEnabled(false);
      this.user.keyTypeSpinner.setEnabled(false);
    }
  }
}
