/*
 * Turns the five keystore controls of viewServerFTP on and off against the built-in certificate
 * switch: path, browse button, type, keystore password and key password. Checked disables them and
 * unchecked enables them; typed values stay in the fields.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * Checked means the built-in certificate, so the keystore controls are usable only while unchecked.
 */
final class OwnCertificateListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  OwnCertificateListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.keystorePathEdit.setEnabled(!paramBoolean);
    this.server.browseButton.setEnabled(!paramBoolean);
    this.server.keystoreTypeSpinner.setEnabled(!paramBoolean);
    this.server.keystorePasswordEdit.setEnabled(!paramBoolean);
    this.server.keyPasswordEdit.setEnabled(!paramBoolean);
  }
}
