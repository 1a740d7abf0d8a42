package com.seldetra.ftpserverultimate;

import android.content.Intent;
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
    open(this.server, "");
  }

  /** Opens the IP editor; an empty id means a new entry. The IPs may change, so Back offers to save. */
  static void open(viewServerFTP paramviewServerFTP, String paramString) {
    paramviewServerFTP.resetRequired = true;
    Intent localIntent = new Intent(paramviewServerFTP, viewServerFTPAllowIP.class);
    localIntent.putExtra("_server_uniqueid", paramviewServerFTP.serverUniqueId);
    localIntent.putExtra("_user_uniqueid", "");
    localIntent.putExtra("_allowedip_uniqueid", paramString);
    paramviewServerFTP.startActivity(localIntent);
  }
}
