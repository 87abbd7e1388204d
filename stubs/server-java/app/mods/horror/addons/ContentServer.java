package app.mods.horror.addons;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's content server (Constants.server), which cannot be had here: serves the
 * files under stubs/server on 127.0.0.1, at the port of the "addons.server" address that the build
 * gives the app.
 */
public class ContentServer {
  private static HttpServer server;
  /** When set, the answer to adsButtonCheck.html instead of the file's. */
  public static volatile String adsButtonCheck;
  /** When set, files are sent in chunks, with no length ahead of them. */
  public static volatile boolean chunked;
  /** How many times adsButtonCheck.html has been answered. */
  public static final AtomicInteger adsButtonChecks = new AtomicInteger();

  public static synchronized void start() throws IOException {
    if (server != null) return;
    int port = URI.create(System.getProperty("addons.server")).getPort();
    try {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    } catch (BindException alreadyServing) {
      return;
    }
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      File file = new File("stubs/server", path);
      byte[] body = null;
      if (adsButtonCheck != null && path.equals("/adsButtonCheck.html")) {
        body = adsButtonCheck.getBytes(StandardCharsets.UTF_8);
      } else if (file.isFile()) {
        body = Files.readAllBytes(file.toPath());
      }
      if (body == null) {
        exchange.sendResponseHeaders(404, -1);
      } else {
        exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(body);
        }
      }
      exchange.close();
      if (path.equals("/adsButtonCheck.html")) adsButtonChecks.incrementAndGet();
    });
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }
}
