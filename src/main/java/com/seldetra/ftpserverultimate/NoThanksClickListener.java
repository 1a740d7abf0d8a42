/*
 * Writes the dontshowagain flag through the editor that the prompt passed in, then closes the
 * dialog.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/** Closes the rate prompt for good: "dontshowagain" stops RateAppRunnable from asking again. */
final class NoThanksClickListener implements View.OnClickListener {
  final ServerRater rater;
  private final SharedPreferences.Editor editor;
  private final Dialog dialog;

  NoThanksClickListener(ServerRater paramServerRater, SharedPreferences.Editor paramEditor, Dialog paramDialog) {
    this.rater = paramServerRater;
    this.editor = paramEditor;
    this.dialog = paramDialog;
  }

  @Override
  public final void onClick(View paramView) {
    this.editor.putBoolean("dontshowagain", true);
    // commit writes at once, so the flag is stored before the dialog goes away.
    this.editor.commit();
    this.dialog.dismiss();
  }
}
