/*
 * Tests the log screen's mail features against a GreenMail SMTP server on a free local port that
 * accepts user me with password secret. Each test gets a fresh BroadcastService, registered in
 * DataAccess, whose log file holds the single line "line one". Mailed bodies are compared with
 * that line. Settings are saved by Back and a Yes to the prompt before the service or an FTP
 * command uses them.
 */
package com.seldetra.ftpserverultimate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogMailTest {
  GreenMail mail;
  int port;
  BroadcastService service;

  @Before
  public void up() throws Exception {
    // Binding port 0 picks a free port; the socket is closed before GreenMail binds the same port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    mail.start();
    mail.setUser("log@example.com", "me", "secret");
    service = Robolectric.setupService(BroadcastService.class);
    // The log screen, the auto-send and the FTP server all reach the service through the
    // singleton.
    DataAccess.getInstance().service = service;
    Files.write(service.logFile.toPath(), "line one\n".getBytes());
  }

  @After
  public void down() {
    mail.stop();
  }

  /**
   * Points the mail fields at the local server; only the password changes from test to test.
   */
  viewSettingsLog screen(String password) {
    viewSettingsLog l = Robolectric.buildActivity(viewSettingsLog.class).setup().get();
    l.mailHostField.setText("127.0.0.1");
    l.mailPortField.setText("" + port);
    l.mailUsernameField.setText("me");
    l.mailPasswordField.setText(password);
    l.mailToField.setText("log@example.com");
    return l;
  }

  String tap(viewSettingsLog l, String button) {
    AppHost.tap(l.getWindow().getDecorView(), button);
    shadowOf(Looper.getMainLooper()).idle();
    // Idling the looper lets the result dialog appear before its message is read.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void sendUsingAboveDeliversTheLog() {
    assertEquals("The log has been emailed!", tap(screen("secret"), "Send using above"));
    assertEquals("line one", GreenMailUtil.getBody(mail.getReceivedMessages()[0]).trim());
  }

  @Test
  public void wrongPasswordShowsTheError() {
    // 535 is the SMTP reply for failed authentication, and it is shown inside the error text;
    // nothing is delivered.
    assertTrue(tap(screen("wrong"), "Send using above").startsWith("The log couldn't be emailed, please check all the settings. Error: 535"));
    assertEquals(0, mail.getReceivedMessages().length);
  }

  @Test
  public void fullLogWithAutoSendIsMailedAndCleared() throws Exception {
    viewSettingsLog l = screen("secret");
    l.autoSendCheck.setChecked(true);
    l.onBackPressed();
    // Answers Yes, so auto-send is stored before the service logs anything.
    SettingsTest.yes();
    // With maxlogitems at 1, logging "two" mails the old content plus "two". The log then keeps
    // only "three", in memory and in the file.
    new ActivityHelper(service).put("maxlogitems", 1);
    for (String m : new String[] { "two", "three" })
      service.log(new Intent().putExtra("server_name", "ftp").putExtra("data_message", m));
    // Mailing happens in the background, so the test waits up to five seconds for one message.
    assertTrue(mail.waitForIncomingEmail(5000, 1));
    assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).matches("(?s)line one\r?\n.*ftp null: two\\s*"));
    assertEquals(1, service.logLines.size());
    assertTrue(new String(Files.readAllBytes(service.logFile.toPath())).endsWith("ftp null: three\n"));
  }

  @Test
  public void customSendlogMailsWithTheSavedSettings() throws Exception {
    screen("secret").onBackPressed();
    SettingsTest.yes();
    int ftpPort;
    try (ServerSocket s = new ServerSocket(0)) {
      ftpPort = s.getLocalPort();
    }
    ServerManager m = new ServerManager(service, new ServerSettings("id", "ftp", "ftp1", false, "", ftpPort, true, false, false, false, new ArrayList(),
        new ArrayList(Arrays.asList(new UserAccount("u", "bob", "pw", "/", false, false, true))), new ArrayList(), false, false, false, true, "", 0, "", "", false));
    m.start();
    FTPClient ftp = new FTPClient();
    // The server binds asynchronously, so connect is retried every 100 ms, and the last error is
    // rethrown after about 50 failed tries.
    for (int i = 0; !ftp.isConnected(); i++) {
      try {
        ftp.connect("127.0.0.1", ftpPort);
      } catch (Exception e) {
        if (i > 50) throw e;
        Thread.sleep(100);
      }
    }
    assertTrue(ftp.login("bob", "pw"));
    // Reply 250 means the custom command was accepted; the mail uses the settings saved on Back.
    assertEquals(250, ftp.sendCommand("CUSTOM SENDLOG"));
    m.stop();
    assertEquals("line one", GreenMailUtil.getBody(mail.getReceivedMessages()[0]).trim());
  }

  @Test
  public void emailAppGetsTheLogAndClearClearsIt() throws Exception {
    viewSettingsLog l = screen("");
    AppHost.tap(l.getWindow().getDecorView(), "Send using Android email");
    // The email app route sends the log as the EXTRA_TEXT of an ACTION_SEND intent.
    Intent sent = shadowOf(l).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("line one\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    tap(l, "Clear log");
    // Clear log asks first; yes confirms, and the file is then empty.
    assertEquals("The log has been cleared.", SettingsTest.yes());
    assertEquals("", DialogUtils.readLogFile(service.logFile));
  }
}
