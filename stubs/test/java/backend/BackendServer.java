/*
 * Stand-in for the app's content server (not the real server): a small HTTP server on 127.0.0.1 on the
 * JDK's com.sun.net.httpserver, for runs and tests of the app. It serves the services under
 * /appManagement/appServices/ and every file under /appManagement/ from the data folder stubs/data,
 * its answers computed from the request and the data files:
 *   - getNotification.php (vcode, cvcode, pkgname): {"vcode":bool,"cvcode":bool}, each true where the
 *     client's value differs from the "vcode"/"cvcode" of appServices/data.json;
 *   - getData.php: appServices/data.json (the app's ResourceConfig);
 *   - getAppsHub.php: appServices/appsHub.json;
 *   - getPromoAds.php (pkgname): the ads that appServices/promoAds.json holds under the asking package,
 *     else four empty lists;
 *   - any other GET under /appManagement/: that file, with Content-Length set, or 404.
 * The app's hosts stay as written (http://cdn.example/appManagement/...): start() points the JVM's HTTP
 * proxy (http.proxyHost/http.proxyPort) at this server, which routes the absolute-form requests by path,
 * and sets backend.url, the app's Retrofit base URL setting, to a plain-http URL through the same proxy.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    private static final String ROOT = "/appManagement/";
    private static final String SERVICES = ROOT + "appServices/";

    /** One entry per request: the path, plus "?" and the form body of a POST. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 and points the JVM's HTTP proxy and backend.url at it. */
    public static BackendServer start() throws IOException {
        final BackendServer backend = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        backend.server.createContext("/", exchange -> {
            try {
                backend.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        System.setProperty("backend.url", "http://backend.example/appManagement/");
        return backend;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("backend.url");
    }

    /** The data folder: stubs/data under the working directory (Maven runs from the project root). */
    public static File dataDir() {
        return new File("stubs/data");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        boolean post = "POST".equals(exchange.getRequestMethod());
        requests.add(post ? path + "?" + body : path);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (path.equals(SERVICES + "getNotification.php")) {
            JsonObject data = readJson("appServices/data.json").getAsJsonObject();
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"vcode", "cvcode"}) {
                answer.addProperty(key, !data.get(key).getAsString().equals(form.get(key)));
            }
            send(exchange, 200, answer.toString().getBytes("UTF-8"));
        } else if (path.equals(SERVICES + "getData.php")) {
            send(exchange, 200, readJson("appServices/data.json").toString().getBytes("UTF-8"));
        } else if (path.equals(SERVICES + "getAppsHub.php")) {
            send(exchange, 200, readJson("appServices/appsHub.json").toString().getBytes("UTF-8"));
        } else if (path.equals(SERVICES + "getPromoAds.php")) {
            JsonElement ads = readJson("appServices/promoAds.json").getAsJsonObject().get(String.valueOf(form.get("pkgname")));
            if (ads == null) {
                JsonObject empty = new JsonObject();
                for (String list : new String[]{"SliderBanner", "advDetail", "advBackDetails", "FullScreenBanner"}) {
                    empty.add(list, new JsonArray());
                }
                ads = empty;
            }
            send(exchange, 200, ads.toString().getBytes("UTF-8"));
        } else {
            File file = new File(dataDir(), path);
            boolean served = path.startsWith(ROOT) && !path.contains("..") && file.isFile();
            send(exchange, served ? 200 : 404, served ? Files.readAllBytes(file.toPath()) : new byte[0]);
        }
    }

    private JsonElement readJson(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dataDir(), ROOT + name).toPath()), "UTF-8"));
    }

    /** A fixed-length answer: Content-Length set, never chunked. */
    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
