/*
 * Click handler on the user editor's browse button: opens that editor's folder picker.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class BrowseClickListener implements View.OnClickListener {
  final viewServerFTPUser user;

  BrowseClickListener(viewServerFTPUser paramviewServerFTPUser) {
    super();
    this.user = paramviewServerFTPUser;
  }

  @Override
  public final void onClick(View paramView) {
    this.user.showFolderPicker();
  }
}
