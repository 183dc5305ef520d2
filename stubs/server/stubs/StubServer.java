// Stand-in servers for the outside services that the app calls, all on this machine (see README).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server on each of the ports that the app's hosts name (8080 and 80 on 127.0.0.1; stubs/hosts
 * maps the hosts here). Each outside service is a handler of its own under its path.
 */
public class StubServer {

    /** The folder of stubs/ (data files), relative to the project root unless set. */
    public static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));

    private static final Map<Integer, HttpServer> servers = new LinkedHashMap<Integer, HttpServer>();
    private static Map<String, HttpHandler> handlers;

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers on 127.0.0.1:8080 and :80");
        Thread.currentThread().join();
    }

    /**
     * Starts the servers; a port that another process serves is left to it, and taken at a later
     * call once it is free.
     */
    public static synchronized void start() {
        if (handlers == null) {
            handlers = new LinkedHashMap<String, HttpHandler>();
            addHandlers();
        }
        for (int port : new int[] {8080, 80}) {
            if (!servers.containsKey(port)) {
                serve(port);
            }
        }
    }

    private static void addHandlers() {
        handlers.put("/sansui/", new Backend());
        handlers.put("/bizapi_s/", new RouteApi());
        handlers.put("/sns/", new WeChat());
        handlers.put("/spotmap/", new SpotMap());
        handlers.put("/data/2.5/", new Weather());
        handlers.put("/img/w/", new Weather());
        handlers.put("/maps/api/geocode/", new Geocode());
    }

    private static void serve(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            for (Map.Entry<String, HttpHandler> h : handlers.entrySet()) {
                server.createContext(h.getKey(), h.getValue());
            }
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-" + port);
                t.setDaemon(true);
                return t;
            }));
            server.start();
            servers.put(port, server);
        } catch (BindException e) {
            System.out.println("port " + port + " already served");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The query (or a form body) as a map of decoded values. */
    static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        send(ex, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file of stubs/ (or 404). */
    static void sendFile(HttpExchange ex, File file, String contentType) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DIR.getCanonicalPath())) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, contentType, Files.readAllBytes(file.toPath()));
    }
}
