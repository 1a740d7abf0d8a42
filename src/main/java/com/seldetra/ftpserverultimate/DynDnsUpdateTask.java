/*
 * Runs one dynamic DNS update as a TimerTask from its owner's ServerSettings. welcomeMessage is
 * used as the update host, goodbyeMessage as the hostname and hostKeyPath with hostKeyPassword as
 * the login. Whatever comes back, an answer line or an exception, ends in a call to
 * owner.notifyError, so each run leaves one log entry.
 */
package com.seldetra.ftpserverultimate;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * One dyndns2 update: GET https://<update server>/nic/update?hostname=<host> with basic auth, the
 * provider's answer (good, nochg, badauth, nohost...) or the error goes to the log.
 */
final class DynDnsUpdateTask
  extends TimerTask
{
  final DynDnsUpdater owner;

  DynDnsUpdateTask(DynDnsUpdater paramDynDnsUpdater)
  {
    this.owner = paramDynDnsUpdater;
  }

  @Override
  public final void run()
  {
    ServerSettings localServerSettings = this.owner.settings;
    try
    {
      SSLContext localSSLContext = SSLContext.getInstance("TLS");
      // The socket factory and the hostname check both come from the System* classes bound to the
      // owner, replacing the connection's defaults.
      localSSLContext.init(null, new TrustManager[] { new SystemTrustManager(this.owner) }, null);
      HttpsURLConnection localConnection = (HttpsURLConnection)new URL("https://" + localServerSettings.welcomeMessage + "/nic/update?hostname=" + URLEncoder.encode(localServerSettings.goodbyeMessage, "UTF-8")).openConnection();
      localConnection.setSSLSocketFactory(localSSLContext.getSocketFactory());
      localConnection.setHostnameVerifier(new SystemHostnameVerifier(this.owner));
      localConnection.setConnectTimeout(30000);
      localConnection.setReadTimeout(30000);
      // NO_WRAP keeps the Base64 of user:password on one line, since a line break would split the
      // header.
      localConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((localServerSettings.hostKeyPath + ":" + localServerSettings.hostKeyPassword).getBytes("UTF-8"), Base64.NO_WRAP));
      // For codes of 400 and up HttpURLConnection.getInputStream throws, so the text of such a
      // reply is read from the error stream.
      InputStream localInputStream = localConnection.getResponseCode() < 400 ? localConnection.getInputStream() : localConnection.getErrorStream();
      // getErrorStream is null when the reply has no body, and the status then stands in, so a
      // bare 401 logs "HTTP 401". Only the first line is read, which holds the provider's answer
      // word.
      String answer = localInputStream == null ? "HTTP " + localConnection.getResponseCode() : new BufferedReader(new InputStreamReader(localInputStream, "UTF-8")).readLine();
      localConnection.disconnect();
      this.owner.notifyError("Dynamic DNS update of " + localServerSettings.goodbyeMessage + ": " + answer, "");
    }
    catch (Exception localException)
    {
      // Reached on TLS setup errors, connect or read timeouts after 30 s, and I/O failures;
      // toString gives the exception class and its message.
      this.owner.notifyError("Dynamic DNS update of " + localServerSettings.goodbyeMessage + " failed: " + localException, "");
    }
  }
}
