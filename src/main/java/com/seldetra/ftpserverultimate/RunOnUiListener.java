/*
 * Runnable that moves the focus to serverNameEdit; as a view call it must run on the UI thread.
 */
package com.seldetra.ftpserverultimate;

/**
 * For a new server the name field gets the focus; the name is the first thing to fill in.
 */
final class RunOnUiListener implements Runnable {
  final viewServerFTP server;

  RunOnUiListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void run() {
    this.server.serverNameEdit.requestFocus();
  }
}
