/*
 * Turns a tap on the SSH editor's IP list into a two-action menu. The tapped position is stored on
 * the editor, and the chosen action later reads the entry at that position from the shared
 * DataAccess allowedIps list.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.AdapterView;

/** A row of the SSH server's IP list: an Edit/Delete menu for that entry. */
final class SshIpItemClickListener implements AdapterView.OnItemClickListener, MenuActionListener {
  final viewServerSSH server;

  SshIpItemClickListener(viewServerSSH paramviewServerSSH) {
    super();
    this.server = paramviewServerSSH;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // onAction runs after the menu closes and reads this index, so it must be stored before the
    // menu is shown.
    this.server.selectedIndex = paramInt;
    ServerListItemClick.showMenu(this.server, paramView, this);
  }

  @Override
  public final void onAction(int paramInt) {
    AllowedIpConfig localAllowedIpConfig = DataAccess.getInstance().allowedIps.get(this.server.selectedIndex);
    // Action 1 opens the IP editor by the entry's uniqueId, action 2 deletes it, and any other
    // value does nothing.
    if (paramInt == 1) {
      this.server.openEditor(viewServerFTPAllowIP.class, localAllowedIpConfig.uniqueId);
    } else if (paramInt == 2) {
      this.server.listsChanged = true;
      // Removal is by object, the same entry fetched above, and the list is then saved at once.
      DataAccess.getInstance().allowedIps.remove(localAllowedIpConfig);
      DataAccess.getInstance().saveAllowedIps(this.server);
    }
  }
}
