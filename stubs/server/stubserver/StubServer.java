package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's back end, which cannot be had: its HTTP API on 127.0.0.1:8092, answering
 * in the app's envelope {resultCode (1 = success), resultMsg, data}. State lives in memory.
 * Run alone with {@code main}; the tests start it in-process with fresh state.
 */
public final class StubServer {
    public static final int HTTP_PORT = 8092;

    // Its own settings: what /config hands the app.
    static final String HOST = "127.0.0.1";
    static final String XMPP_DOMAIN = "mimessage.local";
    static final int XMPP_PORT = 5222;

    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final int port;
    private final String baseUrl;
    private HttpServer http;

    interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** A failed call: its code and message go into the envelope. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call's query and form parameters and its access token. */
    static final class Request {
        final Map<String, String> params;
        final String token;

        Request(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }
    }

    public StubServer(int port) {
        this.port = port;
        baseUrl = "http://" + HOST + ":" + port + "/";
        routes.put("/config", request -> config());
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("XMPPHost", HOST);
        config.put("XMPPDomain", XMPP_DOMAIN);
        config.put("tcpPort", String.valueOf(XMPP_PORT));
        config.put("xmppPingTime", 60);
        config.put("XMPPTimeout", 15);
        config.put("isOpenReceipt", 1);
        config.put("isOpenRegister", 1);
        config.put("isOpenSMSCode", 1);
        config.put("needRegditCode", 0);
        config.put("isOpenOnlineStatus", 1);
        config.put("isOpenCluster", 0);
        config.put("isOpenSecureChat", 0);
        config.put("address", "CN");
        config.put("downloadAvatarUrl", baseUrl);
        config.put("downloadUrl", baseUrl + "download/");
        config.put("uploadUrl", baseUrl + "upload/");
        config.put("ossUploadUrl", baseUrl + "upload/");
        config.put("ossDownloadUrl", baseUrl + "download/");
        config.put("h5Url", baseUrl + "h5/");
        config.put("webChatUrl", baseUrl + "web/");
        config.put("website", baseUrl);
        return config;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) throw new ApiError(404, "no such path " + exchange.getRequestURI().getPath());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            Object data = route.handle(new Request(params, exchange.getRequestHeaders().getFirst("access_token")));
            reply.put("resultCode", 1);
            reply.put("resultMsg", "成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("resultCode", e.code);
            reply.put("resultMsg", e.getMessage());
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        new StubServer(HTTP_PORT).start();
        System.out.println("server stand-in: HTTP on " + HOST + ":" + HTTP_PORT);
    }
}
