/*
 * Stand-in for the developer's web API that PublicIpFetcher posts to (outside service, not app
 * code). Step one, POST /ext_api/android/<web_unique>/data_locations.html, answers the lookup
 * address (this same server, /ext_api/android/ip.html); step two answers the caller's own address.
 * Both replies end in the "!()()()()!" marker. The code's host www.developer.example reaches it
 * through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts), which maps it to 127.0.0.1.
 * Start: java -cp <classes> publicip.PublicIpApi [port, default 80]
 */
package publicip;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public final class PublicIpApi
{
  public static HttpServer start(int port) throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/ext_api/android/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String answer = path.endsWith("/data_locations.html") ? "http://www.developer.example" + (port == 80 ? "" : ":" + port) + "/ext_api/android/ip.html"
        : path.endsWith("/ip.html") ? exchange.getRemoteAddress().getAddress().getHostAddress() : "err_unknown";
      exchange.getRequestBody().readAllBytes();
      byte[] body = (answer + "!()()()()!").getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception
  {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    System.out.println("Public IP web API stand-in on http://www.developer.example (127.0.0.1)");
  }
}
