// Stand-in for the app's backend server, which cannot be had: serves the four catalogue lists, plain
// generated placeholder images and GIFs, and counts wallpaper downloads. Plain Java, no libraries.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final Pattern IMAGE_PATH = Pattern.compile("/images/(wallpapers|gifs)/(\\d+)\\.(jpg|gif)");

    private static class Wallpaper {
        int id;
        String path, title, artist;
        int userId;
        AtomicInteger downloads = new AtomicInteger();

        Wallpaper(int id, String artist, int userId) {
            this.id = id;
            this.path = "wallpapers/" + id + ".jpg";
            this.title = "Wallpaper " + id;
            this.artist = artist;
            this.userId = userId;
        }

        String toJson() {
            return "{\"id\":" + id + ",\"path\":" + quote(path) + ",\"title\":" + quote(title)
                    + ",\"artist\":" + quote(artist) + ",\"user_id\":" + userId
                    + ",\"download_count\":" + downloads.get() + "}";
        }
    }

    private static class Gif {
        int id;
        String name, url;

        Gif(int id) {
            this.id = id;
            this.name = "Gif " + id;
            this.url = "gifs/" + id + ".gif";
        }

        String toJson() {
            return "{\"id\":" + id + ",\"name\":" + quote(name) + ",\"url\":" + quote(url) + ",\"download_count\":0}";
        }
    }

    private final List<Wallpaper> wallpapers = new ArrayList<>();
    private final List<Wallpaper> trendingWallpapers = new ArrayList<>();
    private final List<Gif> gifs = new ArrayList<>();
    private final List<Gif> trendingGifs = new ArrayList<>();
    private final Map<Integer, Wallpaper> wallpaperById = new ConcurrentHashMap<>();
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(int port) throws IOException {
        for (int id = 1; id <= 12; id++) {
            Wallpaper w = id > 6 ? new Wallpaper(id, "Cleo", 9)
                    : id % 2 == 1 ? new Wallpaper(id, "Anna", 7) : new Wallpaper(id, "Ben", 8);
            wallpapers.add(w);
            wallpaperById.put(id, w);
        }
        for (int id = 101; id <= 106; id++) {
            Wallpaper w = id % 2 == 1 ? new Wallpaper(id, "Anna", 7) : new Wallpaper(id, "Ben", 8);
            trendingWallpapers.add(w);
            wallpaperById.put(id, w);
        }
        for (int id = 1; id <= 7; id++) {
            gifs.add(new Gif(id));
        }
        for (int id = 101; id <= 106; id++) {
            trendingGifs.add(new Gif(id));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int downloadCount(int wallpaperId) {
        Wallpaper w = wallpaperById.get(wallpaperId);
        return w == null ? 0 : w.downloads.get();
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/api/wallpapers")) {
                String userId = queryParams(exchange.getRequestURI().getRawQuery()).get("user_id");
                List<Wallpaper> list = new ArrayList<>();
                for (Wallpaper w : wallpapers) {
                    if (userId == null || String.valueOf(w.userId).equals(userId)) {
                        list.add(w);
                    }
                }
                sendWallpapers(exchange, list);
            } else if (method.equals("GET") && path.equals("/api/trending_wallpapers")) {
                sendWallpapers(exchange, trendingWallpapers);
            } else if (method.equals("GET") && path.equals("/api/gifs")) {
                sendGifs(exchange, gifs);
            } else if (method.equals("GET") && path.equals("/api/trending_gifs")) {
                sendGifs(exchange, trendingGifs);
            } else if (method.equals("POST") && path.equals("/api/wallpaper_download_count")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String id = queryParams(body).get("wallpaper_id");
                Wallpaper w = id != null && id.matches("\\d{1,9}") ? wallpaperById.get(Integer.parseInt(id)) : null;
                String message;
                if (w != null) {
                    w.downloads.incrementAndGet();
                    message = "Download count updated";
                } else {
                    message = "Wallpaper not found";
                }
                send(exchange, 200, "application/json",
                        ("{\"video-status-image\":{\"message\":" + quote(message) + "}}").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && IMAGE_PATH.matcher(path).matches()) {
                Matcher m = IMAGE_PATH.matcher(path);
                m.matches();
                int id = Integer.parseInt(m.group(2));
                boolean jpeg = m.group(1).equals("wallpapers") && m.group(3).equals("jpg") && wallpaperById.containsKey(id);
                boolean gif = m.group(1).equals("gifs") && m.group(3).equals("gif") && hasGif(id);
                if (jpeg || gif) {
                    byte[] bytes = imageCache.computeIfAbsent(path, p -> jpeg ? image(id, 360, 640, "jpg") : image(id, 96, 96, "gif"));
                    send(exchange, 200, jpeg ? "image/jpeg" : "image/gif", bytes);
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private boolean hasGif(int id) {
        for (Gif g : gifs) {
            if (g.id == id) return true;
        }
        for (Gif g : trendingGifs) {
            if (g.id == id) return true;
        }
        return false;
    }

    private void sendWallpapers(HttpExchange exchange, List<Wallpaper> list) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (Wallpaper w : list) {
            json.append(json.length() > 1 ? "," : "").append(w.toJson());
        }
        send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendGifs(HttpExchange exchange, List<Gif> list) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (Gif g : list) {
            json.append(json.length() > 1 ? "," : "").append(g.toJson());
        }
        send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid-colour image; the hue steps by the golden ratio per id, so neighbouring ids differ clearly. */
    private static byte[] image(int id, int width, int height, String format) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.618034f) % 1f, 0.7f, 0.9f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> queryParams(String query) {
        Map<String, String> params = new ConcurrentHashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
