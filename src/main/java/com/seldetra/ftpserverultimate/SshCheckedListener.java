/*
 * Routes every check change in the SSH server editor to one refresh method. Only the box that
 * changed is passed on; the new state is dropped, so refreshControls must read it from the box
 * itself.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/** Any box of the SSH server editor: refreshes the controls and tabs that depend on it. */
final class SshCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerSSH server;

  SshCheckedListener(viewServerSSH paramviewServerSSH) {
    super();
    this.server = paramviewServerSSH;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.refreshControls(paramCompoundButton);
  }
}
