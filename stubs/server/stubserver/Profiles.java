package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's profiles: /user/update (the nickname), the privacy settings (/user/settings,
 * /user/settings/update) and the avatars: a POST of the picture under /avatar/ with the access token keeps it
 * as the user's, and GET /avatar/o|t/<userId % 10000>/<userId>.jpg (the config's avatar heads) gives it back;
 * a room's avatar (an upload of type 3, see ChatApi) is served under /avatar_group/o|t/<roomJid>.jpg.
 */
final class Profiles {
    private final StubServer server;
    private final Map<String, Settings> settings = new ConcurrentHashMap<>(); // by user id
    final Map<String, byte[]> avatars = new ConcurrentHashMap<>(); // by user id, or room jid for a room's

    /** PrivacySetting: friendFromList holds the ways one may add me (1 to 5), comma-separated. */
    static final class Settings {
        int isTyping = 1, beInvitedJoinRoom = 1, showLastLoginTime, multipleDevices;
        String friendFromList = "1,2,3,4,5";

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("isTyping", isTyping);
            json.put("beInvitedJoinRoom", beInvitedJoinRoom);
            json.put("showLastLoginTime", showLastLoginTime);
            json.put("multipleDevices", multipleDevices);
            List<Integer> ways = new ArrayList<>();
            for (String way : friendFromList.split(",")) if (!way.isEmpty()) ways.add(Integer.parseInt(way.trim()));
            json.put("friendFromListArray", ways);
            return json;
        }
    }

    Profiles(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/user/update", request -> {
            String nickName = request.params.get("nickName");
            if (nickName != null && nickName.isBlank()) throw new StubServer.ApiError(0, "昵称不能为空");
            if (nickName != null) me(request).nickName = nickName.trim();
            return null;
        });
        routes.put("/user/settings", request -> {
            me(request);
            String userId = request.get("userId");
            if (!server.accounts.containsKey(userId)) throw new StubServer.ApiError(0, "用户不存在");
            return settingsOf(userId).toJson();
        });
        routes.put("/user/settings/update", this::updateSettings);
    }

    private StubServer.Account me(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请重新登录");
        return server.accounts.get(userId);
    }

    private Settings settingsOf(String userId) {
        return settings.computeIfAbsent(userId, k -> new Settings());
    }

    /** Each given key changes; the reply is the user with the settings. */
    private Object updateSettings(StubServer.Request request) throws StubServer.ApiError {
        StubServer.Account account = me(request);
        Settings s = settingsOf(account.userId);
        Map<String, String> p = request.params;
        try {
            if (p.containsKey("isTyping")) s.isTyping = Integer.parseInt(p.get("isTyping"));
            if (p.containsKey("beInvitedJoinRoom")) s.beInvitedJoinRoom = Integer.parseInt(p.get("beInvitedJoinRoom"));
            if (p.containsKey("showLastLoginTime")) s.showLastLoginTime = Integer.parseInt(p.get("showLastLoginTime"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(0, "参数错误");
        }
        if (p.containsKey("friendFromList")) s.friendFromList = p.get("friendFromList");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", account.userId);
        user.put("nickName", account.nickName);
        user.put("account", account.phone);
        user.put("settings", s.toJson());
        return user;
    }

    void serveAvatars(HttpServer http) {
        http.createContext("/avatar/", this::avatar);
        http.createContext("/avatar_group/", this::avatar);
    }

    /** A POST (with the access token) keeps the picture as the user's avatar; a GET gives it back. */
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String userId = server.userIdOf(exchange.getRequestHeaders().getFirst("access_token"));
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (userId == null) status = 401;
            else if (body.length == 0) status = 400;
            else avatars.put(userId, body);
            body = new byte[0];
        } else {
            String path = exchange.getRequestURI().getPath();
            body = avatars.get(path.substring(path.lastIndexOf('/') + 1).replace(".jpg", ""));
            if (body == null) {
                body = new byte[0];
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
