package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's chat calls: /message/deleteMsg (delete 1 takes the message out of the
 * caller's archive; delete 2 withdraws the caller's own message from the archive), and the
 * files: a POST to /upload/?userId&name stores the body (an empty one is refused) and answers
 * data.url, where GET /download/ serves it; one of type 3 (userId a room jid) is also that room's avatar.
 */
final class ChatApi {
    private final StubServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // by "id/name"

    ChatApi(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/message/deleteMsg", this::deleteMsg);
    }

    private Object deleteMsg(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        String messageId = request.get("messageId");
        if ("2".equals(request.params.get("delete")) && !server.xmpp.unarchive(messageId, userId)) {
            throw new StubServer.ApiError(0, "只能撤回自己发送的消息");
        }
        if ("1".equals(request.params.get("delete"))) server.xmpp.hide(messageId, userId);
        return null;
    }

    void serveFiles(HttpServer http) {
        http.createContext("/upload/", this::upload);
        http.createContext("/download/", this::download);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) query.put(kv[0], java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String reply;
        if (!"POST".equals(exchange.getRequestMethod()) || query.get("name") == null) {
            reply = "{\"resultCode\":0,\"resultMsg\":\"缺少文件\"}";
        } else {
            String key = UUID.randomUUID().toString().replace("-", "") + "/" + query.get("name");
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (body.length == 0) {
                reply = "{\"resultCode\":0,\"resultMsg\":\"文件为空\"}";
            } else {
                files.put(key, body);
                if ("3".equals(query.get("type"))) server.profiles.avatars.put(query.get("userId"), body);
                String url = "http://" + StubServer.HOST + ":" + exchange.getLocalAddress().getPort() + "/download/" + key;
                reply = "{\"resultCode\":1,\"resultMsg\":\"成功\",\"data\":{\"url\":\"" + url + "\"}}";
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring("/download/".length()));
        if (file == null) send(exchange, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, "application/octet-stream", file);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
