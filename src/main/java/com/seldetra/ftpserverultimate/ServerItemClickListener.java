/*
 * Opens a two-item menu over the tapped row of the server screen's list and passes the chosen item
 * to ServerMenuActions.
 */
package com.seldetra.ftpserverultimate;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AdapterView;

final class ServerItemClickListener implements AdapterView.OnItemClickListener {
  final viewServerSSH server;

  ServerItemClickListener(viewServerSSH paramviewServerSSH) {
    super();
    this.server = paramviewServerSSH;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
    // Stored before the menu opens, because ServerMenuActions reads selectedIndex to find the
    // account once an item is chosen.
    this.server.selectedIndex = paramInt;
    MenuDialog localMenuDialog = new MenuDialog(this.server);
    StateListDrawable localStateListDrawable1 = this.server.viewFactory.createPressedStateDrawable(this.server.getResources().getDrawable(R.drawable.settings_unsel), this.server.getResources().getDrawable(R.drawable.settings_sel));
    // Ids 1 (Edit) and 2 (Delete) must match the values ServerMenuActions.onAction checks.
    MenuItem localMenuItem1 = new MenuItem(1, "Edit", localStateListDrawable1);
    localMenuDialog.addItem(localMenuItem1);
    StateListDrawable localStateListDrawable2 = this.server.viewFactory.createPressedStateDrawable(this.server.getResources().getDrawable(R.drawable.delete_unsel), this.server.getResources().getDrawable(R.drawable.delete_unsel));
    MenuItem localMenuItem2 = new MenuItem(2, "Delete", localStateListDrawable2);
    localMenuDialog.addItem(localMenuItem2);
    localMenuDialog.setActionListener(new ServerMenuActions(this));
    // The menu is anchored at the tapped row view.
    localMenuDialog.show(paramView);
  }
}
