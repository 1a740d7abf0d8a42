/*
 * Data for one MenuDialog row; the id is what the listener receives, for example 1 for Edit and 2
 * for Delete in ServerListItemClick.
 */
package com.seldetra.ftpserverultimate;

import android.graphics.drawable.StateListDrawable;

/** One row of a MenuDialog: the id handed to the MenuActionListener, its label and icon. */
public final class MenuItem {
  final int id;
  final String title;
  final StateListDrawable icon;

  public MenuItem(int paramInt, String paramString, StateListDrawable paramStateListDrawable) {
    this.id = paramInt;
    this.title = paramString;
    this.icon = paramStateListDrawable;
  }
}
