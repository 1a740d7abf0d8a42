/*
 * Click handler that builds a new confirmation dialog in the stored context on every click,
 * keeping the action behind Yes.
 */
package com.seldetra.ftpserverultimate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Asks the question first; Yes runs the given dialog button handler. */
final class ConfirmClickListener implements View.OnClickListener {
  final Context context;
  final String question;
  final DialogInterface.OnClickListener yes;

  ConfirmClickListener(Context paramContext, String paramString, DialogInterface.OnClickListener paramOnClickListener) {
    this.context = paramContext;
    this.question = paramString;
    this.yes = paramOnClickListener;
  }

  @Override
  public final void onClick(View paramView) {
    // No has no handler, so it only dismisses; the title is always "Choice".
    new AlertDialog.Builder(this.context).setTitle("Choice").setMessage(this.question).setPositiveButton("Yes", this.yes).setNegativeButton("No", null).show();
  }
}
