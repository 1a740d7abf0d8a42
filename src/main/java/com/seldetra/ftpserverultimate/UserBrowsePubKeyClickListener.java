/*
 * Click handler that starts the user screen's document root browse. The clicked view is ignored.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class UserBrowsePubKeyClickListener implements View.OnClickListener {
  final viewServerSSHUser user;

  UserBrowsePubKeyClickListener(viewServerSSHUser paramviewServerSSHUser) {
    super();
    this.user = paramviewServerSSHUser;
  }

  @Override
  public final void onClick(View paramView) {
    this.user.browseDocumentRoot();
  }
}
