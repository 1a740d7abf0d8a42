/*
 * Answers the SSH editor's save prompt. BUTTON_POSITIVE calls saveServer; every other button,
 * neutral included, takes the finish branch, so the editor closes with nothing saved.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/** The save prompt of the SSH server editor: Yes saves, No leaves without saving. */
final class SshSaveListener implements DialogInterface.OnClickListener {
  final viewServerSSH server;

  SshSaveListener(viewServerSSH paramviewServerSSH) {
    super();
    this.server = paramviewServerSSH;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (paramInt == DialogInterface.BUTTON_POSITIVE)
      this.server.saveServer();
    else
      this.server.finish();
  }
}
