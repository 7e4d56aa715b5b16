/*
 * Stand-in for the online video service behind the Trending tab, and for the host of the app's
 * remote config. A small HTTP server on localhost (port: system property tube.port, default 8765)
 * that serves a catalogue folder (system property tube.dir, default stubs/tube): each subfolder is
 * a playlist, each "Uploader - Title.mp4" in it a stream.
 *   GET /search?q=..&filter=..   playlists whose names hold every word of q
 *   GET /playlist?list=..        the playlist's streams
 *   GET /stream?list=..&file=..  one stream's info with the URL of its media
 *   GET /media?list=..&file=..   the media bytes (byte ranges too)
 *   GET /config                  config.json of the catalogue folder
 */
package standin.tube;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves a catalogue folder over HTTP on the loopback address: handle dispatches on the request
 * path and turns the maps built by search, playlist and stream into JSON, whose URLs chain each
 * step to the next (search, playlist, stream, media) using the request's Host header as base. The
 * static server and dir fields are shared by every handler and are set only by start, which must
 * run before requests arrive; stop clears server so start can bind again. Any IOException or
 * RuntimeException, such as a missing list parameter or a file outside the catalogue's playlist
 * folders, becomes a 404 carrying the exception message.
 */
public final class TubeServer {

    private static HttpServer server;
    private static File dir;

    private TubeServer() {
    }

    /** Starts the server on the port and folder the system properties name; a second call does nothing. */
    public static synchronized void start() throws IOException {
        start(Integer.getInteger("tube.port", 8765), new File(System.getProperty("tube.dir", "stubs/tube")));
    }

    public static synchronized void start(int port, File catalogue) throws IOException {
        if (server != null) return;
        dir = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", TubeServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("tube stand-in serving " + dir.getAbsolutePath() + " on port " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            switch (ex.getRequestURI().getPath()) {
                case "/search":
                    json(ex, search(base, q.getOrDefault("q", "")));
                    break;
                case "/playlist":
                    json(ex, playlist(base, q.get("list")));
                    break;
                case "/stream":
                    json(ex, stream(base, q.get("list"), q.get("file")));
                    break;
                case "/media":
                    media(ex, file(q.get("list"), q.get("file")));
                    break;
                case "/config":
                    send(ex, 200, "application/json", Files.readAllBytes(new File(dir, "config.json").toPath()));
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            send(ex, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> search(String base, String keyWord) {
        String[] words = keyWord.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Map<String, Object>> items = new ArrayList<>();
        for (File list : sorted(dir.listFiles(File::isDirectory))) {
            String name = list.getName().toLowerCase(Locale.ROOT);
            boolean all = !keyWord.trim().isEmpty();
            for (String w : words) all &= name.contains(w);
            if (!all) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", list.getName());
            item.put("url", base + "/playlist?list=" + enc(list.getName()));
            item.put("streamCount", streams(list).size());
            items.add(item);
        }
        return Map.of("items", items);
    }

    private static Map<String, Object> playlist(String base, String list) throws IOException {
        File folder = new File(dir, list);
        if (!folder.isDirectory() || !folder.getParentFile().equals(dir)) throw new IOException("no playlist " + list);
        List<Map<String, Object>> items = new ArrayList<>();
        for (File f : streams(folder)) items.add(streamItem(base, f));
        return Map.of("name", list, "items", items);
    }

    private static Map<String, Object> stream(String base, String list, String fileName) throws IOException {
        File f = file(list, fileName);
        Map<String, Object> info = streamItem(base, f);
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("url", base + "/media?list=" + enc(list) + "&file=" + enc(fileName));
        video.put("resolution", Mp4.height(f) + "p");
        info.put("videoStreams", List.of(video));
        return info;
    }

    private static Map<String, Object> streamItem(String base, File f) throws IOException {
        String name = f.getName().substring(0, f.getName().length() - 4);
        int cut = name.indexOf(" - ");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("url", base + "/stream?list=" + enc(f.getParentFile().getName()) + "&file=" + enc(f.getName()));
        item.put("uploader", cut < 0 ? "" : name.substring(0, cut));
        item.put("duration", Mp4.durationSeconds(f));
        return item;
    }

    private static void media(HttpExchange ex, File f) throws IOException {
        byte[] all = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "video/mp4", all);
            return;
        }
        String[] se = range.substring(6).split("-", -1);
        int from = Integer.parseInt(se[0]);
        int to = se[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(se[1]), all.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(ex, 206, "video/mp4", Arrays.copyOfRange(all, from, to + 1));
    }

    private static File file(String list, String fileName) throws IOException {
        File f = new File(new File(dir, list), fileName);
        if (!f.isFile() || !f.getParentFile().getParentFile().equals(dir)) throw new IOException("no stream " + fileName);
        return f;
    }

    private static List<File> streams(File folder) {
        return sorted(folder.listFiles((d, n) -> n.endsWith(".mp4")));
    }

    private static List<File> sorted(File[] files) {
        List<File> l = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        l.sort(null);
        return l;
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json", new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
