// Stands in for the app's servers, which can't be reached: one small server on 127.0.0.1 that
// answers every endpoint the code calls, HTTP on port 80 for all the *.example hosts and HTTPS on
// port 443 for portal.academy.example, in the format the code parses, computing each answer from
// its own data (SeedData, changed by the calls) and the request. Runs reach it through
// -Djdk.net.hosts.file=stubs/hosts and trust its key with -Djavax.net.ssl.trustStore=target/stub/ks.p12
// (password changeit, made by the pom's stub-keystore step; -Dstub.keystore=<file> to use another).
// Tests call StubServer.start(); a manual run (as root): java -cp <classes> stubs.server.StubServer
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private StubServer() {
    }

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    /** One request: host without port, path, query and form fields (names case-insensitive), uploaded files. */
    static final class Req {
        String method, host, path, range;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, byte[]> files = new LinkedHashMap<>();

        /** the field, trimmed; "" when absent */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static Resp text(String body) {
        return new Resp("text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(String body) {
        return new Resp("text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Resp xml(Object body) {
        return new Resp("text/xml; charset=UTF-8", Fmt.xml(body).getBytes(StandardCharsets.UTF_8));
    }

    static Resp json(Object body) {
        return new Resp("application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Resp notFound() {
        Resp r = text("not found");
        r.status = 404;
        return r;
    }

    /** the bytes, or the part a "Range: bytes=a-b" header asks for */
    static Resp ranged(Req req, String type, byte[] all) {
        Resp r = new Resp(type, all);
        r.headers.put("Accept-Ranges", "bytes");
        if (req.range != null && req.range.startsWith("bytes=")) {
            String[] ab = req.range.substring(6).split("-", -1);
            int from = ab[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
            int to = ab[0].isEmpty() || ab[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(ab[1]), all.length - 1);
            if (from > to) {
                r = text("");
                r.status = 416;
                r.headers.put("Content-Range", "bytes */" + all.length);
                return r;
            }
            r.body = java.util.Arrays.copyOfRange(all, from, to + 1);
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        return r;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Map<String, Handler> PREFIXES = new LinkedHashMap<>();
    private static final Object LOCK = new Object();
    static Data data = SeedData.create();
    private static HttpServer http;
    private static HttpsServer https;

    /** one handler for each "host/path" (matched without regard to case) */
    static void route(Handler h, String... hostPaths) {
        for (String hp : hostPaths) {
            ROUTES.put(hp.toLowerCase(), h);
        }
    }

    /** one handler for every path under "host/prefix/" */
    static void prefix(Handler h, String hostPathPrefix) {
        PREFIXES.put(hostPathPrefix.toLowerCase(), h);
    }

    static {
        AccountApi.register();
        CourseApi.register();
        ExamApi.register();
        FaqApi.register();
        ShopApi.register();
    }

    /** Starts both servers once; a port this JVM already holds counts as started. */
    public static synchronized void start() {
        try {
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                http.createContext("/", StubServer::serve);
                http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
                http.start();
            }
        } catch (BindException e) {
            System.err.println("stub server: port 80 already bound, taken as running");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            if (https == null) {
                String file = System.getProperty("stub.keystore", "target/stub/ks.p12");
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(new File(file))) {
                    ks.load(in, "changeit".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "changeit".toCharArray());
                jdkTlsTables();
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                https.createContext("/", StubServer::serve);
                https.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
                https.start();
            }
        } catch (BindException e) {
            System.err.println("stub server: port 443 already bound, taken as running");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Under Robolectric the first security provider is Conscrypt, whose EC parameters reject the
     * binary curves the JDK's TLS lists when it first builds its tables (the server's handshake then
     * dies): have them built once with the JDK's own providers.
     */
    private static void jdkTlsTables() throws Exception {
        Provider first = Security.getProviders()[0];
        boolean foreign = !first.getName().startsWith("SUN");
        if (foreign) {
            Security.removeProvider(first.getName());
        }
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            ctx.createSSLEngine();
        } finally {
            if (foreign) {
                Security.insertProviderAt(first, 1);
            }
        }
    }

    /** Puts the data back to the seed (users, purchases, questions, scores... as at the start). */
    public static void reset() {
        synchronized (LOCK) {
            data = SeedData.create();
        }
    }

    /** what the statistics calls sent (feedback, base info, tokens, use times), "report" naming the call */
    public static List<Map<String, String>> reports() {
        synchronized (LOCK) {
            return new ArrayList<>(data.reports);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stub server on 127.0.0.1:80 and :443");
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    private static void serve(HttpExchange ex) {
        try {
            Req req = read(ex);
            String key = (req.host + req.path).toLowerCase();
            Handler h = ROUTES.get(key);
            for (Map.Entry<String, Handler> e : PREFIXES.entrySet()) {
                if (h == null && key.startsWith(e.getKey())) {
                    h = e.getValue();
                }
            }
            if (h == null && key.matches(".*\\.(gif|jpe?g|png)")) {
                h = StubServer::image;
            }
            Resp resp;
            synchronized (LOCK) {
                resp = h == null ? notFound() : h.handle(req);
            }
            ex.getResponseHeaders().set("Content-Type", resp.type);
            for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            ex.getResponseBody().write(resp.body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getPath();
        r.range = ex.getRequestHeaders().getFirst("Range");
        fields(r, ex.getRequestURI().getRawQuery(), "UTF-8");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            fields(r, new String(body, StandardCharsets.ISO_8859_1), charset);
        }
        return r;
    }

    private static void fields(Req r, String raw, String charset) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(Fmt.urlDecode(k, charset), Fmt.urlDecode(v, charset));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                r.files.put(file, bytes);
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    /** any picture the app's pages refer to: a small one drawn in a colour of its own path */
    private static Resp image(Req r) throws Exception {
        String ext = r.path.substring(r.path.lastIndexOf('.') + 1).toLowerCase();
        String format = ext.equals("jpeg") ? "jpg" : ext;
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color((r.host + r.path).hashCode() & 0xffffff).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, x < 2 || y < 2 || x > 61 || y > 45 ? 0x333333 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return new Resp(format.equals("jpg") ? "image/jpeg" : "image/" + format, out.toByteArray());
    }

    /** the items numbered from (1-based) to to, both counted */
    static <T> List<T> rows(List<T> all, String from, String to) {
        int a = from.isEmpty() ? 1 : Math.max(1, Integer.parseInt(from));
        int b = to.isEmpty() ? all.size() : Math.min(all.size(), Integer.parseInt(to));
        return a > b ? new ArrayList<T>() : new ArrayList<T>(all.subList(a - 1, b));
    }
}
