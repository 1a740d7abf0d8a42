/*
 * Keeps a horizontally scrolling button bar's arrows in step with its scroll position, run after
 * every layout pass and, through the touch listener, after scrolling.
 */
package com.seldetra.ftpserverultimate;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows the previous arrow only while the bar can scroll left, the next arrow only while it can
 * scroll right.
 */
final class ButtonBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ButtonBarHolder holder;

  ButtonBarLayoutListener(ButtonBarHolder paramButtonBarHolder) {
    this.holder = paramButtonBarHolder;
  }

  @Override
  public final void onGlobalLayout() {
    updateArrows(this.holder);
  }

  static void updateArrows(ButtonBarHolder paramButtonBarHolder) {
    paramButtonBarHolder.scrollPosition = paramButtonBarHolder.scrollView.getScrollX();
    View localView = paramButtonBarHolder.scrollView.getChildAt(0);
    // The furthest scroll is content width minus viewport width: content 800 wide in a 300-wide
    // bar gives 500, so at 0 only next shows and at 500 only previous. With no child, or content
    // narrower than the bar, next stays hidden.
    int i = localView == null ? 0 : localView.getWidth() - paramButtonBarHolder.scrollView.getWidth();
    // INVISIBLE keeps the arrows' space, so the bar doesn't shift when they toggle.
    paramButtonBarHolder.previousButton.setVisibility(paramButtonBarHolder.scrollPosition > 0 ? View.VISIBLE : View.INVISIBLE);
    paramButtonBarHolder.nextButton.setVisibility(paramButtonBarHolder.scrollPosition < i ? View.VISIBLE : View.INVISIBLE);
  }
}
