/*
 * When the button is pressed, stores the dialog's don't-show-again checkbox as the mssg_settings
 * setting. An unchecked box stores false.
 */
package com.seldetra.ftpserverultimate;

import android.content.DialogInterface;

final class StartDialogOkListener implements DialogInterface.OnClickListener {
  final viewStart start;

  StartDialogOkListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    boolean bool = this.start.dialogFactory.dontShowAgainCheck.isChecked();
    this.start.settings.put("mssg_settings", bool);
  }
}
