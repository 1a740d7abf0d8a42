/*
 * Holds the one server object that matches settings.type and routes start and stop to it. The
 * constructor builds it: "ftp1" makes an FtpServer, "dydns1" a DynDnsUpdater and "ssh1" an
 * SshServer. For any other type all three stay null, and start() and stop() return false.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.util.Log;

import com.seldetra.ftpserverultimate.files.SshDaemon;

import java.util.Timer;

public final class ServerManager
{
  public Context context;
  public DynDnsUpdater dynDnsServer;
  public FtpServer ftpServer;
  public SshServer sshServer;
  public ServerSettings settings;

  public ServerManager(Context paramContext, ServerSettings paramServerSettings)
  {
    this.context = paramContext;
    this.settings = paramServerSettings;
    if (this.settings.type.equals("ftp1"))
    {
      this.ftpServer = new FtpServer(this.context, this.settings);
    }
    else if (this.settings.type.equals("dydns1"))
    {
      this.dynDnsServer = new DynDnsUpdater(this.context, this.settings);
    }
    else if (this.settings.type.equals("ssh1"))
    {
      this.sshServer = new SshServer(this.context, this.settings);
    }
  }

  /**
   * For ftp1 the result is FtpServer.start()'s; the DNS and SSH branches are set up inline and
   * report true.
   */
  public final boolean start()
  {
    boolean started = true;
    Log.e("TESTT", "Starting 2: "+this.settings.type);
    if (this.settings.type.equals("ftp1"))
    {
      started = this.ftpServer.start();
    }
    else if (this.settings.type.equals("dydns1"))
    {
      DynDnsUpdater localDynDnsUpdater = this.dynDnsServer;
      localDynDnsUpdater.notifyError("Started Dynamic DNS updates...", "");
      localDynDnsUpdater.running = true;
      // For example, 5 minutes gives 300000 ms. The same value is passed as both delay and period,
      // so the first update also waits one full interval.
      int intervalMinutes = localDynDnsUpdater.settings.updateIntervalMinutes;
      // Non-positive intervals fall back to one minute
      int intervalMillis = (intervalMinutes <= 0 ? 1 : intervalMinutes) * 60 * 1000;
      // A fresh Timer on each start runs DynDnsUpdateTask on the timer's own thread once every
      // interval.
      localDynDnsUpdater.timer = new Timer();
      localDynDnsUpdater.timer.schedule(new DynDnsUpdateTask(localDynDnsUpdater), intervalMillis, intervalMillis);
    }
    else if (this.settings.type.equals("ssh1"))
    {
      // Mirrors FtpServer.start(): the flags are set before the daemon is started.
      SshServer localSshServer = this.sshServer;
      localSshServer.running = true;
      localSshServer.restarting = false;
      localSshServer.sshDaemon = new SshDaemon(localSshServer);
      localSshServer.sshDaemon.start();
    }
    else
    {
      started = false;
    }
    return started;
  }

  /**
   * Returns the server's own stop result, or false for an unknown type.
   */
  public final boolean stop()
  {
    if (this.settings.type.equals("ftp1"))
      return this.ftpServer.stop();
    if (this.settings.type.equals("dydns1"))
      return this.dynDnsServer.stop();
    if (this.settings.type.equals("ssh1"))
      return this.sshServer.stop();
    return false;
  }
}
