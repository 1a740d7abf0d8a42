/*
 * Turns wifi state broadcasts into a start request for BroadcastService. The request carries a
 * "wifi" connected flag and, when connected, the current SSID and BSSID taken from WifiManager.
 */
package com.seldetra.ftpserverultimate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * On a wifi state change, hands the connected network (or the disconnect) to the service, which
 * starts or stops the servers bound to a network.
 */
public final class WifiReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    NetworkInfo localNetworkInfo = paramIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
    // A broadcast that carries no network info is dropped, and the service is not started for it.
    if (localNetworkInfo == null)
      return;
    Intent localIntent = new Intent(paramContext, BroadcastService.class).putExtra("wifi", localNetworkInfo.isConnected());
    WifiInfo localWifiInfo = ((WifiManager) paramContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    // After a disconnect, or when no connection info is available, only the flag is sent, so the
    // service cannot count on the SSID keys being present.
    if (localNetworkInfo.isConnected() && localWifiInfo != null)
      localIntent.putExtra("wifi_ssid", localWifiInfo.getSSID()).putExtra("wifi_bssid", localWifiInfo.getBSSID());
    paramContext.startService(localIntent);
  }
}
