/*
 * Tests the main screen together with the background service and its broadcasts. It covers listing
 * stored servers, starting and stopping them from the menu, turning server updates into log lines,
 * and starting servers on boot or on a Wi-Fi network. Servers are stored with real free ports, and
 * open polls a local TCP connection to see whether a server is listening. AppHost launches the
 * start screen and finds views by their text. Each test clears the singleton's service and sets
 * mssg_settings to true.
 */
package com.seldetra.ftpserverultimate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.*;

import java.net.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.CopiedBroadcasts.class)
public class MainScreenTest {
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * The servers stored so far in this test; every ftp call adds one and rewrites the whole file.
   */
  final ServerList stored = new ServerList();

  /**
   * The name also serves as the unique id, as the editor intent at the end of
   * serverMenuStartsStopsAndEditsStoredServer shows. A non-empty wifi makes the server Wi-Fi-only
   * for that network.
   */
  ServerSettings ftp(String name, String wifi, boolean boot, boolean direct) throws Exception {
    // The port is free when chosen but is released when this block ends, before any server binds
    // it.
    try (ServerSocket s = new ServerSocket(0)) {
      ServerSettings f = new ServerSettings(name, name, "ftp1", !wifi.isEmpty(), wifi, s.getLocalPort(), true, false, false, false,
          new ArrayList(), new ArrayList(), new ArrayList(), boot, false, false, true, "", 0, "", "", direct);
      stored.servers.add(f);
      DialogUtils.saveServerList(app, stored);
      return f;
    }
  }

  /**
   * Tries up to 50 times, sleeping 100 ms after each try, so about five seconds in total. It
   * returns true as soon as a connect succeeds when accepting is true, or fails when accepting is
   * false.
   */
  static boolean open(ServerSettings s, boolean accepting) throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      try (Socket c = new Socket("127.0.0.1", s.port)) {
        if (accepting) return true;
      } catch (Exception e) {
        if (!accepting) return true;
      }
    return false;
  }

  void tap(viewStart start, String text) {
    // AppHost.tap returns false when no view shows the text; the text becomes the failure message.
    assertTrue(text, AppHost.tap(AppHost.window(start), text));
    shadowOf(getMainLooper()).idle();
  }

  @Before
  public void clean() {
    DataAccess.getInstance().service = null;
    new ActivityHelper(app).put("mssg_settings", true);
  }

  @Test
  public void startShowsServersPublicIpNoticeStartsDirectServersAndExitStopsThem() throws Exception {
    // Only alpha starts directly, so only alpha is listed as running.
    ServerSettings alpha = ftp("alpha", "", false, true), beta = ftp("beta", "", false, false);
    // With mssg_settings false, a notice dialog is shown at launch.
    new ActivityHelper(app).put("mssg_settings", false);
    viewStart start = AppHost.launch();
    String rows = AppHost.text(DataAccess.getInstance().service.serverRows);
    assertEquals("alpha (FTP, port " + alpha.port + ") - running\nbeta (FTP, port " + beta.port + ") - stopped\n", rows);
    assertTrue(open(alpha, true));
    // The public IP arrives asynchronously, so the looper is idled up to 99 times, 99 ms apart,
    // until the text contains a 1.
    for (int i = 0; i < 99 && !start.publicIpView.getText().toString().contains("1"); i++, Thread.sleep(99))
      shadowOf(getMainLooper()).idle();
    assertEquals("Public IP: 127.0.0.1", start.publicIpView.getText().toString());
    // Ticking "don't show again" before OK means the next launch shows no new dialog, so the
    // latest one is still this notice.
    AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
    start.dialogFactory.dontShowAgainCheck.setChecked(true);
    tap(start, "OK");
    // Exit stops the running servers, so the port stops accepting.
    tap(start, "Exit");
    assertTrue(open(alpha, false));
    AppHost.launch();
    assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void serverBroadcastsBecomeLogLinesKeptToMaxItemsThatTheFilterHidesAndShows() throws Exception {
    // notifyUpdate on a bare FtpServer sends the broadcasts that become log lines.
    FtpServer server = new FtpServer(app, ftp("alpha", "", false, false));
    new ActivityHelper(app).put("maxlogitems", 2);
    viewStart start = AppHost.launch();
    for (String m : new String[] { "first", "second", "hello" }) server.notifyUpdate(m, null);
    shadowOf(getMainLooper()).idle();
    BroadcastService service = DataAccess.getInstance().service;
    // With maxlogitems at 2 only second and hello remain. The view lists the newest first, while
    // the file lists the oldest first.
    assertTrue(service.logView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d alpha : hello\n.* alpha : second\n"));
    assertTrue(DialogUtils.readLogFile(service.logFile).matches(".* : second\n.* : hello\n"));
    // A filter that matches nothing hides hello, and an empty filter shows it again.
    for (String filter : new String[] { "other", "" }) {
      tap(start, "Filter");
      start.filterEdit.setText(filter);
      tap(start, "Apply");
      assertEquals(filter.isEmpty(), service.logView.getText().toString().contains("alpha : hello"));
      ShadowDialog.getLatestDialog().dismiss();
    }
  }

  @Test
  public void serverMenuStartsStopsAndEditsStoredServer() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, false);
    viewStart start = AppHost.launch();
    for (String action : new String[] { "Start", "Stop", "Edit" }) {
      // The row text includes the state, so the row to tap reads running before Stop and stopped
      // before Start or Edit.
      tap(start, "alpha (FTP, port " + alpha.port + ") - " + (action.equals("Stop") ? "running" : "stopped"));
      tap(start, action);
      assertTrue(action.equals("Edit") || open(alpha, action.equals("Start")));
    }
    Intent edit = shadowOf(app).getNextStartedActivity();
    assertEquals(viewServerFTP.class.getName() + " alpha", edit.getComponent().getClassName() + " " + edit.getStringExtra("_server_uniqueid"));
    // a running server is saved on its own port
    tap(start, "alpha (FTP, port " + alpha.port + ") - stopped");
    tap(start, "Start");
    viewServerFTP editor = Robolectric.buildActivity(viewServerFTP.class, edit).setup().get();
    DataAccess.getInstance().users.add(new UserAccount("u", "bob", "pw", "/", false, false, false));
    // A user is needed before the server can be saved.
    editor.saveServer();
    assertTrue(editor.isFinishing());
  }

  @Test
  public void deleteAllEmptiesTheListAndStopsServers() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, true);
    viewStart start = AppHost.launch();
    assertTrue(open(alpha, true));
    tap(start, "Delete all");
    // Yes clears both the in-memory list and the stored file, and stops alpha.
    tap(start, "Yes");
    assertTrue(DataAccess.getInstance().serverConfigs.isEmpty() && DialogUtils.loadServerList(app).servers.isEmpty());
    assertEquals("No servers yet: add one with Add.\n", AppHost.text(DataAccess.getInstance().service.serverRows));
    assertTrue(open(alpha, false));
  }

  @Test
  public void bootStartsFlaggedServersAndWifiItsNetworksServers() throws Exception {
    ServerSettings onBoot = ftp("alpha", "", true, false), onWifi = ftp("gamma", "HomeNet", false, false);
    ftp("beta", "", false, false);
    // Without startonboot, the boot broadcast starts no service.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(getMainLooper()).idle();
    assertNull("needs \"startonboot\"", shadowOf(app).getNextStartedService());
    new ActivityHelper(app).put("startonboot", true);
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(getMainLooper()).idle();
    // Runs the recorded start intent through a built service; only alpha is boot-flagged, so only
    // alpha gets a manager.
    BroadcastService service = Robolectric.buildService(BroadcastService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    assertEquals(Set.of("alpha"), service.managers.keySet());
    assertTrue(open(onBoot, true));

    // Reports a connection to HomeNet, the network gamma was stored for.
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("HomeNet");
    shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    for (boolean up : new boolean[] { true, false }) {
      app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
          ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, up)));
      shadowOf(getMainLooper()).idle();
      // Each network change starts the service again, and the recorded intent is delivered by
      // hand. gamma runs only while the network is up.
      service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
      assertEquals(up ? Set.of("alpha", "gamma") : Set.of("alpha"), service.managers.keySet());
      assertTrue(open(onWifi, up));
    }
    // Stops every manager, so no port stays bound after the test.
    service.stopAll();
  }
}
