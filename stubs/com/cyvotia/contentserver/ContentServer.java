// Stand-in for the app's content server: a small working replacement serving feeds, files, login, message postage, usage sessions and live config from a data folder.
package com.cyvotia.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP server on 127.0.0.1 (port: property content.port, default 8390). Data folder: property content.data
 * (default stubs/data); received messages and sessions go to property content.out (default target/content-server).
 * The same routes over https on port content.https.port (default 8391), with a self-signed key made by keytool in content.out.
 */
public final class ContentServer {
    private static HttpServer server;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static Path data, out;
    private static final AtomicInteger seq = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content server on http://127.0.0.1:" + port() + "/ and https://127.0.0.1:" + httpsPort() + "/ (data " + data + ", out " + out + ")");
    }

    public static int port() {
        return Integer.getInteger("content.port", 8390);
    }

    public static int httpsPort() {
        return Integer.getInteger("content.https.port", 8391);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = Paths.get(System.getProperty("content.data", "stubs/data")).toAbsolutePath().normalize();
        out = Paths.get(System.getProperty("content.out", "target/content-server")).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort()), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        route("/feeds/", "GET", ex -> serve(ex, "feeds", tail(ex, "/feeds/")));
        route("/files/", "GET", ex -> serve(ex, "files", tail(ex, "/files/")));
        route("/config/", "GET", ex -> serve(ex, "config", tail(ex, "/config/").replaceFirst("(\\.json)?$", ".json")));
        route("/login", "POST", ContentServer::login);
        route("/message", "POST", ContentServer::message);
        route("/session", "GET", ContentServer::session);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[] {server, https}) {
            s.setExecutor(executor);
            s.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            https.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void route(String path, String method, Handler handler) {
        HttpHandler h = ex -> {
            try {
                if (!method.equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", method + " only");
                } else {
                    handler.handle(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        };
        server.createContext(path, h);
        https.createContext(path, h);
    }

    /** TLS with a self-signed key for 127.0.0.1, made with the JDK's keytool on first start. */
    private static SSLContext sslContext() throws IOException {
        Path store = out.resolve("https.p12");
        char[] pass = "changeit".toCharArray();
        try {
            if (!Files.exists(store)) {
                Files.createDirectories(out);
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "changeit",
                        "-alias", "content", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                        "-validity", "3650").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static String tail(HttpExchange ex, String prefix) {
        return ex.getRequestURI().getPath().substring(prefix.length());
    }

    /** Sends a file of the data folder's sub-folder dir, or 404. */
    private static void serve(HttpExchange ex, String dir, String name) throws IOException {
        Path base = data.resolve(dir), file = base.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(base) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found: " + name);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("xml", "application/rss+xml; charset=utf-8", "json", "application/json; charset=utf-8",
                "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "mp3", "audio/mpeg", "mp4", "video/mp4", "html", "text/html; charset=utf-8")
                .getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** Form username/password checked against users.properties: {"authenticated":true|false}. */
    private static void login(HttpExchange ex) throws IOException {
        Map<String, String> form = decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(data.resolve("users.properties").toFile())) {
            users.load(in);
        }
        String user = form.get("username"), password = form.get("password");
        boolean ok = user != null && password != null && password.equals(users.getProperty(user));
        send(ex, 200, "application/json", "{\"authenticated\":" + ok + "}");
    }

    /** Multipart message: fields saved to message.properties, file parts saved beside them. */
    private static void message(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = find(contentType, "boundary=\"?([^\";]+)");
        if (boundary == null) {
            send(ex, 400, "text/plain", "multipart/form-data expected");
            return;
        }
        byte[] body = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), ex.getRequestBody().readAllBytes());
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String id = System.currentTimeMillis() + "-" + seq.incrementAndGet();
        Path dir = out.resolve("messages").resolve(id);
        Files.createDirectories(dir);
        Properties fields = new Properties();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            String name = find(head, "name=\"([^\"]*)\""), fileName = find(head, "filename=\"([^\"]*)\"");
            int from = headEnd + 4;
            if (fileName != null) {
                String saved = name + "-" + Paths.get(fileName.isEmpty() ? "file" : fileName).getFileName();
                Files.write(dir.resolve(saved), Arrays.copyOfRange(body, from, next));
                fields.setProperty(name, saved);
            } else {
                String charset = find(head, "charset=([\\w.:-]+)");
                fields.setProperty(name, new String(body, from, next - from, Charset.forName(charset == null ? "UTF-8" : charset)));
            }
            pos = next;
        }
        try (Writer w = Files.newBufferedWriter(dir.resolve("message.properties"), StandardCharsets.UTF_8)) {
            fields.store(w, "POST /message");
        }
        if (fields.getProperty("message", "").trim().isEmpty()) {
            send(ex, 400, "application/json", "{\"stored\":false,\"error\":\"message missing\"}");
        } else {
            send(ex, 200, "application/json", "{\"stored\":true,\"id\":\"" + id + "\"}");
        }
    }

    /** Usage session: 200 when k is the upper-case hex MD5 of salt + udid + app, else 403. */
    private static void session(HttpExchange ex) throws Exception {
        Map<String, String> q = decode(ex.getRequestURI().getRawQuery());
        String udid = q.getOrDefault("udid", ""), app = q.getOrDefault("app", "");
        String salt = System.getProperty("content.salt", "YOUR_SESSION_SALT");
        StringBuilder k = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((salt + udid + app).getBytes(StandardCharsets.UTF_8))) {
            k.append(String.format("%02X", b));
        }
        if (!k.toString().equals(q.get("k"))) {
            send(ex, 403, "text/plain", "bad signature");
            return;
        }
        Files.createDirectories(out);
        Files.writeString(out.resolve("sessions.log"), udid + " " + app + " " + q.get("build") + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        send(ex, 200, "text/plain", "ok");
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
