/*
 * UI-thread step of the public IP lookup. It shows the start screen's publicIp text, which the
 * fetcher fills before posting this runnable.
 */
package com.seldetra.ftpserverultimate;

final class PublicIpUpdater implements Runnable {
  final PublicIpFetcher fetcher;

  PublicIpUpdater(PublicIpFetcher paramPublicIpFetcher) {
    super();
    this.fetcher = paramPublicIpFetcher;
  }

  @Override
  public final void run() {
    this.fetcher.start.publicIpView.setText("Public IP: " + this.fetcher.start.publicIp);
  }
}
