/*
 * Tests DynDNS in two ways: an entry saved through the editor is then used by ServerManager
 * against a local provider, and the trust manager refuses a certificate outside its store. A
 * receiver records the data_message of every package "update" broadcast into log. update runs one
 * DynDnsUpdateTask synchronously, idles the main looper so the broadcasts arrive, and checks how
 * the last message ends. The provider is stopped after each test.
 */
package com.seldetra.ftpserverultimate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import provider.DynDnsProvider;

@RunWith(RobolectricTestRunner.class)
public class DynDnsTest {
  /** A self-signed CN=localhost certificate that is not in the trust store (stubs/provider.jks). */
  static final String OTHER_CERT = "MIIBQTCB56ADAgECAggjSy2pq/yNUTAKBggqhkjOPQQDAjAUMRIwEAYDVQQDEwlsb2NhbGhvc3QwIBcNMjYxMjE2MDIxODUxWhgPMjEyNjExMjIwMjE4NTFaMBQxEjAQBgNVBAMTCWxvY2FsaG9zdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABIJKVXrvsJpVDjC7jxrBBhnqo3/9KLx5J7TPlWHpU3J8x3hmB3mXp8RuAtlnkdvfuRrKEG0LyRo+4b7J+9+RttOjITAfMB0GA1UdDgQWBBROUPPdLmMMAWwtDcK/+zQ4boXVLDAKBggqhkjOPQQDAgNJADBGAiEApxRG07qCZIksaWI+Sezbf6530+QuwaWQi8etjdLD+TwCIQCFu3GkuGRcbggH02y+boy1C5Qo+IocWWbRg8XY4QG8+A==";
  /**
   * Messages in arrival order; update checks only the last one.
   */
  final List<String> log = new ArrayList<>();
  DynDnsProvider provider;

  @After
  public void stopProvider() {
    // Runs even when the test fails, so the provider's port is freed.
    if (provider != null) provider.server.stop(0);
  }

  void update(DynDnsUpdater updater, String answer) {
    // Runs directly on the test thread rather than being scheduled.
    new DynDnsUpdateTask(updater).run();
    // Broadcasts are delivered on the main looper, so it is idled before log is read.
    shadowOf(getMainLooper()).idle();
    assertTrue(log.toString(), log.get(log.size() - 1).endsWith(": " + answer));
  }

  @Test
  public void savedEntryUpdatesProviderAndWrongPasswordIsRefused() throws Exception {
    // Port 0 lets the provider take any free port, read back for the update server field.
    provider = new DynDnsProvider(0, "alice", "secret", "me.example.org", "stubs/provider.jks");
    Application app = RuntimeEnvironment.getApplication();
    app.registerReceiver(new BroadcastReceiver() {
      public void onReceive(Context c, Intent i) { log.add(i.getStringExtra("data_message")); }
    }, new IntentFilter(app.getString(R.string.package_name) + "update"));
    viewServerDynDNS screen = Robolectric.buildActivity(viewServerDynDNS.class,
        new Intent().putExtra("_server_uniqueid", "")).setup().get();
    screen.serverNameEdit.setText("home");
    screen.updateServerEdit.setText("localhost:" + provider.server.getAddress().getPort());
    screen.hostNameEdit.setText("me.example.org");
    screen.userNameEdit.setText("alice");
    screen.passwordEdit.setText("secret");
    screen.onBackPressed();
    // Leaving the editor asks in a dialog; its positive button saves the entry.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    // The only saved entry is the one just made.
    ServerSettings settings = (ServerSettings) DialogUtils.loadServerList(app).servers.get(0);
    ServerManager manager = new ServerManager(app, settings);
    assertTrue(manager.start());
    try {
      update(manager.dynDnsServer, "good 127.0.0.1");
      // The manager holds this same settings object, so the changed password is used by the next
      // update without a restart.
      settings.hostKeyPassword = "wrong";
      update(manager.dynDnsServer, "badauth");
    } finally {
      manager.stop();
    }
  }

  @Test(expected = CertificateException.class)
  public void untrustedCertificateIsRefused() throws Exception {
    // The certificate is parsed from the DER bytes that the Base64 string decodes to.
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(OTHER_CERT)));
    // The test passes only if this call throws CertificateException.
    new SystemTrustManager(null).checkServerTrusted(new X509Certificate[] { cert }, "ECDHE_ECDSA");
  }
}
