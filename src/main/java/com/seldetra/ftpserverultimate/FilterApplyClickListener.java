/*
 * Applies the text in the start screen's filter field to the shared service's filter, tells the
 * user what happened and closes the dialog.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.view.View;

final class FilterApplyClickListener implements View.OnClickListener {
  private final Dialog dialog;
  final viewStart start;

  FilterApplyClickListener(viewStart paramviewStart, Dialog paramDialog) {
    super();
    this.start = paramviewStart;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView) {
    String str = this.start.filterEdit.getText().toString();
    // Empty text clears the filter: the service gets an empty string and the message says the
    // filter was removed. Any other text, including spaces only, is set exactly as typed.
    if (str.equals("")) {
      DataAccess.getInstance().service.setFilter("");
      DialogUtils.showMessage(this.start, "Information", "The filter has been removed.");
      this.dialog.dismiss();
    } else {
      DataAccess.getInstance().service.setFilter(str);
      DialogUtils.showMessage(this.start, "Information", "The filter has been set. To remove the filter use the filter button and remove the text.");
      this.dialog.dismiss();
    }
  }
}
