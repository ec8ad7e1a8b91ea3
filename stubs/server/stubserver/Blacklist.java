package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's blacklists: per user, the set of user ids they blacklisted.
 * /friends/blacklist lists them (as AttentionUser), /friends/blacklist/add and /delete take toUserId.
 */
final class Blacklist {
    private final StubServer server;
    private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>(); // user id -> blacklisted ids

    Blacklist(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/friends/blacklist", this::list);
        routes.put("/friends/blacklist/add", request -> {
            of(request).add(other(request));
            return null;
        });
        routes.put("/friends/blacklist/delete", request -> {
            if (!of(request).remove(request.get("toUserId"))) throw new StubServer.ApiError(0, "不在黑名单中");
            return null;
        });
    }

    /** The caller's own blacklist. */
    private Set<String> of(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请重新登录");
        return blacklists.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    private String other(StubServer.Request request) throws StubServer.ApiError {
        String toUserId = request.get("toUserId");
        if (!server.accounts.containsKey(toUserId)) throw new StubServer.ApiError(0, "用户不存在");
        return toUserId;
    }

    private Object list(StubServer.Request request) throws StubServer.ApiError {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : of(request)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("toUserId", id);
            user.put("toNickName", server.accounts.get(id).nickName);
            users.add(user);
        }
        return users;
    }
}
