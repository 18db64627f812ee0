package co.welvito.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the SDK's requests from the data file stubs/server-data.json and from the request.
 * start() points the SDK at it through the system properties RequestManager reads.
 */
public final class StandInServer {
    public static final String DATA_FILE = "stubs/server-data.json";

    private final HttpServer server;
    private final JSONObject data;
    private final List<JSONArray> logBatches = Collections.synchronizedList(new ArrayList<JSONArray>());

    private StandInServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/sdk/v4/credentials", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                credentials(exchange);
            }
        });
        server.createContext("/sdk/v4/log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                log(exchange);
            }
        });
        server.start();
    }

    public static StandInServer start() throws IOException, JSONException {
        return start(new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)));
    }

    public static StandInServer start(JSONObject data) throws IOException {
        StandInServer standIn = new StandInServer(data);
        System.setProperty("welvito.scheme", "http");
        System.setProperty("welvito.host", "127.0.0.1:" + standIn.server.getAddress().getPort());
        return standIn;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("welvito.scheme");
        System.clearProperty("welvito.host");
    }

    /** Each PUT to the log address, as the JSON array of events it carried. */
    public List<JSONArray> getLogBatches() {
        synchronized (logBatches) {
            return new ArrayList<>(logBatches);
        }
    }

    private void credentials(HttpExchange exchange) throws IOException {
        readBody(exchange);
        List<String[]> query = query(exchange);
        JSONObject app = findApp(exchange);
        String status = check(app, exchange, query);
        try {
            JSONObject answer = new JSONObject().put("status", status);
            if ("ok".equals(status)) {
                answer.put("moderated", app.optBoolean("moderated"));
                JSONObject waterfalls = new JSONObject();
                for (String[] param : query) {
                    JSONArray waterfall = app.getJSONObject("waterfalls").optJSONArray(param[1]);
                    if (param[0].equals("format") && waterfall != null)
                        waterfalls.put(param[1], waterfall);
                    if (param[0].equals("format") && param[1].equals("reward"))
                        answer.put("reward", app.optJSONObject("reward"));
                }
                answer.put("waterfalls", waterfalls);
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    private void log(HttpExchange exchange) throws IOException {
        try {
            logBatches.add(new JSONArray(readBody(exchange)));
            send(exchange, 200, "{}");
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
        }
    }

    /** The app named by the Basic credentials' id, or null. */
    JSONObject findApp(HttpExchange exchange) {
        String[] credentials = basicCredentials(exchange);
        JSONArray apps = data.optJSONArray("apps");
        for (int i = 0; credentials != null && apps != null && i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            if (app.optString("app_id").equals(credentials[0]))
                return app;
        }
        return null;
    }

    /** The status strings the SDK maps, "ok" when the request may be answered. */
    String check(JSONObject app, HttpExchange exchange, List<String[]> query) {
        if (app == null)
            return "missing app_id";
        String[] credentials = basicCredentials(exchange);
        if (!app.optString("secret").equals(credentials[1]))
            return "secret mismatch";
        if (app.optBoolean("banned"))
            return "banned";
        if (!app.optString("platform").equals(param(query, "platform")))
            return "platform (android) mismatch";
        if (!app.optString("bundle").equals(param(query, "bundle")))
            return "bundle (test) mismatch";
        return "ok";
    }

    private static String[] basicCredentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic "))
            return null;
        String decoded = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    static List<String[]> query(HttpExchange exchange) throws IOException {
        List<String[]> params = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null)
            return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new String[]{URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8")});
        }
        return params;
    }

    static String param(List<String[]> query, String name) {
        for (String[] param : query)
            if (param[0].equals(name))
                return param[1];
        return null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
