/*
 * Runs an FTP server. start() copies the port from settings and launches a ServerListenTask on a
 * new thread, which binds the socket and hands each accepted SessionThread to addSession. Three
 * threads share the running flag, serverSocket and the sessions list: the caller, the listen
 * thread and the session threads. stop() and notifyErrorAndStop clear running and close the
 * socket, which makes the listen thread's blocking accept throw so its loop ends. The notify
 * methods report status by filling one reused intent and broadcasting a copy of it, and they lock
 * the server so the extras of two notices cannot mix.
 */
package com.seldetra.ftpserverultimate;

import android.content.Context;
import android.content.Intent;

import com.seldetra.ftpserverultimate.ftpserver.Globals;
import com.seldetra.ftpserverultimate.ftpserver.SessionThread;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class FtpServer
{
  /**
   * Assigned by the listen task, not here, so it is null until that thread has run; stop() called
   * before then only reaches its swallowed exception.
   */
  ServerSocket serverSocket;
  String serviceName = "BroadcastService";
  /**
   * The constructor always replaces this with the package_name resource plus "update" before any
   * intent is built from it.
   */
  String updateAction = "com.seldetra.serverthreadupdate";

  /**
   * Loop condition of the listen task. start() sets it; stop(), notifyErrorAndStop and the listen
   * task at the end of its loop clear it.
   */
  boolean running = false;
  /**
   * Set by the listen task when it should call start() again after its loop ends; start() clears
   * it.
   */
  boolean restarting = false;

  /**
   * Copied from settings.port on every start(), so a changed port applies at the next start or
   * respawn.
   */
  int port = 2121;

  /**
   * Holds SessionThread objects; addSession and the listen task's shutdown both change or walk it
   * only while holding this server's lock.
   */
  List sessions = new ArrayList();
  /**
   * Reused by every notice, and each send broadcasts a new Intent copied from it. That way,
   * filling the extras for the next notice does not alter one already sent, and every notice
   * overwrites the same keys.
   */
  Intent broadcastIntent;
  Thread serverThread;
  public Context context;
  public ServerSettings settings;

  public FtpServer(Context paramContext, ServerSettings paramServerSettings)
  {
    this.context = paramContext;
    this.settings = paramServerSettings;
    this.updateAction = (this.context.getResources().getString(R.string.package_name) + "update");
    this.broadcastIntent = new Intent(this.updateAction);
  }

  /**
   * Prunes finished threads before adding the new one. Each dead thread is joined (which returns
   * at once, since it is no longer alive), collected, and has its socket closed. The collected
   * threads are removed in a second pass because removing from sessions while iterating it would
   * throw ConcurrentModificationException. If join is interrupted, that thread is neither closed
   * nor removed until a later call.
   */
  public final void addSession(SessionThread paramSessionThread)
  {
    synchronized (this)
    {
      List localList1 = new ArrayList();
      Iterator localIterator1 = this.sessions.iterator();
      SessionThread localSessionThread1;
      while (localIterator1.hasNext())
      {
        localSessionThread1 = (SessionThread)localIterator1.next();
        if (!localSessionThread1.isAlive())
        {
          try
          {
            localSessionThread1.join();
            localList1.add(localSessionThread1);
            localSessionThread1.closeSocket();
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
      }
      Iterator localIterator2 = localList1.iterator();
      while (localIterator2.hasNext())
      {
        localSessionThread1 = (SessionThread)localIterator2.next();
        this.sessions.remove(localSessionThread1);
      }
      this.sessions.add(paramSessionThread);
    }
  }

  /**
   * Always sends, whatever settings.notifications says. Clearing running before the socket closes
   * means the listen loop ends without setting restarting, so no respawn follows. The two 100 ms
   * pauses are taken while holding the server's lock, so other notices wait for them.
   */
  public final synchronized void notifyErrorAndStop(String message, SessionThread session)
  {
    this.running = false;
    try
    {
      this.serverSocket.close();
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
    this.broadcastIntent.putExtra("from", "ClassThreadFTP");
    this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
    this.broadcastIntent.putExtra("server_name", this.settings.name);
    this.broadcastIntent.putExtra("server_type", this.settings.type);
    String connection = "";
    if (session != null)
      connection = session.getIPSession() + " (" + session.getUniqueIDSession() + ")";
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
   * Always returns true, even when close throws or the socket was never created. Closing makes
   * accept throw, so the listen task leaves its loop, closes every session and, since running is
   * already false, does not respawn.
   */
  public final boolean stop()
  {
    this.running = false;
    try
    {
      this.serverSocket.close();
      return true;
    }
    catch (Exception localException)
    {
    }
    return true;
  }

  /**
   * Sends only when settings.notifications is set. Unlike notifyUpdate it ignores
   * suppressBroadcast, so errors still go out when updates are muted, followed by a 100 ms pause
   * under the lock.
   */
  public final synchronized void notifyError(String message, SessionThread session)
  {
    if (this.settings.notifications)
    {
      this.broadcastIntent.putExtra("time", new Date().getTime());
      this.broadcastIntent.putExtra("from", "ClassThreadFTP");
      this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
      this.broadcastIntent.putExtra("server_name", this.settings.name);
      this.broadcastIntent.putExtra("server_type", this.settings.type);
      String connection = "";
      if (session != null)
        connection = session.getIPSession() + " (" + session.getUniqueIDSession() + ")";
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
   * Returns true at once, because binding happens on the new thread; a bind failure is reported
   * later through notifyErrorAndStop, not through this result. The listen task also calls this to
   * respawn, which replaces serverThread.
   */
  public final boolean start()
  {
    this.running = true;
    this.restarting = false;
    this.port = this.settings.port;
    Globals.setContext(this.context);
    this.serverThread = new Thread(new ServerListenTask(this));
    this.serverThread.start();
    return true;
  }

  /**
   * Sends only with notifications on and suppressBroadcast off. When suppressBroadcast is on, the
   * extras are still written into the shared intent. Unlike the error notices, no pause follows.
   */
  public final synchronized void notifyUpdate(String message, SessionThread session)
  {
    if (this.settings.notifications)
    {
      this.broadcastIntent.putExtra("time", new Date().getTime());
      this.broadcastIntent.putExtra("from", "ClassThreadFTP");
      this.broadcastIntent.putExtra("server_uniqueid", this.settings.uniqueId);
      this.broadcastIntent.putExtra("server_name", this.settings.name);
      this.broadcastIntent.putExtra("server_type", this.settings.type);
      String connection = "";
      if (session != null)
        connection = session.getIPSession() + " (" + session.getUniqueIDSession() + ")";
      this.broadcastIntent.putExtra("connection_ip", connection);
      this.broadcastIntent.putExtra("data_type", "update");
      this.broadcastIntent.putExtra("data_message", message);
      if (!this.settings.suppressBroadcast)
        this.context.sendBroadcast(new Intent(this.broadcastIntent));
    }
  }
}
