/*
 * Tests the SSH server editor, and the server it starts, with the sshd client. It covers password
 * and public-key login, SFTP, SCP and exec inside the user's root, and refusing a blocked IP. Each
 * test builds a server through the editor and its user and IP sub-editors, saves it with Back and
 * Yes, and starts the newest stored server with a ServerManager that the After method stops. A
 * refused operation is any exception, and log lines are read from the broadcasts the server sent.
 */
package com.seldetra.ftpserverultimate;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.AcceptAllServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.scp.client.ScpClient;
import org.apache.sshd.scp.client.ScpClientCreator;
import org.apache.sshd.sftp.client.SftpClient;
import org.apache.sshd.sftp.client.SftpClientFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/** Conscrypt off: with sshd's client and server in one JVM, its X25519 keys meet the JDK's in the key exchange. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = AppHost.CopiedBroadcasts.class)
@RunWith(RobolectricTestRunner.class)
public class SshServerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Managers started by the tests, stopped after each test together with the client.
   */
  final ArrayList<ServerManager> servers = new ArrayList<>();
  final SshClient client = SshClient.setUpDefaultClient();
  /**
   * Owner read and write only, the permissions given to SCP uploads.
   */
  static final Set<PosixFilePermission> PERMS = EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE);

  @After public void stop() {
    for (ServerManager m : servers) m.stop();
    client.stop();
  }

  /** A new server on the editor, on a free port, exec on or off, shell programs from /bin/sh. */
  viewServerSSH editor(boolean exec) throws Exception {
    viewServerSSH s = Robolectric.buildActivity(viewServerSSH.class, new Intent(app, viewServerSSH.class).putExtra("_server_uniqueid", "")).setup().get();
    try (ServerSocket p = new ServerSocket(0)) { s.portEdit.setText("" + p.getLocalPort()); }
    // Deriving the name from the port keeps it unique, so the name-clash refusal never fires.
    s.serverNameEdit.setText("ssh" + s.portEdit.getText());
    s.execCheckBox.setChecked(exec);
    s.shellPathEdit.setText("/bin/sh");
    return s;
  }

  /** Taps Add on a tab and opens the editor it starts. */
  static <T extends android.app.Activity> T add(viewServerSSH s, LinearLayout tab, Class<T> editor) {
    // Each tab has its own button bar with this id; its child 1 holds Add as its first child.
    LinearLayout bar = tab.findViewById(R.id.linearLayout_buttonbar_1);
    ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
    return Robolectric.buildActivity(editor, shadowOf(s).getNextStartedActivity()).setup().get();
  }

  /** Adds a user through the users tab and viewServerSSHUser. */
  viewServerSSHUser user(viewServerSSH s, String name, String password, File root, boolean write) {
    viewServerSSHUser u = add(s, s.usersTab, viewServerSSHUser.class);
    u.usernameField.setText(name);
    // A null password leaves the password option off.
    u.enablePasswordCheck.setChecked(password != null);
    u.passwordField.setText(password);
    u.documentRootField.setText(root.getPath());
    u.allowWriteCheck.setChecked(write);
    return u;
  }

  static void yes(android.app.Activity a) {
    a.onBackPressed();
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
  }

  /** Saves the editor and starts the stored server as the main screen does. */
  ServerSettings start(viewServerSSH s) {
    yes(s);
    assertTrue(s.isFinishing());
    ArrayList list = DialogUtils.loadServerList(app).servers;
    // The server just saved is the last one in the list.
    ServerSettings st = (ServerSettings) list.get(list.size() - 1);
    ServerManager m = new ServerManager(app, st);
    servers.add(m);
    m.start();
    return st;
  }

  ClientSession login(ServerSettings st, String user, String password, KeyPair key) throws Exception {
    // Any host key is accepted, so the test needs no copy of the server's key.
    client.setServerKeyVerifier(AcceptAllServerKeyVerifier.INSTANCE);
    // Makes exec requests wait for the server's answer, so a refused exec ends in an exception and
    // not silently.
    CoreModuleProperties.REQUEST_EXEC_REPLY.set(client, true);
    client.start();
    ClientSession c = client.connect(user, "127.0.0.1", st.port).verify(10000).getSession();
    if (password != null) c.addPasswordIdentity(password);
    if (key != null) c.addPublicKeyIdentity(key);
    // Throws when the login is refused, which refused() treats as a pass.
    c.auth().verify(10000);
    return c;
  }

  /** The log lines sent so far: peer address and message. */
  ArrayList<String> log() {
    ArrayList<String> l = new ArrayList<>();
    // A missing extra shows up as the word null in the line.
    for (Intent i : shadowOf(app).getBroadcastIntents()) l.add(i.getStringExtra("connection_ip") + " " + i.getStringExtra("data_message"));
    return l;
  }

  interface Run { void run() throws Exception; }
  /**
   * Passes when r throws any exception, and fails the test when r completes.
   */
  static void refused(Run r) {
    try { r.run(); } catch (Exception e) { return; }
    fail("not refused");
  }

  @Test public void passwordUserSftpScpExecInsideForcedRoot() throws Exception {
    File root = tmp.newFolder("root");
    Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
    File outside = tmp.newFile("outside.txt");
    viewServerSSH s = editor(true);
    s.startOnBootCheckBox.setChecked(true);
    s.wifiCheckBox.setChecked(true);
    yes(user(s, "bob", "pw", root, true));
    assertEquals(1, DataAccess.getInstance().serverListView.getAdapter().getCount());
    ServerSettings st = start(s);
    // The flags the saved server carries after the editor's checks and a Yes.
    assertTrue(st.secure && st.startOnBoot && !st.logToFile && st.allowExec && st.acceptAll);

    refused(() -> login(st, "bob", "wrong", null));
    ClientSession c = login(st, "bob", "pw", null);
    SftpClient sftp = SftpClientFactory.instance().createSftpClient(c);
    assertEquals("hello", new String(sftp.read("/a.txt").readAllBytes()));
    // Both an absolute host path and a .. escape fail, because paths resolve inside the forced
    // root.
    refused(() -> sftp.stat(outside.getPath()));
    refused(() -> sftp.stat("/../outside.txt"));
    ScpClient scp = ScpClientCreator.instance().createScpClient(c);
    // "/up.txt" is the root's up.txt on disk.
    scp.upload("up".getBytes(), "/up.txt", PERMS, null);
    assertEquals("up", new String(Files.readAllBytes(new File(root, "up.txt").toPath())));
    assertEquals("hello", new String(scp.downloadBytes("/a.txt")));
    assertEquals("hi\n", c.executeRemoteCommand("echo hi"));
    assertTrue(log().containsAll(Arrays.asList("127.0.0.1 Password login refused for user bob", "127.0.0.1 User bob logged in")));
  }

  @Test public void publicKeyReadOnlyUserWithoutExec() throws Exception {
    File root = tmp.newFolder("root");
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(2048);
    KeyPair key = g.generateKeyPair();
    File pub = tmp.newFile("id_rsa.pub");
    Files.write(pub.toPath(), (PublicKeyEntry.toString(key.getPublic()) + " me\n").getBytes());
    viewServerSSH s = editor(false);
    viewServerSSHUser u = user(s, "kim", null, root, false);
    u.enablePublicKeyCheck.setChecked(true);
    // the key check of the file picker
    u.settings.put("location_browsepubkey", tmp.getRoot().getPath());
    // Type 1 is rejected because the key is RSA, and type 0 accepts it. Going from 1 down to 0
    // leaves the accepted type selected and the path filled in.
    for (int type = 1; type >= 0; type--) {
      u.keyTypeSpinner.setSelection(type);
      u.browsePublicKeyFile();
      // Picks the key file in the picker's list by its index, as a tap would.
      u.dialogFactory.fileListView.performItemClick(null, u.dialogFactory.fileList.indexOf(pub.getPath()), 0);
      String m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
      assertTrue(m, m.startsWith(type == 1 ? "The key is not valid. Error: the key is of type RSA" : "The key is valid! Algorithm \"RSA\", format \"X.509\""));
    }
    assertEquals(pub.getPath(), u.publicKeyField.getText().toString());
    yes(u);
    ServerSettings st = start(s);

    // Only public-key login is enabled for kim, so an empty password is refused.
    refused(() -> login(st, "kim", "", null));
    ClientSession c = login(st, "kim", null, key);
    SftpClient sftp = SftpClientFactory.instance().createSftpClient(c);
    refused(() -> sftp.write("/new.txt").close());
    refused(() -> sftp.setStat("/", new SftpClient.Attributes().perms(0700)));
    refused(() -> ScpClientCreator.instance().createScpClient(c).upload("x".getBytes(), "/new.txt", PERMS, null));
    // Every write was refused, so the root is still empty.
    assertEquals(0, root.list().length);
    // Exec was off for this server, so the command is refused.
    refused(() -> c.executeRemoteCommand("echo hi"));
  }

  @Test public void disallowedIpIsRefused() throws Exception {
    viewServerSSH s = editor(true);
    yes(user(s, "bob", "pw", tmp.getRoot(), true));
    s.ipFilterCheckBox.setChecked(true);
    // Checking IP filter adds the tab tagged Tip.
    assertNotNull(shadowOf(s.tabHost).getSpecByTag("Tip"));
    viewServerFTPAllowIP ip = add(s, s.ipTab, viewServerFTPAllowIP.class);
    ip.ipEdit.setText("127.0.0.1");
    ip.disallowCheckBox.setChecked(true);
    yes(ip);
    ServerSettings st = start(s);
    refused(() -> login(st, "bob", "pw", null));
    assertTrue(log().contains("127.0.0.1 Connection refused, IP not allowed"));
  }
}
