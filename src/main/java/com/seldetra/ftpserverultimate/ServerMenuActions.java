/*
 * Carries out the server screen's row menu. Action 1 opens the user editor for the selected
 * account, action 2 deletes that account and saves, and both set listsChanged.
 */
package com.seldetra.ftpserverultimate;

import android.content.Intent;

import java.util.Iterator;

final class ServerMenuActions implements MenuActionListener {
  final ServerItemClickListener listener;

  ServerMenuActions(ServerItemClickListener paramServerItemClickListener) {
    super();
    this.listener = paramServerItemClickListener;
  }

  @Override
  public final void onAction(int paramInt) {
    if (paramInt == 1) {
      this.listener.server.listsChanged = true;
      // selectedIndex is a position in the shared users list, so that list's order must match the
      // screen's rows.
      UserAccount localUserAccount = DataAccess.getInstance().users.get(this.listener.server.selectedIndex);
      Intent localIntent = new Intent(this.listener.server, viewServerSSHUser.class);
      localIntent.putExtra("_server_uniqueid", this.listener.server.serverUniqueId);
      localIntent.putExtra("_user_uniqueid", localUserAccount.username);
      this.listener.server.startActivity(localIntent);
    } else if (paramInt == 2) {
      this.listener.server.listsChanged = true;
      Iterator localIterator = DataAccess.getInstance().users.iterator();
      // The selected account is read before the loop, so the loop compares against the chosen
      // name. Every account with that username is removed, not only the one at the index.
      UserAccount selectedAccount = DataAccess.getInstance().users.get(this.listener.server.selectedIndex);
      while (localIterator.hasNext()) {
        UserAccount localUserAccount = (UserAccount) localIterator.next();
        if (localUserAccount.username.equals(selectedAccount.username))
          localIterator.remove();
      }
      // Saved right after removal, with the server screen passed in.
      DataAccess.getInstance().saveServers(this.listener.server);
    }
  }
}
