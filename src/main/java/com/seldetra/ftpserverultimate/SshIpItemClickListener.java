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
    this.server.selectedIndex = paramInt;
    MenuDialog localMenuDialog = new MenuDialog(this.server);
    localMenuDialog.addItem(new MenuItem(1, "Edit", this.server.viewFactory.createPressedStateDrawable(this.server.getResources().getDrawable(R.drawable.settings_unsel), this.server.getResources().getDrawable(R.drawable.settings_sel))));
    localMenuDialog.addItem(new MenuItem(2, "Delete", this.server.viewFactory.createPressedStateDrawable(this.server.getResources().getDrawable(R.drawable.delete_unsel), this.server.getResources().getDrawable(R.drawable.delete_unsel))));
    localMenuDialog.setActionListener(this);
    localMenuDialog.show(paramView);
  }

  @Override
  public final void onAction(int paramInt) {
    AllowedIpConfig localAllowedIpConfig = DataAccess.getInstance().allowedIps.get(this.server.selectedIndex);
    if (paramInt == 1) {
      this.server.openEditor(viewServerFTPAllowIP.class, localAllowedIpConfig.uniqueId);
    } else if (paramInt == 2) {
      this.server.savedPlaceholder = true;
      DataAccess.getInstance().allowedIps.remove(localAllowedIpConfig);
      DataAccess.getInstance().saveAllowedIps(this.server);
    }
  }
}
