/*
 * Click handler for the add-IP button: opens the IP editor with both entry ids empty, so it starts
 * on a new entry.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

/**
 * Opens viewServerFTPAllowIP for a new IP entry of this server.
 */
final class AddIpClick implements View.OnClickListener {
  final viewServerFTP server;

  AddIpClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(View paramView) {
    AddUserClick.open(this.server, viewServerFTPAllowIP.class, "", "");
  }
}
