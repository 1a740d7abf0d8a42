/*
 * Touch listener and Runnable in one: each touch on the button bar queues an arrow update on the
 * view rather than running it inline.
 */
package com.seldetra.ftpserverultimate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Updates the arrows after the bar is scrolled by touch; the touch itself goes on to the bar.
 */
final class ButtonBarTouchListener implements View.OnTouchListener, Runnable {
  final ButtonBarHolder holder;

  ButtonBarTouchListener(ButtonBarHolder paramButtonBarHolder) {
    this.holder = paramButtonBarHolder;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    // Posted so the scroll this event causes is applied first; again once a fling has settled.
    paramView.post(this);
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
      paramView.postDelayed(this, 1000L);
    // Returning false leaves the event unconsumed, so the bar still scrolls.
    return false;
  }

  @Override
  public final void run() {
    ButtonBarLayoutListener.updateArrows(this.holder);
  }
}
