/*
 * Holds one server's context and settings for dynamic DNS work and reports results as broadcasts.
 * DynDnsUpdateTask reads settings and calls notifyError, and stop cancels the timer.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.Timer;

public final class DynDnsUpdater
{
  public Context context;
  public ServerSettings settings;
  boolean running = false;
  Timer timer;
  /**
   * Built once with the action package_name + "update" and reused, so each notifyError overwrites
   * the extras of the last one.
   */
  Intent broadcastIntent;

  public DynDnsUpdater(Context paramContext, ServerSettings paramServerSettings)
  {
    this.context = paramContext;
    this.settings = paramServerSettings;
    this.broadcastIntent = new Intent(this.context.getResources().getString(R.string.package_name) + "update");
  }

  public final void notifyError(String message, String connection)
  {
    // Every message, answer or failure, goes out with data_type "error" and with the server's id,
    // name and type.
    this.broadcastIntent.putExtra("time", new Date().getTime());
    this.broadcastIntent.putExtra("from", "ClassThreadDynDNS");
    this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
    this.broadcastIntent.putExtra("server_name", this.settings.name);
    this.broadcastIntent.putExtra("server_type", this.settings.type);
    this.broadcastIntent.putExtra("connection_ip", connection);
    this.broadcastIntent.putExtra("data_type", "error");
    this.broadcastIntent.putExtra("data_message", message);
    this.context.sendBroadcast(this.broadcastIntent);
  }

  public final boolean stop()
  {
    this.running = false;
    // timer stays null until something schedules one; a cancelled java.util.Timer takes no new
    // tasks.
    if (this.timer != null)
      this.timer.cancel();
    return true;
  }
}
