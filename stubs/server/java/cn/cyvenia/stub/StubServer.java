/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that answers each endpoint
 * the app calls under the paths of Constant.Comm (/ntsjlaborplatapp2/) and Constant.CommWater (/water/), computing each
 * answer from the form parameters and its data files in stubs/server/data. Each Api class of this package registers
 * the endpoints of one part of the app.
 */
package cn.cyvenia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String COMM_PATH = "/ntsjlaborplatapp2/";
    public static final String WATER_PATH = "/water/";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: the decoded form parameters in, the reply out (a String is sent as it is, anything else as JSON). */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    /** Static files the server serves itself (path below the root → bytes), e.g. images and the update package. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Request paths whose requests are dropped without an answer, as a lost connection drops them (cleared by reset). */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        registerAll();
        http.start();
    }

    private void registerAll() {
        AccountApi.register(this);
        MessageApi.register(this);
        HomeApi.register(this);
        AttendanceApi.register(this);
        WorkerApi.register(this);
        VideoApi.register(this);
        FacilityApi.register(this);
        WorkOrderApi.register(this);
    }

    /** Starts a server with fresh data on a free loopback port. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root address, as the app's setting "manageverson.server" takes it. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** path is what follows Constant.Comm, e.g. "rest/manageradmin/managerlogin". */
    public void route(String path, Handler handler) {
        routes.put(COMM_PATH + path, handler);
    }

    /** path is what follows Constant.CommWater, e.g. "getAllProjectTotal". */
    public void routeWater(String path, Handler handler) {
        routes.put(WATER_PATH + path, handler);
    }

    /** Forgets every change: the data files are read anew and the Apis' state is cleared. */
    public synchronized void reset() {
        data.clear();
        state.clear();
        files.clear();
        down.clear();
        registerAll();
    }

    /** Per-server state of the Apis that is not kept in a data tree (cleared by reset). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    /** The data file stubs/server/data/name, read once per server; callers may change the tree they get (state). */
    public synchronized JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(dataFile(n).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    static File dataFile(String name) {
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        return new File(dir, name);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (down.contains(path)) {
                return;
            }
            byte[] file = files.get(path);
            if (file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parseForm(readAll(ex.getRequestBody()));
            if (ex.getRequestURI().getRawQuery() != null) {
                params.putAll(parseForm(ex.getRequestURI().getRawQuery()));
            }
            Object reply;
            synchronized (this) {
                reply = handler.handle(params);
            }
            String text = reply instanceof String ? (String) reply : GSON.toJson(reply);
            send(ex, 200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** Runs the server alone on the given port (default 8870) until it is stopped. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8870);
        System.out.println("stub server at " + server.base());
    }
}
