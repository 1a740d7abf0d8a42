/*
 * Click handler for the add-user button, plus the shared helper both add buttons use to launch an
 * entry editor with the server and entry ids as extras.
 */
package com.seldetra.ftpserverultimate;

import android.content.Intent;
import android.view.View;

/**
 * Opens viewServerFTPUser for a new user of this server.
 */
final class AddUserClick implements View.OnClickListener {
  final viewServerFTP server;

  AddUserClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(View paramView) {
    open(this.server, viewServerFTPUser.class, "", "");
  }

  /**
   * Opens the user or IP editor (paramClass) on the entry with that id; an empty id means a new
   * entry. The users or IPs may change, so Back offers to save.
   */
  static void open(viewServerFTP paramviewServerFTP, Class paramClass, String userId, String allowedIpId) {
    // Set before launching, so Back on the server editor offers to save even if the entry editor
    // is left unsaved.
    paramviewServerFTP.listsChanged = true;
    Intent localIntent = new Intent(paramviewServerFTP, paramClass);
    localIntent.putExtra("_server_uniqueid", paramviewServerFTP.serverUniqueId);
    // Both entry ids are always sent; the add buttons pass empty strings for them.
    localIntent.putExtra("_user_uniqueid", userId);
    localIntent.putExtra("_allowedip_uniqueid", allowedIpId);
    paramviewServerFTP.startActivity(localIntent);
  }
}
