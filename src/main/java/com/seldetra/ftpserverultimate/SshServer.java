/*
 * Wraps an SshDaemon and reports its status to listeners through broadcasts. ServerManager.start()
 * sets the flags and starts sshDaemon; stop() and notifyErrorAndStop stop it. The notify methods
 * take the peer address as a string, drop a leading slash and the port, and send a copy of one
 * reused intent with connection_ip set. They share this object's lock so concurrent notices don't
 * mix their extras.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.content.Intent;

import com.seldetra.ftpserverultimate.files.SshDaemon;

import java.util.Date;

public final class SshServer
{
  /**
   * Null until ServerManager.start(); a stop before then fails inside the try and still returns
   * true.
   */
  SshDaemon sshDaemon = null;
  public Context context;
  public ServerSettings settings;
  String serviceName = "BroadcastService";
  String updateAction = "com.seldetra.serverthreadupdate";

  boolean running = false;
  boolean restarting = false;
  Intent broadcastIntent;

  public SshServer(Context paramContext, ServerSettings paramServerSettings)
  {
    this.context = paramContext;
    this.settings = paramServerSettings;
    this.updateAction = (this.context.getResources().getString(R.string.package_name) + "update");
    this.broadcastIntent = new Intent(this.updateAction);
  }

  public final synchronized void notifyErrorAndStop(String message, String address)
  {
    if (address.startsWith("/"))
      address = address.substring(1, address.length());
    String connection = address.split(":")[0];
    this.running = false;
    try
    {
      this.sshDaemon.stop();
    }
    catch (Exception localException1)
    {
    }
    try
    {
      Thread.sleep(100L);
    }
    catch (Exception localException2)
    {
    }
    this.broadcastIntent.putExtra("time", new Date().getTime());
    this.broadcastIntent.putExtra("from", "ClassThreadSSH");
    this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
    this.broadcastIntent.putExtra("server_name", this.settings.name);
    this.broadcastIntent.putExtra("server_type", this.settings.type);
    this.broadcastIntent.putExtra("connection_ip", connection);
    this.broadcastIntent.putExtra("data_type", "error_stop");
    this.broadcastIntent.putExtra("data_message", message);
    this.context.sendBroadcast(new Intent(this.broadcastIntent));
    try
    {
      Thread.sleep(100L);
    }
    catch (Exception localException3)
    {
    }
  }

  /**
   * Returns true even when stopping the daemon throws.
   */
  public final boolean stop()
  {
    this.running = false;
    try
    {
      this.sshDaemon.stop();
      return true;
    }
    catch (Exception localException)
    {
    }
    return true;
  }

  /**
   * Sends only when logMessages is set. Unlike notifyUpdate it ignores suppressUpdates, and it
   * pauses 100 ms after sending while holding the lock.
   */
  public final synchronized void notifyError(String message, String address)
  {
    if (this.settings.logMessages)
    {
      if (address.startsWith("/"))
        address = address.substring(1, address.length());
      String connection = address.split(":")[0];
      this.broadcastIntent.putExtra("time", new Date().getTime());
      this.broadcastIntent.putExtra("from", "ClassThreadSSH");
      this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
      this.broadcastIntent.putExtra("server_name", this.settings.name);
      this.broadcastIntent.putExtra("server_type", this.settings.type);
      this.broadcastIntent.putExtra("connection_ip", connection);
      this.broadcastIntent.putExtra("data_type", "error");
      this.broadcastIntent.putExtra("data_message", message);
      this.context.sendBroadcast(new Intent(this.broadcastIntent));
      try
      {
        Thread.sleep(100L);
      }
      catch (Exception localException)
      {
      }
    }
  }

  /**
   * Sends only with logMessages on and suppressUpdates off, and no pause follows.
   */
  public final synchronized void notifyUpdate(String message, String address)
  {
    if (this.settings.logMessages)
    {
      if (address.startsWith("/"))
        address = address.substring(1, address.length());
      String connection = address.split(":")[0];
      this.broadcastIntent.putExtra("time", new Date().getTime());
      this.broadcastIntent.putExtra("from", "ClassThreadSSH");
      this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
      this.broadcastIntent.putExtra("server_name", this.settings.name);
      this.broadcastIntent.putExtra("server_type", this.settings.type);
      this.broadcastIntent.putExtra("connection_ip", connection);
      this.broadcastIntent.putExtra("data_type", "update");
      this.broadcastIntent.putExtra("data_message", message);
      if (!this.settings.suppressUpdates)
        this.context.sendBroadcast(new Intent(this.broadcastIntent));
    }
  }
}
