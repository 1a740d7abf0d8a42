/*
 * Returns the FTP editor's serverTab view as content for every tag the tab host asks for; the tag
 * is never examined.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.widget.TabHost;

final class UsersContentFactory implements TabHost.TabContentFactory {
  final viewServerFTP server;

  UsersContentFactory(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final View createTabContent(String paramString) {
    return this.server.serverTab;
  }
}
