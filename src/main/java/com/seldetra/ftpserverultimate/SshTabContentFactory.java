/*
 * Maps tab tags to the SSH editor's views: "Tip" gives ipTab, "Tusers" gives usersTab, and every
 * other tag, an unknown one included, falls through to settingsTab.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.TabHost;

/** The content of the SSH server editor's tabs, by tab tag. */
final class SshTabContentFactory implements TabHost.TabContentFactory {
  final viewServerSSH server;

  SshTabContentFactory(viewServerSSH paramviewServerSSH) {
    super();
    this.server = paramviewServerSSH;
  }

  @Override
  public final View createTabContent(String paramString) {
    return paramString.equals("Tip") ? this.server.ipTab : paramString.equals("Tusers") ? this.server.usersTab : this.server.settingsTab;
  }
}
