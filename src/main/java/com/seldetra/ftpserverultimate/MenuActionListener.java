/*
 * Callback that a MenuDialog calls once with the id of the row picked.
 */
package com.seldetra.ftpserverultimate;

/** Receives the id of the MenuItem chosen in a MenuDialog. */
public interface MenuActionListener {
  void onAction(int paramInt);
}
