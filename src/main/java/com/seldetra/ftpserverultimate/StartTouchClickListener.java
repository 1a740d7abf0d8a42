/*
 * Click handler that opens the start screen's server menu, anchored at the clicked view.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

final class StartTouchClickListener implements View.OnClickListener {
  final viewStart start;

  StartTouchClickListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onClick(View paramView) {
    this.start.serverMenu.show(paramView);
  }
}
