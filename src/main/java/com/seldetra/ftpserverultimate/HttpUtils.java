/*
 * One-shot form POST helper on an Apache HttpClient that the caller supplies, so cookies and
 * connection settings stay with that client.
 */
package com.seldetra.ftpserverultimate;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

public final class HttpUtils {
  /** Posts the name/value pairs as a form to the url and returns the response body. */
  public static String post(List paramList, String paramString, DefaultHttpClient paramDefaultHttpClient) throws Exception {
    HttpPost localHttpPost = new HttpPost(paramString);
    localHttpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
    HttpResponse localHttpResponse = paramDefaultHttpClient.execute(localHttpPost);
    // The body is read whole as UTF-8 whatever the status, so an error page comes back as a normal
    // string; connect and read failures are thrown.
    return EntityUtils.toString(localHttpResponse.getEntity(), "UTF-8");
  }
}
