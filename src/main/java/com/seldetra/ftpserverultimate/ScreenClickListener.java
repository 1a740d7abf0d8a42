/*
 * Holds the activity class of one settings screen and starts it with an explicit Intent from
 * viewStart on each tap.
 */
package com.seldetra.ftpserverultimate;

import android.content.Intent;
import android.view.View;

/**
 * Opens one of the settings screens from the main screen's button bar.
 */
final class ScreenClickListener implements View.OnClickListener {
  final viewStart start;
  final Class screen;

  ScreenClickListener(viewStart paramviewStart, Class paramClass) {
    super();
    this.start = paramviewStart;
    this.screen = paramClass;
  }

  @Override
  public final void onClick(View paramView) {
    this.start.startActivity(new Intent(this.start, this.screen));
  }
}
