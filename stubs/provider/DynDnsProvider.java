/*
 * Stand-in for the DynDNS provider (outside service, not app code): a small HTTPS server doing the
 * dyndns2 update protocol, GET /nic/update?hostname=<host> with basic auth, for the one user,
 * password and host it is given. It answers "good <caller's address>" (then "nochg <address>" while
 * the address stays), "badauth" or "nohost", with the certificate of a JKS keystore (password
 * changeit, by default stubs/provider.jks, which the JVM trusts through -Djavax.net.ssl.trustStore).
 * Start: java -cp <classes> provider.DynDnsProvider <port> <user> <password> <host> [keystore]
 */
package provider;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;

import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DynDnsProvider
{
  public final HttpsServer server;
  String lastAddress = "";

  public DynDnsProvider(int port, String user, String password, String host, String keystore) throws Exception
  {
    KeyStore keyStore = KeyStore.getInstance("JKS");
    try (InputStream in = new FileInputStream(keystore))
    {
      keyStore.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, "changeit".toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    String auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8"));
    server.createContext("/nic/update", exchange -> {
      String address = exchange.getRemoteAddress().getAddress().getHostAddress();
      String query = exchange.getRequestURI().getQuery();
      String answer;
      if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization")))
        answer = "badauth";
      else if (query == null || !Arrays.asList(query.split("&")).contains("hostname=" + host))
        answer = "nohost";
      else
      {
        // The address always comes from the connection. A myip parameter is ignored here, though
        // dyndns2 lets a client name the address in myip.
        answer = (address.equals(lastAddress) ? "nochg " : "good ") + address;
        lastAddress = address;
      }
      byte[] body = answer.getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  public static void main(String[] args) throws Exception
  {
    new DynDnsProvider(Integer.parseInt(args[0]), args[1], args[2], args[3], args.length > 4 ? args[4] : "stubs/provider.jks");
    System.out.println("DynDNS provider stand-in on https://localhost:" + args[0] + "/nic/update");
  }
}
