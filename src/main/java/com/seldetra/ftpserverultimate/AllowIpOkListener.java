/*
 * Positive-button handler for the allowed-IP dialog. The dialog object is captured at
 * construction, so nothing needs to be looked up when the click arrives.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Dialog button handler that only delegates saving to viewServerFTPAllowIP.saveAllowedIp.
 */
final class AllowIpOkListener implements DialogInterface.OnClickListener {
  final viewServerFTPAllowIP dialog;

  AllowIpOkListener(viewServerFTPAllowIP paramviewServerSSHAllowIP) {
    super();
    this.dialog = paramviewServerSSHAllowIP;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // Both click arguments are ignored, so any button wired to this listener saves.
    this.dialog.saveAllowedIp();
  }
}
