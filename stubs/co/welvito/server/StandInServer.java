/*
 * Answers HTTP calls from one JSON data object. The credentials, ad and in-house handlers find the
 * app whose app_id equals the Basic credentials' id and run check on it, then answer JSON whose
 * status is "ok" or a mismatch string. Log bodies go into one synchronized list; credentials,
 * impression and click calls go into another. The getters copy each list under its lock, so tests
 * can read them while the four pool threads write.
 */
package co.welvito.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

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
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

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
        server.createContext("/sdk/v4/ad", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ad(exchange);
            }
        });
        server.createContext("/sdk/v4/inhouse", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                inHouse(exchange);
            }
        });
        server.createContext("/media", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                media(exchange);
            }
        });
        HttpHandler tracker = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                track(exchange);
            }
        };
        server.createContext("/impression", tracker);
        server.createContext("/click", tracker);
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

    /** The credentials requests and the impression and click addresses called, as path and query. */
    public List<String> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An exchange ad of the format asked for, from the app's "rtb" creatives. */
    private void ad(HttpExchange exchange) throws IOException {
        List<String[]> query = query(exchange);
        JSONObject app = findApp(exchange);
        String status = check(app, exchange, query);
        try {
            JSONObject answer = new JSONObject().put("status", status);
            String format = param(query, "format");
            JSONObject creative = app == null || app.optJSONObject("rtb") == null ? null : app.getJSONObject("rtb").optJSONObject(format);
            if ("ok".equals(status) && creative == null)
                answer.put("status", "no fill");
            else if ("ok".equals(status))
                answer.put("ad", rtbAd(format, creative));
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    private JSONObject rtbAd(String format, JSONObject creative) throws JSONException {
        String click = baseUrl() + "/click?format=" + format + "&to=" + creative.optString("landing");
        String impression = baseUrl() + "/impression?format=" + format;
        JSONObject ad = new JSONObject().put("provider_id", creative.getInt("provider_id"));
        if (creative.has("media")) {
            ad.put("skip", creative.optInt("skip"));
            ad.put("vast", creative.has("vast") ? creative.getString("vast")
                    : "<VAST version=\"3.0\"><Ad id=\"" + format + "\"><InLine><AdSystem>stand-in</AdSystem>"
                    + "<Impression><![CDATA[" + impression + "]]></Impression><Creatives><Creative><Linear>"
                    + "<VideoClicks><ClickThrough><![CDATA[" + click + "]]></ClickThrough></VideoClicks><MediaFiles>"
                    + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"" + creative.getInt("width")
                    + "\" height=\"" + creative.getInt("height") + "\"><![CDATA[" + baseUrl() + "/media/" + creative.getString("media")
                    + "]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        } else {
            ad.put("image", imageUrl(creative));
            ad.put("width", creative.getInt("width"));
            ad.put("height", creative.getInt("height"));
            ad.put("click_url", click);
            ad.put("impression_url", impression);
        }
        return ad;
    }

    /** The app's in-house ads of the formats asked for. */
    private void inHouse(HttpExchange exchange) throws IOException {
        List<String[]> query = query(exchange);
        JSONObject app = findApp(exchange);
        String status = check(app, exchange, query);
        try {
            JSONObject answer = new JSONObject().put("status", status);
            JSONObject ads = new JSONObject();
            JSONObject inHouse = "ok".equals(status) ? app.optJSONObject("inhouse") : null;
            for (String[] param : query) {
                JSONArray typeAds = param[0].equals("format") && inHouse != null ? inHouse.optJSONArray(param[1]) : null;
                for (int i = 0; typeAds != null && i < typeAds.length(); i++)
                    ads.append(param[1], inHouseAd(typeAds.getJSONObject(i)));
            }
            if ("ok".equals(status))
                answer.put("ads", ads);
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    private JSONObject inHouseAd(JSONObject data) throws JSONException {
        String id = data.getString("id");
        JSONObject ad = new JSONObject()
                .put("click_url", baseUrl() + "/click?inhouse=" + id)
                .put("impress_url", baseUrl() + "/impression?inhouse=" + id)
                .put("click_id", data.getString("click_id"))
                .put("store_id", data.getString("store_id"))
                .put("store_country", data.optString("store_country"));
        JSONObject image = data.optJSONObject("static");
        if (image != null)
            ad.put("static", new JSONObject()
                    .put("cta", image.getString("cta"))
                    .put("orientation", image.optString("orientation"))
                    .put("image_p", imageUrl(image.getJSONObject("portrait")))
                    .put("image_l", imageUrl(image.getJSONObject("landscape"))));
        JSONObject video = data.optJSONObject("video");
        if (video != null)
            ad.put("video", new JSONObject()
                    .put("streamable", true)
                    .put("streaming", baseUrl() + "/media/" + video.getString("media"))
                    .put("download", baseUrl() + "/media/" + video.getString("media"))
                    .put("orientation", video.optString("orientation"))
                    .put("skip_timer", video.getInt("skip_timer")));
        return ad;
    }

    private String imageUrl(JSONObject image) throws JSONException {
        return baseUrl() + "/media/image?width=" + image.getInt("width") + "&height=" + image.getInt("height")
                + "&color=" + image.getString("color").substring(1);
    }

    /** /media/image draws a plain image of the size and colour asked; other names are files in stubs/media. */
    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        byte[] body;
        if (name.equals("image")) {
            List<String[]> query = query(exchange);
            BufferedImage image = new BufferedImage(Integer.parseInt(param(query, "width")), Integer.parseInt(param(query, "height")), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(Integer.parseInt(param(query, "color"), 16)));
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
        } else if (name.matches("[\\w.-]+") && Files.exists(Paths.get("stubs/media", name))) {
            body = Files.readAllBytes(Paths.get("stubs/media", name));
        } else {
            send(exchange, 404, "");
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Records the call; a click goes on to the ad's landing page. */
    private void track(HttpExchange exchange) throws IOException {
        hits.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
        String to = param(query(exchange), "to");
        if (to != null && to.length() > 0)
            exchange.getResponseHeaders().set("Location", to);
        send(exchange, to != null && to.length() > 0 ? 302 : 200, "");
    }

    private void credentials(HttpExchange exchange) throws IOException {
        readBody(exchange);
        hits.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery());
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
