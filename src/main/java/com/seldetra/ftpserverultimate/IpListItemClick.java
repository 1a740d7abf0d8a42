/*
 * A tap stores its row in viewServerFTP.selectionIndex and shows the shared Edit/Delete menu from
 * ServerListItemClick. onAction reads that index back, so the menu choice works on the row tapped
 * last.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the Edit/Delete menu for a tapped IP row; the chosen action works on the entry at that
 * row of DataAccess.allowedIps.
 */
final class IpListItemClick implements AdapterView.OnItemClickListener, MenuActionListener {
  final viewServerFTP server;

  IpListItemClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    this.server.selectionIndex = paramInt;
    ServerListItemClick.showMenu(this.server, paramView, this);
  }

  @Override
  public final void onAction(int paramInt) {
    AllowedIpConfig localAllowedIpConfig = DataAccess.getInstance().allowedIps.get(this.server.selectionIndex);
    if (paramInt == 1) {
      // Edit opens viewServerFTPAllowIP keyed by the entry's uniqueId with an empty second
      // argument; the user list passes a username there instead.
      AddUserClick.open(this.server, viewServerFTPAllowIP.class, "", localAllowedIpConfig.uniqueId);
    } else if (paramInt == 2) {
      // The editor is marked changed, then the entry is removed by identity and the list saved
      // with this activity.
      this.server.listsChanged = true;
      DataAccess.getInstance().allowedIps.remove(localAllowedIpConfig);
      DataAccess.getInstance().saveAllowedIps(this.server);
    }
  }
}
