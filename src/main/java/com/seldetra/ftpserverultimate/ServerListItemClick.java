/*
 * A tap stores its user row in selectionIndex and shows the two-item menu; onAction reads that
 * index back to pick the user from DataAccess.users. showMenu is static so that IpListItemClick
 * can show the same menu with its own listener.
 */
package com.seldetra.ftpserverultimate;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens an Edit/Delete menu for a tapped user row; the chosen action works on the user at that
 * row of DataAccess.users.
 */
final class ServerListItemClick implements AdapterView.OnItemClickListener, MenuActionListener {
  final viewServerFTP server;

  ServerListItemClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    this.server.selectionIndex = paramInt;
    showMenu(this.server, paramView, this);
  }

  /** An Edit (id 1) / Delete (id 2) menu for a row of an editor's list. */
  static void showMenu(Activity paramActivity, View paramView, MenuActionListener paramMenuActionListener) {
    // A new MenuDialog is built for each tap, so no menu state carries over between taps.
    MenuDialog localMenuDialog = new MenuDialog(paramActivity);
    localMenuDialog.addItem(new MenuItem(1, "Edit", ViewFactory.createPressedStateDrawable(paramActivity.getResources().getDrawable(R.drawable.settings_unsel), paramActivity.getResources().getDrawable(R.drawable.settings_sel))));
    localMenuDialog.addItem(new MenuItem(2, "Delete", ViewFactory.createPressedStateDrawable(paramActivity.getResources().getDrawable(R.drawable.delete_unsel), paramActivity.getResources().getDrawable(R.drawable.delete_unsel))));
    localMenuDialog.setActionListener(paramMenuActionListener);
    localMenuDialog.show(paramView);
  }

  @Override
  public final void onAction(int paramInt) {
    UserAccount localUserAccount = DataAccess.getInstance().users.get(this.server.selectionIndex);
    if (paramInt == 1) {
      // Edit passes the username as the key and an empty id, the reverse of the IP list, which
      // passes only uniqueId.
      AddUserClick.open(this.server, viewServerFTPUser.class, localUserAccount.username, "");
    } else if (paramInt == 2) {
      // The editor is marked changed, then the user is removed by identity and the list written
      // back through DataAccess.save.
      this.server.listsChanged = true;
      DataAccess.getInstance().users.remove(localUserAccount);
      DataAccess.getInstance().save(this.server);
    }
  }
}
