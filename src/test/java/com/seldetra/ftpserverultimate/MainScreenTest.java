package com.seldetra.ftpserverultimate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  final Application app = RuntimeEnvironment.getApplication();
  final ServerList stored = new ServerList();

  /** An FTP server with one user; wifi, start on boot and start directly as given. */
  ServerSettings ftp(String name, String wifi, boolean boot, boolean direct) throws Exception {
    ArrayList users = new ArrayList();
    users.add(new UserAccount("u1", "bob", "pw", "/", false, true, false));
    int port;
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    ServerSettings s = new ServerSettings(name + "-id", name, "ftp1", !wifi.isEmpty(), wifi, port, true, false, false, false,
        new ArrayList(), users, new ArrayList(), boot, false, false, true, "", 0, "", "", direct);
    stored.servers.add(s);
    DialogUtils.saveServerList(app, stored);
    return s;
  }

  static boolean accepts(int port) throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (Exception e) { }
    return false;
  }

  static boolean refused(int port) throws Exception {
    for (int i = 0; i < 50; i++, Thread.sleep(100))
      try (Socket s = new Socket("127.0.0.1", port)) { } catch (Exception e) { return true; }
    return false;
  }

  void tap(viewStart start, String text) {
    assertTrue(text, AppHost.tap(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : start.getWindow().getDecorView(), text));
    shadowOf(getMainLooper()).idle();
  }

  @Before
  public void clean() {
    DataAccess.getInstance().service = null;
    new ActivityHelper(app).put("mssg_settings", true);
  }

  @After
  public void stopServers() {
    if (DataAccess.getInstance().service != null) DataAccess.getInstance().service.stopAll();
  }

  @Test
  public void startShowsServersPublicIpNoticeAndStartsDirectServers() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, true);
    ftp("beta", "", false, false);
    new ActivityHelper(app).put("mssg_settings", false);
    viewStart start = AppHost.launch();
    BroadcastService service = DataAccess.getInstance().service;
    String rows = AppHost.text(service.serverRows);
    assertTrue(rows, rows.contains("alpha (FTP, port " + alpha.port + ") - running") && rows.contains("beta (FTP, port ") && rows.contains(") - stopped"));
    assertTrue(accepts(alpha.port));
    for (int i = 0; i < 100 && !start.publicIpView.getText().toString().contains("127"); i++, Thread.sleep(100))
      shadowOf(getMainLooper()).idle();
    assertEquals("Public IP: 127.0.0.1", start.publicIpView.getText().toString());
    AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(notice.isShowing());
    start.dialogFactory.dontShowAgainCheck.setChecked(true);
    notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    tap(start, "Exit");
    assertTrue(refused(alpha.port));
    AppHost.launch();
    assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void serverBroadcastBecomesLogLineThatTheFilterHidesAndShows() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, false);
    viewStart start = AppHost.launch();
    new FtpServer(app, alpha).notifyUpdate("hello from alpha", null);
    shadowOf(getMainLooper()).idle();
    BroadcastService service = DataAccess.getInstance().service;
    assertTrue(service.logView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d alpha : hello from alpha\n"));
    assertTrue(DialogUtils.readLogFile(service.logFile).contains("alpha : hello from alpha"));
    tap(start, "Filter");
    start.filterEdit.setText("nothing like it");
    tap(start, "Apply");
    assertEquals("", service.logView.getText().toString());
    tap(start, "Filter");
    start.filterEdit.setText("");
    tap(start, "Apply");
    assertTrue(service.logView.getText().toString().contains("hello from alpha"));
  }

  @Test
  public void logKeepsMaxItemsDroppingTheOldest() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, false);
    new ActivityHelper(app).put("maxlogitems", 3);
    AppHost.launch();
    FtpServer server = new FtpServer(app, alpha);
    for (int i = 1; i <= 4; i++, shadowOf(getMainLooper()).idle()) server.notifyUpdate("line " + i, null);
    String log = DialogUtils.readLogFile(DataAccess.getInstance().service.logFile);
    assertTrue(log, !log.contains("line 1") && log.contains("line 2") && log.contains("line 4"));
  }

  @Test
  public void serverMenuStartsAndStopsStoredServer() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, false);
    viewStart start = AppHost.launch();
    tap(start, "alpha (FTP, port " + alpha.port + ") - stopped");
    tap(start, "Start");
    assertTrue(accepts(alpha.port));
    tap(start, "alpha (FTP, port " + alpha.port + ") - running");
    tap(start, "Stop");
    assertTrue(refused(alpha.port));
    tap(start, "alpha (FTP, port " + alpha.port + ") - stopped");
    tap(start, "Edit");
    Intent edit = shadowOf(app).getNextStartedActivity();
    assertEquals(viewServerFTP.class.getName(), edit.getComponent().getClassName());
    assertEquals("alpha-id", edit.getStringExtra("_server_uniqueid"));
  }

  @Test
  public void deleteAllEmptiesTheListAndStopsServers() throws Exception {
    ServerSettings alpha = ftp("alpha", "", false, true);
    ftp("beta", "", false, false);
    viewStart start = AppHost.launch();
    assertTrue(accepts(alpha.port));
    tap(start, "Delete all");
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertTrue(DataAccess.getInstance().serverConfigs.isEmpty() && DialogUtils.loadServerList(app).servers.isEmpty());
    assertEquals("No servers yet: add one with Add.\n", AppHost.text(DataAccess.getInstance().service.serverRows));
    assertTrue(refused(alpha.port));
  }

  @Test
  public void bootStartsFlaggedServersAndWifiItsNetworksServers() throws Exception {
    ServerSettings onBoot = ftp("alpha", "", true, false);
    ServerSettings other = ftp("beta", "", false, false);
    ServerSettings onWifi = ftp("gamma", "HomeNet", false, false);
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(getMainLooper()).idle();
    assertNull("no start without \"startonboot\"", shadowOf(app).getNextStartedService());
    new ActivityHelper(app).put("startonboot", true);
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(getMainLooper()).idle();
    BroadcastService service = Robolectric.buildService(BroadcastService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    assertEquals(java.util.Set.of("alpha-id"), service.managers.keySet());
    assertTrue(accepts(onBoot.port));

    WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("HomeNet");
    shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    for (boolean up : new boolean[] { true, false }) {
      app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
          ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, up)));
      shadowOf(getMainLooper()).idle();
      service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
      assertEquals(up, service.managers.containsKey("gamma-id"));
      assertTrue(up ? accepts(onWifi.port) : refused(onWifi.port));
    }
    assertFalse(service.managers.containsKey("beta-id"));
    service.stopAll();
  }
}
