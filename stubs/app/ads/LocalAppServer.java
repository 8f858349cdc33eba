// Replaces the app's own server (its config server, its mail client service /serveremailclient) and
// the country lookup it calls (ip-api): a working replacement on 127.0.0.1, started by tests and by
// the start runner (-Dstart.country=CC), which the app.server setting points at.
package app.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ServerApi;

/**
 * A local stand-in, on 127.0.0.1, for the hosts the app's own code calls: the country lookup
 * (CountryDetector, ip-api's /json), the app's service (ServerApi, /serveremailclient) and its
 * config server (/config...). start() points the app's server setting (ServerApi.SERVER_PROPERTY)
 * at it and close() clears it again. It reports the country set here; the service records the
 * stats codes it is sent and never verifies a key.
 */
public class LocalAppServer implements AutoCloseable {
    public volatile String countryCode;
    public volatile String region;
    /** The body of every /config request. */
    public volatile String remoteConfig = "{}";
    /** The record the service sends for mn=75 (ad network ids); none by default. */
    public volatile String serverRecord = "{}";
    /** Each request as "path" or "path mn=N". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    private LocalAppServer(String countryCode, String region) throws IOException {
        this.countryCode = countryCode;
        this.region = region;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server that reports the given country (ISO code) and region. */
    public static LocalAppServer start(String countryCode, String region) throws IOException {
        LocalAppServer s = new LocalAppServer(countryCode, region);
        System.setProperty(ServerApi.SERVER_PROPERTY, s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        if (path.equals("/json")) {
            requests.add(path);
            answer = "{\"status\":\"success\",\"countryCode\":\"" + countryCode + "\",\"region\":\"" + region + "\"}";
        } else if (path.startsWith("/config")) {
            requests.add(path);
            answer = remoteConfig;
        } else if (path.equals("/serveremailclient")) {
            String mn = param(body, "mn");
            requests.add(path + " mn=" + mn);
            if ("73".equals(mn)) {
                answer = "{\"country\":\"" + countryCode + "\",\"region\":\"" + region + "\"}";
            } else if ("75".equals(mn)) {
                answer = "success " + serverRecord;
            } else if ("67".equals(mn)) {
                answer = "success {\"s\":false}";
            } else {
                answer = "success";
            }
        } else {
            requests.add(path);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String param(String form, String key) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(ServerApi.SERVER_PROPERTY);
    }
}
