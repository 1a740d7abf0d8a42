/*
 * Before browsing for a public key file, shows a notice that the key must stay on the device,
 * unless the user has already opted out of it.
 */
package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.view.View;

final class UserPubKeyInfoClickListener implements View.OnClickListener {
  final viewServerSSHUser user;

  UserPubKeyInfoClickListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(View paramView) {
    // The setting defaults to false, so the notice keeps appearing until the confirm listener
    // stores true from its checkbox.
    if (!this.user.settings.get("mssg_settingsbrowsepubkeyadf", false)) {
      AlertDialog.Builder builder = this.user.dialogFactory.createMessageDialog(this.user, "Information", "Make sure you don't remove the public key on your device. When the user tries to authenticate we will check whether the public key's correspond and for that we will need to load the public key from the path given.");
      builder.setPositiveButton("Continue", new UserPubKeyConfirmListener(this));
      // Browsing then waits until Continue is pressed, which runs UserPubKeyConfirmListener.
      builder.show();
    } else {
      this.user.browsePublicKeyFile();
    }
  }
}
