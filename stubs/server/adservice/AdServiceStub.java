/*
 * Requests are recorded before they are checked, so rejected ones also appear in getRequests.
 * HttpServer runs the handler on its own thread, so the request list is synchronized and the
 * download count is raised and read under the object's lock. The places file is reread on each
 * display_ads request.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad service behind Trending apps (the real one is not reachable): an HTTP server
 * on 127.0.0.1. POST display_ads (form fields package_name, country) answers
 * {"places": ...} with the places array read from the given JSON file; POST download_app counts
 * an install. Every request's path and form fields are kept for whoever started it.
 * Run: java -cp target/test-classes adservice.AdServiceStub PORT PLACES.json
 */
public class AdServiceStub {

    private final HttpServer server;
    private final String placesFile;
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int downloads;

    public AdServiceStub(int port, String placesFile) throws IOException {
        this.placesFile = placesFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServiceStub stub = new AdServiceStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("ad service stand-in on http://127.0.0.1:" + stub.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Each request's form fields, with its path under "path". */
    public List<Map<String, String>> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        requests.add(form);
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("package_name")) {
            reply(exchange, 400, "{\"error\":\"POST with package_name expected\"}");
        } else if (path.equals("/display_ads")) {
            String places = new String(Files.readAllBytes(Paths.get(placesFile)), StandardCharsets.UTF_8);
            reply(exchange, 200, "{\"places\":" + places.trim() + "}");
        } else if (path.equals("/download_app")) {
            synchronized (this) {
                downloads++;
                reply(exchange, 200, "{\"downloads\":" + downloads + "}");
            }
        } else {
            reply(exchange, 404, "{\"error\":\"unknown path\"}");
        }
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
