/*
 * Holds a single ViewFactory, created together with the rater.
 */
package com.seldetra.ftpserverultimate;

/** Holds what the rate prompt (RateAppRunnable) and its buttons share. */
public final class ServerRater {
  ViewFactory viewFactory = new ViewFactory();
}
