/*
 * Routes each HTTP call by its exact path to a handler. serve merges the query string with a form
 * or JSON body, where body values win on a clash, and passes the access_token header along. It
 * wraps the handler's result, or an ApiError's code and message, in the JSON envelope and sends it
 * with HTTP status 200 even for an ApiError. The constructor fills the route table, and the other
 * API classes add their own routes to it. start must run before the chat_msgs routes are called,
 * since they read the xmpp field that start sets. Register and password reset each check an SMS
 * code stored under its purpose and phone key and remove it once used, and register and login each
 * hand out a fresh random token mapped to the user id.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's back end, which cannot be had: its HTTP API on 127.0.0.1:8092, answering
 * in the app's envelope {resultCode (1 = success), resultMsg, data}, and the agreement pages under
 * /h5/. State lives in memory: accounts by phone, access tokens, SMS codes (the code is handed
 * back in the reply, as a test back end does).
 * Run alone with {@code main}; the tests start it in-process with fresh state.
 */
public final class StubServer {
    public static final int HTTP_PORT = 8092;

    // Its own settings: what /config hands the app.
    static final String HOST = "127.0.0.1";
    static final String XMPP_DOMAIN = "mimessage.local";
    static final int XMPP_PORT = 5222;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>(); // by user id
    private final Map<String, String> phones = new ConcurrentHashMap<>(); // phone key -> user id
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // access token -> user id
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // purpose and phone key -> code
    private int nextUserId = 100001;
    private final int port;
    private final String baseUrl;
    private HttpServer http;
    XmppServer xmpp;
    private final ChatApi chatApi;
    public final HomeApi home;
    public final FriendSettings friendSettings;
    final Profiles profiles;
    final Map<String, Set<String>> roomMembers = new ConcurrentHashMap<>(); // room jid -> member user ids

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

    /** One call's parameters (query, form or JSON body) and its access token. */
    static final class Request {
        final Map<String, String> params;
        final String token;

        Request(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String get(String key) throws ApiError {
            String value = params.get(key);
            if (value == null || value.isEmpty()) throw new ApiError(0, "缺少参数 " + key);
            return value;
        }
    }

    static final class Account {
        final String userId;
        final String phone;
        String password;
        String nickName;

        Account(String userId, String phone, String password) {
            this.userId = userId;
            this.phone = phone;
            this.password = password;
            this.nickName = phone;
        }
    }

    public StubServer(int port) {
        this.port = port;
        baseUrl = "http://" + HOST + ":" + port + "/";
        routes.put("/config", request -> config());
        routes.put("/message/chat_msgs", request -> xmpp.chatMsgs(userIdOf(request.token), request.params.get("receiver")));
        routes.put("/message/chat_muc_msgs", request -> xmpp.roomMsgs(userIdOf(request.token), request.params.get("roomJid")));
        routes.put("/sendSms", this::sendSms);
        routes.put("/verify/smsCode", request -> {
            checkCode(request, "1".equals(request.params.get("type")));
            return null;
        });
        routes.put("/account/register", this::register);
        routes.put("/account/login", this::login);
        routes.put("/user/get", this::user);
        routes.put("/user/password/reset/v1", this::resetPassword);
        new Rooms(this, routes);
        chatApi = new ChatApi(this, routes);
        home = new HomeApi(this, baseUrl, routes);
        friendSettings = new FriendSettings(this, new Friends(this, routes), routes);
        profiles = new Profiles(this, routes);
        new Blacklist(this, routes);
        new Collections(this, routes);
        new RoomExtras(this, routes);
    }

    /** The user id of a session's access token, or null. */
    String userIdOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private static String phoneKey(Request request) throws ApiError {
        return request.params.getOrDefault("telephonePrefix", "86") + request.get("phone");
    }

    /** type 1 asks for a new account's code, any other type for an existing account's. */
    private Object sendSms(Request request) throws ApiError {
        String phone = phoneKey(request);
        boolean register = "1".equals(request.params.get("type"));
        if (register && phones.containsKey(phone)) throw new ApiError(0, "该手机号已注册");
        if (!register && !phones.containsKey(phone)) throw new ApiError(0, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(codeKey(request, register), code);
        return Map.of("code", code);
    }

    /** A code counts only for what it was asked for: a new account's (register) or an existing one's. */
    private static String codeKey(Request request, boolean register) throws ApiError {
        return (register ? "1:" : "2:") + phoneKey(request);
    }

    private void checkCode(Request request, boolean register) throws ApiError {
        if (!request.get("smsCode").equals(smsCodes.get(codeKey(request, register)))) throw new ApiError(0, "验证码错误");
    }

    private synchronized Object register(Request request) throws ApiError {
        checkCode(request, true);
        String phone = phoneKey(request);
        if (phones.containsKey(phone)) throw new ApiError(0, "该手机号已注册");
        Account account = new Account(String.valueOf(nextUserId++), phone, request.get("password"));
        accounts.put(account.userId, account);
        phones.put(phone, account.userId);
        smsCodes.remove(codeKey(request, true));
        return session(account);
    }

    private Object login(Request request) throws ApiError {
        Account account = accounts.get(phones.getOrDefault(phoneKey(request), ""));
        if (account == null || !account.password.equals(request.get("password"))) {
            throw new ApiError(0, "账号或密码错误");
        }
        return session(account);
    }

    /** A new access token for the account. */
    private Object session(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account.userId);
        return Map.of("userId", account.userId, "accessToken", token);
    }

    private Object user(Request request) throws ApiError {
        if (userIdOf(request.token) == null) throw new ApiError(1030101, "请重新登录");
        Account account = accounts.get(request.get("userId"));
        if (account == null) throw new ApiError(0, "用户不存在");
        return Map.of("userId", account.userId, "nickName", account.nickName, "account", account.phone);
    }

    private Object resetPassword(Request request) throws ApiError {
        Account account = accounts.get(phones.getOrDefault(phoneKey(request), ""));
        if (account == null) throw new ApiError(0, "该手机号未注册");
        checkCode(request, false);
        account.password = request.get("newPassword");
        smsCodes.remove(codeKey(request, false));
        return null;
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
        http.createContext("/h5/", this::page);
        chatApi.serveFiles(http);
        profiles.serveAvatars(http);
        http.start();
        xmpp = new XmppServer(this);
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (xmpp != null) xmpp.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) throw new ApiError(404, "no such path " + exchange.getRequestURI().getPath());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(body(exchange));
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

    /** The agreement and privacy pages that the app shows from its h5 URL. */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.endsWith("/about/agreement") ? "用户条款" : path.endsWith("/about/privacy") ? "隐私协议" : null;
        String html = title == null ? "<html><body>404</body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "的内容由本服务提供。</p></body></html>";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(title == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object body's members, or a form body's fields. */
    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (!text.startsWith("{")) return parse(text);
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return params;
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
        System.out.println("server stand-in: HTTP on " + HOST + ":" + HTTP_PORT + ", XMPP on port " + XMPP_PORT);
    }
}
