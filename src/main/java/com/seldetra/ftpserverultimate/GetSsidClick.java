/*
 * Asks WifiManager at the moment of the tap for the current SSID and writes it into wifiSsidEdit
 * as returned. Android wraps an SSID that decodes as UTF-8 in double quotes.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * Puts the SSID of the wifi network the device is connected to into the field.
 */
final class GetSsidClick implements View.OnClickListener {
  final viewServerFTP server;

  GetSsidClick(viewServerFTP paramviewServerFTP) {
    super();
    this.server = paramviewServerFTP;
  }

  @Override
  public final void onClick(View paramView) {
    this.server.wifiSsidEdit.setText(((WifiManager) this.server.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID());
  }
}
