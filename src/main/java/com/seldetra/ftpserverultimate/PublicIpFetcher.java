/*
 * Background job that finds the device's public IPs through two HTTP POSTs, each tagged with
 * platform and app name. The result is written to the start screen's publicIp field, then shown by
 * posting PublicIpUpdater to the UI thread, so run is meant to execute off the UI thread. Any
 * exception or unexpected reply ends the job silently and leaves the shown text unchanged.
 */
package com.seldetra.ftpserverultimate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class PublicIpFetcher implements Runnable {
  final viewStart start;

  PublicIpFetcher(viewStart paramviewStart) {
    super();
    this.start = paramviewStart;
  }

  @Override
  public final void run() {
    try {
      List localList2 = new ArrayList(2);
      localList2.add(new BasicNameValuePair("platform", "android"));
      localList2.add(new BasicNameValuePair("app", this.start.getResources().getString(R.string.app_name)));

      // First request returns the lookup address, the second one the public IPs
      DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
      String str = HttpUtils.post(localList2, "http://www.developer.example/ext_api/android/" + this.start.getResources().getString(R.string.web_unique) + "/data_locations.html", localDefaultHttpClient);

      // A reply counts only if it ends with the 10-character end marker. The marker is cut off
      // before the body is checked for the err_ or errquit_ error prefixes.
      if (str.endsWith("!()()()()!")) {
        String str2 = str.substring(0, str.length() - 10);
        if ((!str2.startsWith("err_")) && (!str2.startsWith("errquit_"))) {
          String[] locations = DialogUtils.split(str2, "@####@");
          List localList1 = new ArrayList(2);
          localList1.add(new BasicNameValuePair("platform", "android"));
          localList1.add(new BasicNameValuePair("app", this.start.getResources().getString(R.string.app_name)));
          DefaultHttpClient localDefaultHttpClient2 = new DefaultHttpClient();
          // Only the first returned location is tried.
          String ipResponse = HttpUtils.post(localList1, locations[0], localDefaultHttpClient2);
          if (ipResponse.endsWith("!()()()()!")) {
            String ipBody = ipResponse.substring(0, ipResponse.length() - 10);
            if ((!ipBody.startsWith("err_")) && (!ipBody.startsWith("errquit_"))) {
              String[] ipParts = DialogUtils.split(ipBody, "@####@");

              // publicIp is rebuilt from empty on each successful run.
              this.start.publicIp = "";

              for (String ipPart : ipParts) {
                if (!ipPart.equals(""))
                  this.start.publicIp += ipPart + ", ";
              }

              // If every part was empty, a placeholder text is stored instead.
              if (this.start.publicIp.equals("")) {
                this.start.publicIp = "couldn't find it";
              } else {
                this.start.publicIp = this.start.publicIp.substring(0, this.start.publicIp.length() - 2);
              }

              this.start.runOnUiThread(new PublicIpUpdater(this));
            }
          }
        }
      }
    }
    catch (Exception localException) {
    }
  }
}
