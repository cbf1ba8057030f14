// Part of the replacement of the app's backend (stubs/backend): the HTTP side. Answers
// POST androidui/<Name>.do (JSON body, or multipart with parts "json" and "tupian") routed on
// the path and "action", serves www/ (pages, pictures, the update file), the uploaded pictures
// and the pages behind clickUrl (app_wap/info.htm?aId=...). State lives in memory (Store).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a JDK HttpServer on the loopback address, using daemon worker threads, and sends every
 * request through handle. Paths under androidui ending in .do go to api. api turns the body
 * (multipart, JSON text or form fields) into a request object, looks up the Store method by
 * "name/action" and wraps that method's Reply in a JSON envelope. Paths under /upload/ return
 * stored bytes, and info.htm shows the lines from Store.page as escaped HTML. Any other path is
 * read from www, but only if its normalized form is still inside that folder. Runtime errors
 * become a 500 reply, and the finally block closes the exchange whatever happens.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 18024;
    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?;\\s*name=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Path www;

    private BackendServer(int port, Path dir) throws IOException {
        store = new Store(dir.resolve("data"));
        www = dir.resolve("www").toAbsolutePath().normalize();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) with fresh state read from
     * stubs/backend/data (relative to the working directory, or under -Dbackend.dir=.../stubs/backend).
     */
    public static BackendServer start(int port) {
        Path dir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
        try {
            return new BackendServer(port, dir);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stub could not start on port " + port + " from " + dir.toAbsolutePath(), e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live settings "splashAd", "notice", "update" or "fg5"; changes show in the next answers. */
    public JsonObject settings(String name) {
        synchronized (store) {
            return store.settings(name);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stub listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
            if (path.contains("/androidui/") && path.endsWith(".do")) {
                api(ex, path.substring(path.lastIndexOf('/') + 1, path.length() - 3), base);
            } else if (path.startsWith("/upload/")) {
                byte[] b = store.uploads.get(path.substring(1));
                if (b == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", b);
            } else if (path.equals("/app_wap/info.htm")) {
                infoPage(ex, query(ex.getRequestURI().getRawQuery()).getOrDefault("aId", ""));
            } else {
                Path f = www.resolve(path.substring(1)).normalize();
                if (!f.startsWith(www) || !Files.isRegularFile(f))
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>404 页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(f.getFileName().toString()), Files.readAllBytes(f));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, String base) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject req;
        byte[] tupian = null;
        try {
            if (type.toLowerCase().startsWith("multipart/")) {
                Map<String, byte[]> parts = multipart(body, type);
                req = parts.containsKey("json") ? parse(new String(parts.get("json"), StandardCharsets.UTF_8)) : new JsonObject();
                tupian = parts.get("tupian");
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) req = parse(text);
                else { // a form post (json=... or plain fields) is accepted too
                    Map<String, String> q = query(text);
                    req = q.containsKey("json") ? parse(q.get("json")) : new JsonObject();
                    if (!q.containsKey("json")) q.forEach(req::addProperty);
                }
            }
        } catch (RuntimeException bad) {
            reply(ex, Store.Reply.fail("请求数据格式错误"));
            return;
        }
        String action = Store.s(req, "action");
        Store.Reply r = switch (name + "/" + action) {
            case "AppGetSplashAd_0/getSplashAd_0" -> store.setting("splashAd", base);
            case "AppGetNotice_01/getNotice_01" -> store.setting("notice", base);
            case "AppCheckUpdate_1/checkUpdate_1" -> store.setting("update", base);
            case "AppGetFg5Data_5/getFg5Data_5" -> store.setting("fg5", base);
            case "AppPostRegLoginInfo_8/postUserOpenLoginInfo_8" -> store.openLogin(req, base);
            case "AppPostRegLoginInfo_8/postLoginInfoGetToken_8_1" -> store.relogin(req, base);
            case "AppPostUserInfoData_10/postUserInfoData_10" -> store.changeUserInfo(req, tupian, base);
            case "AppPostUserInfoData_10/postLogoutInfo_10" -> store.logout(req);
            case "AppPostUserInfoData_10/postUnRegInfo_10" -> store.unregister(req);
            case "AppGetFg1Data_2/getFg1Data_2" -> store.tab1(base);
            case "AppGetFg1Data_15/getFg1Data_15forWeather" -> store.weather(req, base);
            case "AppGetFg1Data_15/getFg1Data_15ProvinceCityList" -> store.provinceCityList();
            case "AppGetFg2Data_3/getFg2Data_3" -> store.tabList("2", req, base);
            case "AppGetFg3Data_4/getFg3Data_4" -> store.tabList("3", req, base);
            case "AppGetFg4Data_5/getFg4Data_5" -> store.tab4(req, base);
            case "AppPostLike_12/postLike_12" -> store.like(req);
            case "AppPostComment_6/postComment_6" -> store.comment(req);
            case "AppPostFeedback_11/postFeedback_11" -> store.feedback(req);
            case "AppEditInfoListData_14/getEditInfoList_13" -> store.myList(req, base);
            case "AppEditInfoData_13/delMyInfo_13" -> store.deleteMine(req);
            case "AppPostInfoData_7/postInfoData_7" -> store.publish(req, tupian);
            default -> Store.Reply.fail("未知的请求：" + name + " / " + action);
        };
        reply(ex, r);
    }

    /** The envelope {"code","msg","json"}: json is the payload as JSON text ("" on failure). */
    private static void reply(HttpExchange ex, Store.Reply r) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("code", r.code());
        env.addProperty("msg", r.msg());
        env.addProperty("json", r.json() == null ? "" : r.json().toString());
        send(ex, 200, "application/json;charset=UTF-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject parse(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String file) {
        String f = file.toLowerCase();
        if (f.endsWith(".htm") || f.endsWith(".html")) return "text/html; charset=utf-8";
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        if (f.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (f.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The parts of a multipart/form-data body by name (file parts with or without a Content-Type). */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) throw new IllegalArgumentException("multipart without boundary");
        byte[] delim = ("--" + b.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int head = indexOf(body, blank, start);
            if (head >= 0 && head < end) {
                Matcher n = PART_NAME.matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
                if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(body, head + blank.length, end));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The page behind a clickUrl: a post, a solar term or an ad banner, as plain HTML. */
    private void infoPage(HttpExchange ex, String aId) throws IOException {
        String[] lines = store.page(aId);
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<!-- Part of the replacement of the app's backend (stubs/backend): generated page. -->\n")
                .append("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>");
        if (lines == null) {
            h.append("信息不存在</title></head><body><p>该信息不存在或已被删除</p></body></html>");
            send(ex, 404, "text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        h.append(esc(lines[0])).append("</title></head><body><h2>").append(esc(lines[0])).append("</h2>\n");
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].startsWith("IMG:")) h.append("<img style=\"max-width:100%\" src=\"").append(esc(Store.abs("/", lines[i].substring(4)))).append("\">\n");
            else if (!lines[i].isEmpty()) h.append("<p>").append(esc(lines[i])).append("</p>\n");
        }
        send(ex, 200, "text/html; charset=utf-8", h.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
