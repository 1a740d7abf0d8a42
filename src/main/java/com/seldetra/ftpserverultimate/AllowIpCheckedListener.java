/*
 * Rebuilds the server editor's tabs whenever the IP-filter checkbox changes, so the IP tab appears
 * or disappears at once.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * The IP tab is shown only while the IP filter is checked.
 */
final class AllowIpCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  AllowIpCheckedListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.refreshTabs();
  }
}
