package panel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the two servers the app talks to, which can't be had here: the IPTV panel
 * (IptvPanel: Xtream-style player_api.php, get.php and the stream URLs) and the app's own panel
 * (AppPanel: the settings the app reads at start). Both answer on one port from the data file
 * panel/data/panel.json and the small media files next to it (read from the class path).
 * Start: {@code java -cp target/classes:$(cat target/classpath.txt) panel.PanelServer 8080};
 * in-process: {@code PanelServer.start(0)} and {@code PanelServer.stop()}.
 */
public final class PanelServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService executor;

    private PanelServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        InetSocketAddress address = start(port);
        System.out.println("Panel stand-in on http://" + address.getHostString() + ":" + address.getPort()
                + "/ (IPTV panel: /player_api.php, /get.php; app panel: /app/info)");
    }

    /** Starts both stand-ins on port (0 picks a free one); returns the loopback address and bound port. */
    public static synchronized InetSocketAddress start(int port) throws IOException {
        if (server != null) {
            return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(resource("panel.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        IptvPanel iptv = new IptvPanel(data);
        AppPanel app = new AppPanel(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/", exchange -> serve(exchange, app::handle));
        server.createContext("/", exchange -> serve(exchange, iptv::handle));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "panel-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    interface Handler {
        void handle(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private static void serve(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange, params(exchange));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Query parameters, and for a form POST the body's fields as well. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** "http://" plus the Host the client asked for, so the URLs handed out lead back here. */
    static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    static byte[] media(String name) {
        try (InputStream in = resource(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream resource(String name) {
        InputStream in = PanelServer.class.getResourceAsStream("/panel/data/" + name);
        if (in == null) {
            throw new IllegalStateException("panel/data/" + name + " is not on the class path");
        }
        return in;
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A file, honouring a single "Range: bytes=a-b" as the players send when they seek. */
    static void sendFile(HttpExchange exchange, String type, byte[] file) throws IOException {
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
            send(exchange, 200, type, file);
            return;
        }
        String[] bounds = range.substring(6).split("-", -1);
        int start;
        int end;
        if (bounds[0].isEmpty()) {
            start = Math.max(0, file.length - Integer.parseInt(bounds[1]));
            end = file.length - 1;
        } else {
            start = Integer.parseInt(bounds[0]);
            end = bounds[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1]), file.length - 1);
        }
        if (start >= file.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(exchange, 416, null, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        ByteArrayOutputStream part = new ByteArrayOutputStream();
        part.write(file, start, end - start + 1);
        send(exchange, 206, type, part.toByteArray());
    }
}
