/*
 * Only dismisses the rate dialog. Unlike NoThanksClickListener it writes no preference, so the
 * prompt can show again.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.view.View;

/** Closes the rate prompt; the launch count goes on, so it comes back on a later launch. */
final class RemindLaterClickListener implements View.OnClickListener {
  final ServerRater rater;
  private final Dialog dialog;

  RemindLaterClickListener(ServerRater paramServerRater, Dialog paramDialog) {
    this.rater = paramServerRater;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
