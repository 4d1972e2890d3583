// Stand-in for the app's REST backend (the server behind ApiService), which is a whole server and is not rebuilt.
// A plain HTTP server on loopback: it answers each path with the JSON that the run gives it (a file <path>.json in a
// data folder, or answer(path, json)), answers {"code":10001,"message":""} where it was given nothing, and records
// every request (method, path, fields) so that a run can read what the app sent. No business logic.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStub {
    public static final String NOTHING = "{\"code\":10001,\"message\":\"\"}";

    /** One request as the app sent it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> fields;
        public final String body;

        Call(String method, String path, Map<String, String> fields, String body) {
            this.method = method;
            this.path = path;
            this.fields = fields;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Call> calls = new ArrayList<>();

    private BackendStub(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
            Map<String, String> fields = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), fields);
            String body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) parse(body, fields);
            synchronized (calls) {
                calls.add(new Call(exchange.getRequestMethod(), path, fields, body));
            }
            byte[] out = answerFor(path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Starts a stand-in that answers from dataDir (may be null) and points the app at it. */
    public static BackendStub start(File dataDir) throws IOException {
        BackendStub stub = new BackendStub(dataDir);
        System.setProperty("api.base.url", stub.baseUrl());
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Answers path (as written in ApiService, e.g. doctor/auth/login) with json from now on. */
    public BackendStub answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** Forgets what the run gave and what was recorded, so a run starts afresh. */
    public void reset() {
        answers.clear();
        synchronized (calls) {
            calls.clear();
        }
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last request to path, or null. */
    public Call last(String path) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private String answerFor(String path) throws IOException {
        String given = answers.get(path);
        if (given != null) return given;
        File file = dataDir == null ? null : new File(dataDir, path + ".json");
        if (file != null && file.isFile()) return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return NOTHING;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
