/*
 * Continue handler for the public key notice. It saves the don't-show-again checkbox as
 * mssg_settingsbrowsepubkeyadf, then opens the key file browser. The setting is written first, so
 * it is stored even if browsing fails.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class UserPubKeyConfirmListener implements DialogInterface.OnClickListener {
  final UserPubKeyInfoClickListener info;

  UserPubKeyConfirmListener(UserPubKeyInfoClickListener paramUserPubKeyInfoClickListener) {
    super();
    this.info = paramUserPubKeyInfoClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    boolean bool = this.info.user.dialogFactory.dontShowAgainCheck.isChecked();
    this.info.user.settings.put("mssg_settingsbrowsepubkeyadf", bool);
    this.info.user.browsePublicKeyFile();
  }
}
