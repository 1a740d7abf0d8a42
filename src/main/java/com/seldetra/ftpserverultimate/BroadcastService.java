/*
 * Long-running service that owns one ServerManager per started server, keyed by the server's
 * unique id, and a bounded activity log kept both in memory and in log.txt. Start commands from
 * the receivers decide which stored servers to start or stop, and attach builds a view of server
 * rows and log in a viewStart's context. Start commands, log entries and stopAll end in refresh,
 * which first stops managers whose server is no longer stored and then redraws the rows when a
 * screen is attached. Wake and wifi locks chosen in the settings are held from creation to
 * destruction.
 */
package com.seldetra.ftpserverultimate;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the started servers (one ServerManager each), keeps their log and shows both on the main
 * screen it is attached to.
 */
public class BroadcastService extends Service
{
  public LinearLayout mainView;
  public File logFile;
  /**
   * Keyed by ServerSettings.uniqueId; a key is present only while its manager started
   * successfully, and isRunning reads nothing else.
   */
  final HashMap<String, ServerManager> managers = new HashMap<String, ServerManager>();
  /**
   * Oldest line first; showLog reverses it for display.
   */
  List<String> logLines = new ArrayList<String>();
  /**
   * Matched as a case-insensitive substring; the empty default matches every line.
   */
  String filter = "";
  /**
   * Null until attach; while it is null, refresh only prunes managers and showLog does nothing.
   */
  viewStart start;
  LinearLayout serverRows;
  TextView logView;
  PowerManager.WakeLock wakeLock;
  WifiManager.WifiLock wifiLock;

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.logFile = new File(getFilesDir(), "log.txt");
    try
    {
      // A missing or unreadable file, as on first run, leaves the log empty.
      this.logLines = new ArrayList<String>(Files.readAllLines(this.logFile.toPath()));
    }
    catch (Exception localException)
    {
    }
    // The locks chosen on viewSettings are held as long as the service runs.
    ActivityHelper localActivityHelper = new ActivityHelper(this);
    if (localActivityHelper.get("keepdevicealive", true))
    {
      // FULL keeps the screen on as well as the CPU, PARTIAL only the CPU; with the defaults a
      // partial lock is taken.
      this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(localActivityHelper.get("keepdevicealivefull", false) ? PowerManager.FULL_WAKE_LOCK : PowerManager.PARTIAL_WAKE_LOCK, "ftpserverultimate:alive");
      this.wakeLock.acquire();
    }
    if (localActivityHelper.get("keepwifilock", true))
    {
      this.wifiLock = ((WifiManager) getSystemService(WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "ftpserverultimate");
      this.wifiLock.acquire();
    }
  }

  @Override
  public void onDestroy()
  {
    // Servers are stopped before the locks are released.
    stopAll();
    // A lock is null when its setting was off at creation.
    if (this.wakeLock != null)
      this.wakeLock.release();
    if (this.wifiLock != null)
      this.wifiLock.release();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return new ServiceBinder(this);
  }

  /** BootReceiver and WifiReceiver start the service with what happened as extras. */
  @Override
  public int onStartCommand(Intent paramIntent, int flags, int startId)
  {
    // The stored list is reread on every start so decisions use what the editors last saved.
    DataAccess.getInstance().reload(this);
    // A START_STICKY restart can deliver a null intent, hence the null checks.
    if (paramIntent != null && paramIntent.hasExtra("wifi"))
    {
      boolean connected = paramIntent.getBooleanExtra("wifi", false);
      // Concatenating with "" turns a missing extra into the text "null" instead of a null
      // reference.
      String ssid = "" + paramIntent.getStringExtra("wifi_ssid");
      String bssid = "" + paramIntent.getStringExtra("wifi_bssid");
      for (Object entry : DataAccess.getInstance().serverConfigs)
      {
        ServerSettings s = (ServerSettings) entry;
        // Quotes are stripped from both sides so a quoted SSID matches an unquoted address, and
        // the BSSID compare ignores case. An empty address never starts a server, while a
        // disconnect stops every flagged server whatever its address.
        String address = s.address.replace("\"", "");
        // startOnBoot holds the wifi flag, address the network's SSID or BSSID.
        if (s.startOnBoot && !connected)
          stopServer(s);
        else if (s.startOnBoot && !address.equals("") && (address.equals(ssid.replace("\"", "")) || address.equalsIgnoreCase(bssid)))
          startServer(s);
      }
    }
    // On boot, every stored server with secure set is started.
    if (paramIntent != null && paramIntent.getBooleanExtra("boot", false))
      for (Object entry : DataAccess.getInstance().serverConfigs)
        if (((ServerSettings) entry).secure)
          startServer((ServerSettings) entry);
    refresh();
    return START_STICKY;
  }

  public final void init()
  {
    // Loads the stored list without redrawing anything.
    DataAccess.getInstance().reload(this);
  }

  /** Builds the main view (server rows above the log) in the screen's context. */
  public final void attach(viewStart paramviewStart)
  {
    this.start = paramviewStart;
    // The service keeps references to these views until the next attach replaces them.
    this.mainView = ViewFactory.createVerticalLayout(paramviewStart);
    this.mainView.addView(ViewFactory.createLargeTextView(paramviewStart, "Servers"));
    this.serverRows = ViewFactory.createVerticalLayout(paramviewStart);
    this.mainView.addView(this.serverRows);
    this.mainView.addView(ViewFactory.createLargeTextView(paramviewStart, "Log"));
    this.logView = ViewFactory.createTextView(paramviewStart, "");
    this.mainView.addView(this.logView);
  }

  /** Stops servers no longer stored (deleted, or saved anew by an editor) and redraws the view. */
  public final void refresh()
  {
    // Removing through the iterator avoids a concurrent modification while walking the map.
    Iterator<ServerManager> localIterator = this.managers.values().iterator();
    while (localIterator.hasNext())
    {
      ServerManager localServerManager = localIterator.next();
      // Matching is by unique id only; changed settings under the same id leave a running manager
      // untouched.
      if (!DataAccess.getInstance().serverConfigs.stream().anyMatch(s -> ((ServerSettings) s).uniqueId.equals(localServerManager.settings.uniqueId)))
      {
        localServerManager.stop();
        localIterator.remove();
      }
    }
    if (this.start == null)
      return;
    // Rows are rebuilt from scratch each time, in the sorted order of serverConfigs, and each
    // row's listener gets its ServerSettings object.
    this.serverRows.removeAllViews();
    for (Object entry : DataAccess.getInstance().serverConfigs)
    {
      ServerSettings s = (ServerSettings) entry;
      // Anything but ftp1 or ssh1 is labelled DynDNS; an SSH server on port 2222 shows as "name
      // (SSH, port 2222) - stopped".
      String type = s.type.equals("ftp1") ? "FTP, port " + s.port : s.type.equals("ssh1") ? "SSH, port " + s.port : "DynDNS";
      TextView localTextView = ViewFactory.createLargeTextView(this.start, s.name + " (" + type + ") - " + (isRunning(s) ? "running" : "stopped"));
      localTextView.setPadding(4, 10, 4, 10);
      localTextView.setOnClickListener(new ServerRowClickListener(this, s));
      this.serverRows.addView(localTextView);
    }
    if (DataAccess.getInstance().serverConfigs.isEmpty())
      this.serverRows.addView(ViewFactory.createTextView(this.start, "No servers yet: add one with Add."));
    showLog();
  }

  /** The app was started clean: start the servers set to start directly (held in logToFile). */
  public final void resume()
  {
    for (Object entry : DataAccess.getInstance().serverConfigs)
      if (((ServerSettings) entry).logToFile)
        startServer((ServerSettings) entry);
    refresh();
  }

  /** A screen bound the service while it kept running: its servers stay as they are. */
  public final void pause()
  {
  }

  public final void setFilter(String paramString)
  {
    this.filter = paramString;
    showLog();
  }

  public void clearLog()
  {
    this.logLines.clear();
    try
    {
      // Truncates the file to zero bytes; a write failure is ignored, and only the in-memory list
      // is then cleared.
      Files.write(this.logFile.toPath(), new byte[0]);
    }
    catch (Exception localException)
    {
    }
    showLog();
  }

  final boolean isRunning(ServerSettings paramServerSettings)
  {
    return this.managers.containsKey(paramServerSettings.uniqueId);
  }

  final void startServer(ServerSettings paramServerSettings)
  {
    // Starting a server that is already running does nothing.
    if (isRunning(paramServerSettings))
      return;
    ServerManager localServerManager = new ServerManager(this, paramServerSettings);
    // Only a manager whose start returned true is recorded, so a failed start still shows as
    // stopped.
    if (localServerManager.start())
      this.managers.put(paramServerSettings.uniqueId, localServerManager);
  }

  final void stopServer(ServerSettings paramServerSettings)
  {
    // Stopping a server that isn't running does nothing; neither this nor startServer redraws by
    // itself.
    ServerManager localServerManager = this.managers.remove(paramServerSettings.uniqueId);
    if (localServerManager != null)
      localServerManager.stop();
  }

  final void stopAll()
  {
    for (ServerManager localServerManager : this.managers.values())
      localServerManager.stop();
    this.managers.clear();
    refresh();
  }

  /** One server broadcast becomes one log line: time, server, connection, message. */
  final void log(Intent paramIntent)
  {
    // A missing time falls back to now; a missing string extra prints as null.
    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(paramIntent.getLongExtra("time", System.currentTimeMillis()))) + " " + paramIntent.getStringExtra("server_name") + " " + paramIntent.getStringExtra("connection_ip") + ": " + paramIntent.getStringExtra("data_message");
    // Read on every entry, so a changed maximum applies from the next line; the default is 500.
    int max = new ActivityHelper(this).get("maxlogitems", 500);
    try
    {
      // Full: the log manager mails and clears it, or the oldest lines go.
      if (this.logLines.size() >= max && !DataAccess.getInstance().logManager.logFull())
      {
        this.logLines = new ArrayList<String>(this.logLines.subList(this.logLines.size() - max + 1, this.logLines.size()));
        Files.write(this.logFile.toPath(), this.logLines);
      }
      this.logLines.add(line);
      // Append mode adds only the new line; any I/O failure in this block is swallowed.
      FileWriter localFileWriter = new FileWriter(this.logFile, true);
      localFileWriter.write(line + "\n");
      localFileWriter.close();
    }
    catch (Exception localException)
    {
    }
    // An error_stop message drops the server's manager without calling its stop, so its row reads
    // stopped after the refresh below.
    if ("error_stop".equals(paramIntent.getStringExtra("data_type")))
      this.managers.remove(paramIntent.getStringExtra("server_uniqueid"));
    refresh();
  }

  /** Newest line first; only lines holding the filter text when one is set. */
  final void showLog()
  {
    if (this.logView == null)
      return;
    StringBuilder localStringBuilder = new StringBuilder();
    // Walking from the end shows the newest line first; both sides are lowercased for a
    // case-insensitive match.
    for (int i = this.logLines.size() - 1; i >= 0; i--)
      if (this.logLines.get(i).toLowerCase().contains(this.filter.toLowerCase()))
        localStringBuilder.append(this.logLines.get(i)).append('\n');
    this.logView.setText(localStringBuilder.toString());
  }
}
