package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: a JDK HttpServer on a free loopback port, data in memory.
 * Every path the app's RequestManagers send is an Api registered by path; the reply is
 * {"status":200,"msg":"ok","data":...}, {"status":204} when there is nothing, or
 * {"status":400,"msg":...} on a refusal. Stored files are served under /files/.
 */
public class StubServer {
    public interface Api {
        Object handle(Req req) throws Failure;
    }

    /** A refusal; its message reaches the app's onFailure. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** Returned by an Api when there is nothing to answer (status 204). */
    public static final Object NO_DATA = new Object();

    /** One request: its text params and its uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<Upload>> files = new HashMap<>();

        public String param(String name) throws Failure {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure("缺少参数 " + name);
            }
            return value;
        }

        public String opt(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) throws Failure {
            String value = opt(name, null);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Failure("参数错误 " + name);
            }
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    public final Data data;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        data = new Data(this);
        Modules.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address, e.g. http://127.0.0.1:PORT, for the app.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** The Api now serving the path, so a test can wrap it. */
    public Api api(String path) {
        return apis.get(path);
    }

    /** Keeps a file and returns the URL that serves it. */
    public String storeFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] body = files.get(path.substring(7));
                send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
                return;
            }
            Req req = new Req();
            parseQuery(exchange.getRequestURI().getRawQuery(), req);
            parseBody(exchange, req);
            Api api = apis.get(path.substring(1));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (api == null) {
                reply.put("status", 404);
                reply.put("msg", "没有这个接口: " + path);
            } else {
                try {
                    Object result;
                    synchronized (data) {
                        result = api.handle(req);
                    }
                    if (result == NO_DATA) {
                        reply.put("status", 204);
                        reply.put("msg", "暂无数据");
                    } else {
                        reply.put("status", 200);
                        reply.put("msg", "ok");
                        reply.put("data", result);
                    }
                } catch (Failure f) {
                    reply.put("status", 400);
                    reply.put("msg", f.getMessage());
                }
            }
            send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseQuery(String raw, Req req) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange exchange, Req req) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9), req);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                req.files.computeIfAbsent(name, k -> new ArrayList<>())
                        .add(new Upload(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
