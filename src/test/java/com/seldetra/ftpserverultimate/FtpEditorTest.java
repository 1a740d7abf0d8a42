/*
 * Drives the FTP server editor and its user and allowed-IP sub-editors under Robolectric, then
 * checks what a save through Back writes to the stored server list and to the DataAccess
 * singleton. The helpers open an activity from an intent, tap a tab's Add button and open the
 * screen it started, and press Back while answering the dialog that appears. Every test reloads
 * DataAccess first, so users and IPs added in one test do not reach the next. The stored file's
 * raw bytes are compared before and after, which shows that a refused or declined save wrote
 * nothing.
 */
package com.seldetra.ftpserverultimate;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FtpEditorTest {
  /**
   * The Robolectric application is the context for every intent and for the location of the server
   * list file.
   */
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * This is the save prompt's text; back returns it when the latest dialog is still the prompt and
   * not a refusal shown in its place.
   */
  static final String ASK = "Do you want to save the settings?";

  /**
   * Runs before every test, so the singleton's lists do not carry state from one test into
   * another.
   */
  @Before
  public void emptyStore() {
    DataAccess.getInstance().reload(app);
  }

  /**
   * Builds the activity named by the intent's component through its whole lifecycle with setup(),
   * so an intent recorded by a shadow can be opened as a live screen. It fails if that class is
   * not an Activity.
   */
  Activity open(Intent i) throws Exception {
    return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
  }

  /**
   * An empty id opens the editor for a new server; a stored server's unique id reopens that
   * server.
   */
  viewServerFTP server(String id) throws Exception {
    return (viewServerFTP) open(new Intent(app, viewServerFTP.class).putExtra("_server_uniqueid", id));
  }

  /** Taps the Add button of a tab's button bar and opens the screen it starts. */
  Activity add(viewServerFTP s, LinearLayout bar) throws Exception {
    ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
    // The click only records the started intent, and this opens it. The button bar's child 1 must
    // be a ViewGroup whose first child is Add; if the click started nothing, the intent is null
    // and open fails.
    return open(shadowOf(s).getNextStartedActivity());
  }

  /** Presses Back, answers the save prompt (if a button is given) and returns the last message shown. */
  String back(Activity a, int button) {
    // Clearing earlier dialogs makes a null result mean that Back raised no dialog, which is how
    // backAsksOnlyAfterAChange tells an unchanged screen from a changed one.
    ShadowAlertDialog.reset();
    a.onBackPressed();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    if (d == null) return null;
    // With button 0 nothing is clicked and the prompt's own message is returned. Otherwise the
    // click may raise a second dialog, such as a refusal, and that dialog becomes the latest.
    if (button != 0) d.getButton(button).performClick();
    // Runs queued main-looper work, so a dialog posted after the click exists before its message
    // is read.
    shadowOf(getMainLooper()).idle();
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  /**
   * Binding port 0 lets the system choose a free port, and the socket closes on return. The port
   * is free at that moment, but nothing holds it until the server binds it.
   */
  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * The raw bytes of the server list file, as DialogUtils locates it for the application.
   */
  byte[] stored() throws Exception {
    return Files.readAllBytes(DialogUtils.serverListFile(app).toPath());
  }

  @Test
  public void newServerWithUserAndIpIsSavedAndReopens() throws Exception {
    // Both are real files on disk: the user's root must be a folder, and the SSL keystore path
    // must exist, or the saves below are refused.
    File root = Files.createTempDirectory("root").toFile(), ks = File.createTempFile("store", ".bks");
    int port = freePort();
    viewServerFTP s = server("");
    s.serverNameEdit.setText("Mine");
    s.portEdit.setText("" + port);
    s.logErrorsCheckBox.setChecked(true);
    s.loggingCheckBox.setChecked(false);
    // Turning logging off disables the error-logging box, but the box keeps its checked state; the
    // reopened server expects it still checked.
    assertFalse(s.logErrorsCheckBox.isEnabled());
    for (android.widget.CheckBox c : Arrays.asList(s.ipFilterCheckBox, s.sslCheckBox, s.vibrateCheckBox, s.respawnCheckBox, s.wifiCheckBox))
      c.setChecked(true);
    // Checking IP filter and SSL adds the tabs tagged Tip and Tssl.
    assertNotNull(shadowOf(s.tabHost).getSpecByTag("Tip"));
    assertNotNull(shadowOf(s.tabHost).getSpecByTag("Tssl"));
    assertTrue(s.wifiSsidEdit.isEnabled() && s.bssidButton.isEnabled());
    s.wifiSsidEdit.setText("homenet");
    // Unchecking own certificate enables Browse and the keystore fields filled next.
    s.ownCertificateCheckBox.setChecked(false);
    assertTrue(s.browseButton.isEnabled());
    s.keystorePathEdit.setText(ks.getPath());
    s.keystoreTypeSpinner.setSelection(1);
    s.keystorePasswordEdit.setText("kspw");
    s.keyPasswordEdit.setText("kpw");

    // Adds a user from the Users tab. Answering Yes saves the user and closes its screen, while
    // the server editor stays open underneath.
    viewServerFTPUser u = (viewServerFTPUser) add(s, s.serverButtonBar);
    u.usernameEdit.setText("bob");
    u.passwordEdit.setText("pw");
    u.documentRootEdit.setText(root.getPath());
    u.forceRootCheck.setChecked(false);
    u.customCommandsCheck.setChecked(true);
    assertEquals(ASK, back(u, BUTTON_POSITIVE));
    assertTrue(u.isFinishing());
    viewServerFTPAllowIP ip = (viewServerFTPAllowIP) add(s, s.ipButtonBar);
    ip.ipEdit.setText("127.0.0.1");
    // The disallow box must be attached to the layout before it can be checked.
    assertNotNull(ip.disallowCheckBox.getParent());
    ip.disallowCheckBox.setChecked(true);
    assertEquals(ASK, back(ip, BUTTON_POSITIVE));
    // Both lists already show the new entries before the server itself is saved.
    assertEquals(1, s.serverList.getAdapter().getCount());
    assertEquals(1, s.ipList.getAdapter().getCount());
    assertEquals(ASK, back(s, BUTTON_POSITIVE));
    assertTrue(s.isFinishing());

    // Exactly one server is stored, and reopening it by its unique id shows that every field
    // survives the round trip.
    ArrayList list = DialogUtils.loadServerList(app).servers;
    assertEquals(1, list.size());
    viewServerFTP r = server(((ServerSettings) list.get(0)).uniqueId);
    assertEquals("Mine", r.serverNameEdit.getText().toString());
    assertEquals("" + port, r.portEdit.getText().toString());
    // The check box's label serves as the assertion message, so a failure names the box. Start on
    // boot and start directly were never touched, so they are expected unchecked.
    for (android.widget.CheckBox c : Arrays.asList(r.loggingCheckBox, r.ownCertificateCheckBox, r.startOnBootCheckBox, r.startDirectlyCheckBox))
      assertFalse(c.getText().toString(), c.isChecked());
    for (android.widget.CheckBox c : Arrays.asList(r.logErrorsCheckBox, r.ipFilterCheckBox, r.sslCheckBox, r.vibrateCheckBox, r.respawnCheckBox, r.wifiCheckBox))
      assertTrue(c.getText().toString(), c.isChecked());
    assertEquals("homenet", r.wifiSsidEdit.getText().toString());
    assertEquals(ks.getPath(), r.keystorePathEdit.getText().toString());
    assertEquals(1, r.keystoreTypeSpinner.getSelectedItemPosition());
    assertEquals("kspw", r.keystorePasswordEdit.getText().toString());
    assertEquals("kpw", r.keyPasswordEdit.getText().toString());
    // The user and the IP saved by the sub-editors are read back from the singleton's lists, one
    // field at a time in the order given.
    UserAccount a = DataAccess.getInstance().users.get(0);
    assertEquals(Arrays.asList("bob", "pw", root.getPath(), false, true, true),
        Arrays.asList(a.password, a.homeDirectory, a.rootDirectory, a.canRead, a.canWrite, a.canDelete));
    AllowedIpConfig i = DataAccess.getInstance().allowedIps.get(0);
    assertTrue(i.address.equals("127.0.0.1") && i.disallow);
    assertEquals(1, r.serverList.getAdapter().getCount());
    assertEquals(1, r.ipList.getAdapter().getCount());
    // Opens the IP editor directly by the stored IP's id, with empty server and user ids.
    viewServerFTPAllowIP d = (viewServerFTPAllowIP) open(new Intent(app, viewServerFTPAllowIP.class).putExtra("_server_uniqueid", "").putExtra("_user_uniqueid", "").putExtra("_allowedip_uniqueid", i.uniqueId));
    // Delete asks for confirmation; Yes removes the IP from the singleton and closes the screen.
    AppHost.tap(d.getWindow().getDecorView(), "Delete");
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertTrue(DataAccess.getInstance().allowedIps.isEmpty() && d.isFinishing());
  }

  @Test
  public void saveServerRefusalsLeaveStoreUnchanged() throws Exception {
    // The stored server Other holds this port, for the later already-in-use refusal.
    int otherPort = freePort();
    ServerList list = new ServerList();
    list.servers.add(new ServerSettings("id1", "Other", "ftp1", false, "", otherPort, true, false, false, false,
        new ArrayList(), new ArrayList(), new ArrayList(), false, false, false, true, "", 0, "", "", false));
    DialogUtils.saveServerList(app, list);
    // Reloading lets the editor see Other when it checks names and ports.
    DataAccess.getInstance().reload(app);
    byte[] before = stored();
    viewServerFTP s = server("");
    s.portEdit.setText("" + freePort());
    // The refusals come in a fixed order, and each step fixes one problem so the next check is
    // reached: missing name, missing keystore, name clash, no user, no IP, unusable port, port of
    // another server.
    assertEquals("You need to fill in a name for the server.", back(s, BUTTON_POSITIVE));
    s.serverNameEdit.setText("new");
    s.sslCheckBox.setChecked(true);
    s.ownCertificateCheckBox.setChecked(false);
    s.keystorePathEdit.setText("/no/such.bks");
    assertTrue(back(s, BUTTON_POSITIVE).startsWith("The keystore file could not be found"));
    s.sslCheckBox.setChecked(false);
    // OTHER differs from the stored name Other only in case and is still refused, so the clash
    // check ignores case. The name ftp is refused as well.
    for (String name : new String[] {"ftp", "OTHER"}) {
      s.serverNameEdit.setText(name);
      assertEquals("The name for the server is already in use or not allowed.", back(s, BUTTON_POSITIVE));
    }
    s.serverNameEdit.setText("new");
    assertEquals("You need to add at least one user before you can save.", back(s, BUTTON_POSITIVE));
    // A user added straight to the singleton's list is enough to pass the user check.
    DataAccess.getInstance().users.add(new UserAccount("u1", "bob", "pw", "/", true, true, false));
    s.ipFilterCheckBox.setChecked(true);
    assertEquals("You need to add at least one IP before you can save.", back(s, BUTTON_POSITIVE));
    s.ipFilterCheckBox.setChecked(false);
    // A port held by a live socket is refused as not valid. Other's port is free on the machine,
    // but it gets the other refusal because a stored server already uses it.
    try (ServerSocket busy = new ServerSocket(0)) {
      s.portEdit.setText("" + busy.getLocalPort());
      assertTrue(back(s, BUTTON_POSITIVE).startsWith("The port you entered is not valid"));
    }
    s.portEdit.setText("" + otherPort);
    assertTrue(back(s, BUTTON_POSITIVE).startsWith("The port you entered is already in use by another server"));
    // After every refusal the editor stays open and the file's bytes are identical.
    assertFalse(s.isFinishing());
    assertArrayEquals(before, stored());
  }

  @Test
  public void backAsksOnlyAfterAChange() throws Exception {
    ServerList list = new ServerList();
    list.servers.add(new ServerSettings("id1", "Stored", "ftp1", true, "net", 2121, true, false, false, false,
        new ArrayList(), new ArrayList(), new ArrayList(), false, true, false, true, "", 0, "", "", false));
    DialogUtils.saveServerList(app, list);
    DataAccess.getInstance().reload(app);
    byte[] before = stored();
    viewServerFTP s = server("id1");
    // Nothing changed, so Back closes the screen without any dialog.
    assertNull(back(s, 0));
    assertTrue(s.isFinishing());
    s = server("id1");
    s.vibrateCheckBox.setChecked(true);
    // After a change Back asks first, and answering No closes the screen without saving.
    assertEquals(ASK, back(s, BUTTON_NEGATIVE));
    assertTrue(s.isFinishing());
    assertArrayEquals(before, stored());
  }

  @Test
  public void userWithRootNotAFolderOrLoginInUseIsRefused() throws Exception {
    // Leaves bob as the only existing user.
    DataAccess.getInstance().users = new ArrayList<>(Arrays.asList(new UserAccount("u1", "bob", "pw", "/", true, true, false)));
    viewServerFTPUser u = (viewServerFTPUser) open(new Intent(app, viewServerFTPUser.class)
        .putExtra("_server_uniqueid", "").putExtra("_user_uniqueid", ""));
    u.usernameEdit.setText("alice");
    // A regular file is refused as a root because the root must be a folder.
    u.documentRootEdit.setText(File.createTempFile("file", ".txt").getPath());
    assertEquals("You did not select a valid root, please select a valid folder.", back(u, BUTTON_POSITIVE));
    // BOB clashes with bob, so login names are compared without case, and the user count stays at
    // one.
    u.usernameEdit.setText("BOB");
    u.documentRootEdit.setText("/");
    assertEquals("The name for the user is already in use or not allowed.", back(u, BUTTON_POSITIVE));
    assertFalse(u.isFinishing());
    assertEquals(1, DataAccess.getInstance().users.size());
  }
}
