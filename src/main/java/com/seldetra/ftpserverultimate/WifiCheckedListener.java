/*
 * Enables the three wifi controls using the state passed to the callback, not by reading the box.
 * The callback fires only on a change, so the controls' starting state has to be set elsewhere.
 */
package com.seldetra.ftpserverultimate;

import android.widget.CompoundButton;

/**
 * The SSID field and both lookup buttons follow the wifi box.
 */
final class WifiCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final viewServerFTP server;

  WifiCheckedListener(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    this.server.wifiSsidEdit.setEnabled(paramBoolean);
    this.server.ssidButton.setEnabled(paramBoolean);
    this.server.bssidButton.setEnabled(paramBoolean);
  }
}
