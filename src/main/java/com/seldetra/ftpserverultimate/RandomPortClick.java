/*
 * Button handler that hands a tap to viewServerFTP.setRandomPort; the tapped view is not used.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class RandomPortClick implements View.OnClickListener {
  final viewServerFTP server;

  RandomPortClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(View paramView) {
    this.server.setRandomPort();
  }
}
