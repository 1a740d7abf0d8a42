/*
 * Sends every Add click to the SSH server editor's openEditor, using the editor class fixed at
 * construction, so one listener type serves both the users tab and the IP tab.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

/** Add on the users or IP tab of the SSH server editor: opens that tab's editor for a new entry. */
final class SshAddClickListener implements View.OnClickListener {
  final viewServerSSH server;
  final Class editor;

  SshAddClickListener(viewServerSSH paramviewServerSSH, Class paramClass) {
    super();
    this.server = paramviewServerSSH;
    this.editor = paramClass;
  }

  @Override
  public final void onClick(View paramView) {
    // Edit passes an entry's uniqueId in this position; the empty string carries no id.
    this.server.openEditor(this.editor, "");
  }
}
