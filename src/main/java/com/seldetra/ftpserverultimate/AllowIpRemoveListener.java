/*
 * Click handler that holds the allowed-IP dialog it was created for, so the static removal routine
 * knows which dialog instance to act on.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Dialog button handler that delegates removal to the static viewServerFTPAllowIP.removeAllowedIp.
 */
final class AllowIpRemoveListener implements DialogInterface.OnClickListener {
  final viewServerFTPAllowIP dialog;

  AllowIpRemoveListener(viewServerFTPAllowIP paramviewServerSSHAllowIP) {
    super();
    this.dialog = paramviewServerSSHAllowIP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // The button index is ignored, so removal runs for whichever button this listener is attached
    // to.
    viewServerFTPAllowIP.removeAllowedIp(this.dialog);
  }
}
