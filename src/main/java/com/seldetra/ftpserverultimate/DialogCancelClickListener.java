/*
 * View click handler that closes the dialog it was given at construction. Only the dialog is used
 * when the click arrives.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
  private final Dialog dialog;
  final viewStart start;

  DialogCancelClickListener(viewStart paramviewStart, Dialog paramDialog) {
    super();
    this.start = paramviewStart;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
