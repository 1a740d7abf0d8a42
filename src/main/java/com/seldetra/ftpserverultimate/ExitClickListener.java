/*
 * Button handler that forwards a tap to viewStart.exit on the screen it was built with; the tapped
 * view is not used.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;

/**
 * Exit: stops every server and the service.
 */
final class ExitClickListener implements View.OnClickListener {
  final viewStart start;

  ExitClickListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onClick(View paramView) {
    this.start.exit();
  }
}
