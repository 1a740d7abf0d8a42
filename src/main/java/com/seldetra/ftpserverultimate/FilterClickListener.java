/*
 * Builds the log filter dialog with ViewFactory: a prompt, an edit field kept in
 * viewStart.filterEdit, and Apply and Cancel buttons. Both buttons get the same dialog, so either
 * one can close it.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.View;

/**
 * Opens the log filter dialog: the text to look for, Apply and Cancel.
 */
final class FilterClickListener implements View.OnClickListener {
  final viewStart start;

  FilterClickListener(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void onClick(View paramView) {
    Dialog dialog = new Dialog(this.start);
    dialog.setTitle("Filter the log");
    LinearLayout ll = ViewFactory.createVerticalLayout(this.start);
    ll.addView(ViewFactory.createTextView(this.start, "Show only the log lines holding this text:"));
    // The field starts with the bound service's current filter, or empty when no service is bound.
    // It is stored on viewStart so FilterApplyClickListener can read the typed text.
    this.start.filterEdit = ViewFactory.createEditText(this.start, DataAccess.getInstance().service == null ? "" : DataAccess.getInstance().service.filter);
    ll.addView(this.start.filterEdit);
    LinearLayout buttons = ViewFactory.createHorizontalLayout(this.start);
    Button b = ViewFactory.createButton(this.start);
    b.setText("Apply");
    b.setOnClickListener(new FilterApplyClickListener(this.start, dialog));
    buttons.addView(b);
    // b is reused for the second button; the first keeps its own listener.
    b = ViewFactory.createButton(this.start);
    b.setText("Cancel");
    b.setOnClickListener(new DialogCancelClickListener(this.start, dialog));
    buttons.addView(b);
    ll.addView(buttons);
    dialog.setContentView(ll);
    dialog.show();
  }
}
