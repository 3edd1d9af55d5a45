/*
 * Stand-in backend server for this app, for local runs and tests (own code: JDK HttpServer + Gson,
 * in memory, on 127.0.0.1). Serves the API under /jxt (Backend), OSS objects (PUT stores the bytes
 * under their key, GET/HEAD serves them, any query such as ?x-oss-process= is ignored), the
 * geocoder at /geocoder/v2/ (a plain reply in the Baidu shape built from the coordinates), and any
 * other GET as a plain file from the same object store. A /jxt path that is no API call is an
 * object too: the app's OSS keys are jxt/<md5>.jpg.
 *
 * Start alone: java -Dport=8080 -cp <classes>:<gson.jar> server.StandInServer
 * In tests:    StandInServer s = StandInServer.start(0); ... s.port(); s.lastSmsCode(phone); s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        Backend.Seed seed = Backend.parseSeed(readSeed());
        backend = new Backend(seed, media());
        for (Map.Entry<String, String> e : seed.files.entrySet()) {
            objects.put(e.getKey(), e.getValue().replace("{media}", media()).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> e : seed.images.entrySet()) objects.put(e.getKey(), png(e.getValue()));
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(ex, 500, "application/json; charset=utf-8", json(false, "", "服务器内部错误", null));
                } finally {
                    ex.close();
                }
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Value for colobu.host. */
    public String host() {
        return "http://127.0.0.1:" + port() + "/jxt";
    }

    /** Value for colobu.media (OSS endpoint and public media base). */
    public String media() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Value for colobu.geocoder. */
    public String geocoder() {
        return "http://127.0.0.1:" + port() + "/geocoder/v2/";
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (backend) {
            Backend.Sms s = backend.smsCodes.get(phone);
            return s == null ? null : s.code;
        }
    }

    /** Stores an object (photo, video, file) as an OSS put would. */
    public void putObject(String key, byte[] bytes) {
        objects.put(key(key), bytes);
    }

    /** The stored bytes of an object, or null. */
    public byte[] object(String key) {
        return objects.get(key(key));
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer s = start(Integer.getInteger("port", 8080));
        System.out.println("Stand-in server for the app running on 127.0.0.1:" + s.port() + ". Give the app:");
        System.out.println("  colobu.host = " + s.host());
        System.out.println("  colobu.media = " + s.media());
        System.out.println("  colobu.geocoder = " + s.geocoder());
    }

    private static String readSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IOException("/server/seed.json is not on the class path");
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A plain 320x180 picture of one colour ("#RRGGBB"), for seeded banners and covers. */
    private static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** OSS keys arrive as //key or /key; stored without leading slashes. */
    private static String key(String path) {
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') i++;
        return path.substring(i);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static String json(boolean success, String code, String msg, Object data) {
        Map<String, Object> m = Backend.obj("success", success, "code", code, "msg", msg);
        if (data != null) m.put("data", data);
        return GSON.toJson(m);
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String path = uri.getPath().trim();
        // an OSS put arrives as //jxt/<md5>.jpg, which URI reads as authority "jxt" and path "/<md5>.jpg"
        if (uri.getScheme() == null && uri.getAuthority() != null) path = "//" + uri.getAuthority() + path;
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/jxt/")) {
            String token = ex.getRequestHeaders().getFirst("token");
            if (token != null) token = URLDecoder.decode(token, "UTF-8");
            Map<String, Object> r;
            try {
                r = backend.handle(method, path.substring(4), query(uri.getRawQuery()), token,
                        new String(body, StandardCharsets.UTF_8));
            } catch (Backend.Fail f) {
                reply(ex, 200, "application/json; charset=utf-8", json(false, f.code, f.getMessage(), null));
                return;
            }
            if (r != null) {
                reply(ex, 200, "application/json; charset=utf-8", json(true, "0", "操作成功", r.get("data")));
                return;
            }
        }
        // not an API call: the geocoder or an object (OSS keys also start with jxt/)
        if (path.startsWith("/geocoder/v2")) {
            reply(ex, 200, "application/json; charset=utf-8", geocode(query(uri.getRawQuery())));
        } else if (method.equals("PUT")) {
            String k = key(path);
            if (k.isEmpty()) {
                reply(ex, 400, null, new byte[0]);
                return;
            }
            objects.put(k, body);
            try {
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            } catch (Exception ignored) {
                // no MD5: the put still succeeds, only without an ETag
            }
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            reply(ex, 200, null, new byte[0]);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects.get(key(path));
            if (data == null) {
                reply(ex, 404, "text/plain; charset=utf-8", "Not found: " + key(path));
            } else {
                reply(ex, 200, contentType(path), data);
            }
        } else {
            reply(ex, 405, null, new byte[0]);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Reverse geocoder in the Baidu v2 shape (status, result.addressComponent, result.pois). */
    private static String geocode(Map<String, String> q) {
        double lat, lng;
        try {
            String[] loc = q.get("location").split(",");
            lat = Double.parseDouble(loc[0].trim());
            lng = Double.parseDouble(loc[1].trim());
        } catch (RuntimeException e) {
            return GSON.toJson(Backend.obj("status", 2, "message", "location参数错误"));
        }
        // No map data here: the place is the point itself, e.g. "31.200000N,121.500000E".
        String point = String.format("%.6f%s,%.6f%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
        return GSON.toJson(Backend.obj("status", 0, "result", Backend.obj(
                "location", Backend.obj("lng", lng, "lat", lat),
                "formatted_address", point,
                "addressComponent", Backend.obj("city", "", "district", "", "street", point, "street_number", ""),
                "pois", new Object[0])));
    }
}
