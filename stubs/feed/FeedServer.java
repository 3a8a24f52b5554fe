// Stand-in of the recommendations feed server, for this project's runs under Robolectric.
// Serves the sample feed app2.xml (with "{base}" in it replaced by this server's own address,
// so the icon addresses point back here) and the icons iconN.png from a folder, on 127.0.0.1
// at a free port, using the JDK's built-in HTTP server.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FeedServer {

    /** Name of the feed file, served at /app2.xml. */
    public static final String FEED_NAME = "app2.xml";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dir;
    private final String base;

    private FeedServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "FeedServer");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts a server for the folder named by the system property feed.dir (default stubs/feed). */
    public static FeedServer start() throws IOException {
        return start(new File(System.getProperty("feed.dir", "stubs/feed")));
    }

    /** Starts a server for the folder that holds app2.xml and the icons. */
    public static FeedServer start(File feedDir) throws IOException {
        if (!new File(feedDir, FEED_NAME).isFile()) {
            throw new IOException("no " + FEED_NAME + " in " + feedDir.getAbsolutePath());
        }
        return new FeedServer(feedDir);
    }

    /** The feed's address, http://127.0.0.1:PORT/app2.xml. */
    public String url() {
        return base + "/" + FEED_NAME;
    }

    /** The server's address, http://127.0.0.1:PORT, which "{base}" in the feed becomes. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath();
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            byte[] body = null;
            String type = null;
            if (!"GET".equals(exchange.getRequestMethod()) || !name.matches("[A-Za-z0-9_-]+\\.(xml|png)")) {
                body = null;
            } else if (name.equals(FEED_NAME)) {
                String xml = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
                body = xml.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else if (name.endsWith(".png") && new File(dir, name).isFile()) {
                body = Files.readAllBytes(new File(dir, name).toPath());
                type = "image/png";
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }
}
