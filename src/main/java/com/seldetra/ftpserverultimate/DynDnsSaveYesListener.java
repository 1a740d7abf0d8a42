/*
 * Dialog handler whose Yes on the save prompt of viewServerDynDNS calls saveServer on that screen,
 * ignoring which button index was passed in.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * The save prompt's Yes on viewServerDynDNS: saves the entry.
 */
final class DynDnsSaveYesListener implements DialogInterface.OnClickListener {
  final viewServerDynDNS server;

  DynDnsSaveYesListener(viewServerDynDNS paramviewServerDynDNS) {
    super();
    this.server = paramviewServerDynDNS;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.server.saveServer();
  }
}
