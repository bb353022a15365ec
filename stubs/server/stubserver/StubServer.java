/*
 * Stand-in for the app's servers (the MA BaaS APIs, the push server, the custom APIs), which can't be
 * had here. One small HTTP server on 127.0.0.1 that holds its own data and does the real work on it.
 * The app reaches it through the setting NetworkClientSettings.apiServer (system property
 * "ma.api.server"): every request is sent here with its original host as the first path segment,
 * e.g. POST http://127.0.0.1:PORT/api.example/api/prod/1/get_point_history_total.
 * Each part registers its endpoints in its own class (see install()).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {

    /** One received request: host and path as the app sent them, the body and the form or query fields. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String body;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parseForm(query, params);
            if (body != null && !body.isEmpty() && !body.trim().startsWith("{") && !body.trim().startsWith("[")) {
                parseForm(body, params);
            }
        }

        /** The JSON body, or an empty object. */
        public JsonObject json() {
            if (body == null || body.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The last path segment, e.g. "get_point_history_total". */
        public String endpoint() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        private static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i <= 0) continue;
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** An answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object o) {
            return new Response(200, "application/json; charset=utf-8", o instanceof String ? (String) o : GSON.toJson(o));
        }

        public static Response error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", status);
            o.addProperty("error_message", message);
            return new Response(status, "application/json; charset=utf-8", GSON.toJson(o));
        }
    }

    public interface Handler {
        /** Returns null when the request is not one of this handler's. */
        Response handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();
    /** Every request received, in order, for tests to look at. */
    public final CopyOnWriteArrayList<Request> received = new CopyOnWriteArrayList<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        install();
    }

    /** Each part's endpoints. */
    private void install() {
        StampStub.install(this);
        ShellStub.install(this);
        PushStub.install(this);
        CustomStub.install(this);
        CouponStub.install(this);
        MessagingStub.install(this);
        shop = ShopStub.install(this);
    }

    /** The shop, check-in and point data (favourites, check-ins) for tests to look at. */
    public ShopStub shop;
    /** The app shell's data: devices, members, released app versions. */
    public ShellStub shell;

    public void register(Handler handler) {
        handlers.add(handler);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the setting "ma.api.server". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        String[] parts = raw.split("/", 3);
        String host = parts.length > 1 ? parts[1] : "";
        String path = "/" + (parts.length > 2 ? URLDecoder.decode(parts[2], StandardCharsets.UTF_8) : "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawQuery(), body);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        received.add(request);
        Response response = null;
        try {
            for (Handler h : handlers) {
                response = h.handle(request);
                if (response != null) break;
            }
            if (response == null) response = Response.error(404, "no such endpoint: " + host + path);
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub server on " + s.url());
    }
}
