/*
 * Yes button of the delete-all confirmation: overwrites the stored list with an empty one, then
 * saveServers reloads it, so the service's refresh stops every running manager.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

/**
 * Yes in the delete-all prompt: stores an empty server list; the running servers stop with it.
 */
final class DeleteAllServersYesListener implements DialogInterface.OnClickListener {
  final DeleteAllServersClickListener listener;

  DeleteAllServersYesListener(DeleteAllServersClickListener paramDeleteAllServersClickListener) {
    super();
    this.listener = paramDeleteAllServersClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    DialogUtils.saveServerList(this.listener.start, new ServerList());
    DataAccess.getInstance().saveServers(this.listener.start);
  }
}
