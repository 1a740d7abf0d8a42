/*
 * No button of the DynDNS editor's save prompt: finishing the activity discards the unsaved edits
 * and returns to the previous screen.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * The save prompt's No on viewServerDynDNS: closes the screen without saving.
 */
final class DynDnsSaveNoListener implements DialogInterface.OnClickListener {
  final viewServerDynDNS server;

  DynDnsSaveNoListener(viewServerDynDNS paramviewServerDynDNS) {
    super();
    this.server = paramviewServerDynDNS;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.server.finish();
  }
}
