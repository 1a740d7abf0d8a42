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
    open(this.server, "");
  }

  /** Opens the user editor; an empty id means a new user. The users may change, so Back offers to save. */
  static void open(viewServerFTP paramviewServerFTP, String paramString) {
    paramviewServerFTP.resetRequired = true;
    Intent localIntent = new Intent(paramviewServerFTP, viewServerFTPUser.class);
    localIntent.putExtra("_server_uniqueid", paramviewServerFTP.serverUniqueId);
    localIntent.putExtra("_user_uniqueid", paramString);
    paramviewServerFTP.startActivity(localIntent);
  }
}
