/*
 * Click handler on the server editor's browse button: opens its dialog for choosing a keystore
 * file.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class BrowseClick implements View.OnClickListener {
  final viewServerFTP server;

  BrowseClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(View paramView) {
    this.server.showKeystoreFileDialog();
  }
}
