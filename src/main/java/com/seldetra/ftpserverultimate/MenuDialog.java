/*
 * A title-less Dialog holding rows added by addItem. Each row carries its MenuItem as a tag, and
 * the dialog itself listens to all rows. A tap dismisses the menu first and then hands the id to
 * the action listener, so the listener can open another screen or dialog. A tap outside closes the
 * menu without calling anything.
 */
package com.seldetra.ftpserverultimate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small menu of icon rows shown for a tapped view; choosing a row closes the menu and hands the
 * row's id to the action listener.
 */
public final class MenuDialog extends Dialog implements View.OnClickListener {
  final LinearLayout itemLayout;
  MenuActionListener actionListener;

  public MenuDialog(Context paramContext) {
    super(paramContext);
    // requestWindowFeature must come before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.itemLayout = ViewFactory.createVerticalLayout(paramContext);
    setContentView(this.itemLayout);
    setCanceledOnTouchOutside(true);
  }

  public final void addItem(MenuItem paramMenuItem) {
    LinearLayout localLinearLayout = ViewFactory.createHorizontalLayout(getContext());
    localLinearLayout.setPadding(10, 10, 30, 10);
    ImageView localImageView = new ImageView(getContext());
    localImageView.setImageDrawable(paramMenuItem.icon);
    localLinearLayout.addView(localImageView);
    TextView localTextView = ViewFactory.createLargeTextView(getContext(), paramMenuItem.title);
    localTextView.setPadding(10, 0, 0, 0);
    localLinearLayout.addView(localTextView);
    // onClick finds the item again through this tag; a row without a MenuItem tag would fail the
    // cast.
    localLinearLayout.setTag(paramMenuItem);
    localLinearLayout.setClickable(true);
    localLinearLayout.setOnClickListener(this);
    this.itemLayout.addView(localLinearLayout);
  }

  public final void setActionListener(MenuActionListener paramMenuActionListener) {
    this.actionListener = paramMenuActionListener;
  }

  /** Shows the menu for the given view (the tapped row). */
  public final void show(View paramView) {
    show();
  }

  @Override
  public final void onClick(View paramView) {
    dismiss();
    // With no listener set, a tap only closes the menu.
    if (this.actionListener != null)
      this.actionListener.onAction(((MenuItem) paramView.getTag()).id);
  }
}
