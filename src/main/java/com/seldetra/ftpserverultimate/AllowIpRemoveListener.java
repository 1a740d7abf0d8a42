package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Dialog button handler that delegates removal to the static viewServerSSHAllowIP.removeAllowedIp.
 */
final class AllowIpRemoveListener implements DialogInterface.OnClickListener {
  final viewServerSSHAllowIP dialog;

  AllowIpRemoveListener(viewServerSSHAllowIP paramviewServerSSHAllowIP) {
    super();
    this.dialog = paramviewServerSSHAllowIP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    viewServerSSHAllowIP.removeAllowedIp(this.dialog);
  }
}
