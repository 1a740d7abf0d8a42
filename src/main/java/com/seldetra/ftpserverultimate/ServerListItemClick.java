package com.seldetra.ftpserverultimate;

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
    showMenu(this.server, paramView, paramInt, this);
  }

  /** Id 1 is Edit, id 2 Delete; the row is kept in selectionIndex for the action. */
  static void showMenu(viewServerFTP paramviewServerFTP, View paramView, int paramInt, MenuActionListener paramMenuActionListener) {
    paramviewServerFTP.selectionIndex = paramInt;
    MenuDialog localMenuDialog = new MenuDialog(paramviewServerFTP);
    localMenuDialog.addItem(new MenuItem(1, "Edit", paramviewServerFTP.viewFactory.createPressedStateDrawable(paramviewServerFTP.getResources().getDrawable(R.drawable.settings_unsel), paramviewServerFTP.getResources().getDrawable(R.drawable.settings_sel))));
    localMenuDialog.addItem(new MenuItem(2, "Delete", paramviewServerFTP.viewFactory.createPressedStateDrawable(paramviewServerFTP.getResources().getDrawable(R.drawable.delete_unsel), paramviewServerFTP.getResources().getDrawable(R.drawable.delete_unsel))));
    localMenuDialog.setActionListener(paramMenuActionListener);
    localMenuDialog.show(paramView);
  }

  @Override
  public final void onAction(int paramInt) {
    UserAccount localUserAccount = (UserAccount) DataAccess.getInstance().users.get(this.server.selectionIndex);
    if (paramInt == 1) {
      AddUserClick.open(this.server, localUserAccount.username);
    } else if (paramInt == 2) {
      this.server.resetRequired = true;
      DataAccess.getInstance().users.remove(localUserAccount);
      DataAccess.getInstance().save(this.server);
    }
  }
}
