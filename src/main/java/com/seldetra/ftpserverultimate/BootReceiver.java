/*
 * Starts the service after boot when the startonboot setting is on; the boot extra tells
 * onStartCommand to launch the servers flagged for boot.
 */
package com.seldetra.ftpserverultimate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On boot, with "start the app on boot" set, starts the service, which starts the servers set to
 * start on boot.
 */
public final class BootReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    // Other actions are ignored, and the setting defaults to off.
    if (Intent.ACTION_BOOT_COMPLETED.equals(paramIntent.getAction()) && new ActivityHelper(paramContext).get("startonboot", false))
      paramContext.startService(new Intent(paramContext, BroadcastService.class).putExtra("boot", true));
  }
}
