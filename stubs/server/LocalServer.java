/*
 * Stands in for the app's backend servers (app.example, shop.example, portal.example, baoyue.example, api.example,
 * api.shop.example, baoyue.qbao.com): a small working replacement, with requests routed as /<HOST>/<PATH>.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/** The local server: HTTP routing, the served files (images, captchas, pages, APK) and the calls tests use. */
public class LocalServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Backend backend;
    private final File apk;

    private LocalServer(HttpServer http, Backend backend, File apk) {
        this.http = http;
        this.backend = backend;
        this.apk = apk;
    }

    /** Starts on 127.0.0.1:port (0 = a free port); apk is served as the release download, or null. */
    public static LocalServer start(int port, File apk) {
        System.setProperty("java.awt.headless", "true");
        try (Reader in = new InputStreamReader(LocalServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final LocalServer server = new LocalServer(http, new Backend(seed), apk);
            http.createContext("/", ex -> {
                try {
                    server.handle(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    server.send(ex, 500, "text/plain", new byte[0]);
                } finally {
                    ex.close();
                }
            });
            http.setExecutor(server.executor);
            http.start();
            System.out.println("LocalServer " + server.url());
            for (Seed.Task t : seed.tasks) System.out.println("QR https://baoyue.example" + Backend.SCAN + t.taskId);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to phone, or null. */
    public String sms(String phone) {
        synchronized (backend) {
            Backend.Expiring sms = backend.smsCodes.get(phone);
            return sms == null ? null : sms.value;
        }
    }

    /** The last captcha text issued for phone (a userName), or null. */
    public String captcha(String phone) {
        synchronized (backend) {
            return backend.captchas.get(phone);
        }
    }

    /** The live order with that trade number, or null. */
    public Order order(String outTradeNo) {
        synchronized (backend) {
            return backend.order(outTradeNo);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        int slash = raw.indexOf('/', 1);
        String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash), path = slash < 0 ? "/" : raw.substring(slash);
        String method = ex.getRequestMethod();
        boolean scan = path.contains(Backend.SCAN) && (method.equals("POST") || method.equals("GET"));
        if (scan || method.equals("POST")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, Object> reply = backend.call(scan ? Backend.SCAN : host + path, path,
                    form(new String(body, StandardCharsets.UTF_8)), session(ex.getRequestHeaders().get("Cookie")));
            if (reply == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET")) {
            file(ex, host, path);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void file(HttpExchange ex, String host, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        if (host.equals("baoyue.example") && dir.equals("/app/static/img/") && name.matches("[0-9a-fA-F]{6}\\.png")) {
            send(ex, 200, "image/png", solid(Integer.parseInt(name.substring(0, 6), 16)));
        } else if ((host.equals("app.example") || host.equals("portal.example")) && dir.equals("/app/captcha/") && name.endsWith(".png")) {
            String code;
            synchronized (backend) {
                code = backend.captchaImages.get(name.substring(0, name.length() - 4));
            }
            if (code == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", captchaPng(code));
        } else if (host.equals("portal.example") && dir.equals("/app/static/protocol/") && backend.seed.pages.containsKey(name)) {
            send(ex, 200, "text/html; charset=utf-8", backend.seed.pages.get(name).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("baoyue.example") && dir.equals("/app/static/task/") && name.matches("\\d{1,18}\\.html")
                && backend.task(Long.parseLong(name.substring(0, name.length() - 5))) != null) {
            Seed.Task t = backend.task(Long.parseLong(name.substring(0, name.length() - 5)));
            send(ex, 200, "text/html; charset=utf-8", taskPage(t).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("app.example") && dir.equals("/app/download/") && name.endsWith(".apk") && apk != null && apk.isFile()) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length());
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(apk.toPath(), out);
            }
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static String session(List<String> cookies) {
        if (cookies != null) for (String line : cookies) for (String part : line.split(";")) {
            if (part.trim().startsWith("session=")) return part.trim().substring(8);
        }
        return null;
    }

    static String taskPage(Seed.Task t) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(t.title))
                .append("</title></head><body><h2>").append(esc(t.title)).append("</h2>");
        for (String image : t.images) html.append("<img src=\"").append(image).append("\" width=\"100%\"/>");
        html.append("<p>").append(esc(t.introduction)).append("</p><p>时间：").append(esc(t.doTimeStr))
                .append("</p><p>地点：").append(esc(t.city + " " + t.address)).append("</p><p>费用：")
                .append(esc(t.amtStr + " " + t.payKindStr)).append("</p>").append(t.notice).append("</body></html>");
        return html.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static byte[] solid(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(355, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 355, 240);
        g.dispose();
        return png(image);
    }

    /** Draws the digits as 3x5 blocks, so no font is needed. */
    static byte[] captchaPng(String code) throws IOException {
        int cell = 6, width = 20 + code.length() * 4 * cell - cell;
        BufferedImage image = new BufferedImage(width, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, 50);
        g.setColor(new Color(0x1d3557));
        for (int i = 0; i < code.length(); i++) {
            String pattern = DIGITS[code.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                if (pattern.charAt(b) == '1') g.fillRect(10 + i * 4 * cell + b % 3 * cell, 10 + b / 3 * cell, cell, cell);
            }
        }
        g.dispose();
        return png(image);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** args: port [apkFile]. */
    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
    }
}
