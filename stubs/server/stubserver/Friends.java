package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's friends: user search (/nearby/user), friend requests
 * (/friends/attention/add) and agreeing to one (/friends/add). Per user, in memory: the friends,
 * and the users whose requests wait for an answer.
 */
final class Friends {
    final Map<String, Set<String>> friends = new ConcurrentHashMap<>(); // user id -> friend ids
    final Map<String, Set<String>> requests = new ConcurrentHashMap<>(); // user id -> ids of the users asking

    private final StubServer server;

    Friends(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/nearby/user", this::search);
        routes.put("/friends/attention/add", this::add);
        routes.put("/friends/add", this::agree);
    }

    /** The set of the user in the map, made empty on first use. */
    static Set<String> of(Map<String, Set<String>> map, String userId) {
        return map.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** The other users whose nickname or phone holds "nickName"; status 2 for a friend of mine. */
    private List<Map<String, Object>> search(StubServer.Request request) throws StubServer.ApiError {
        String me = me(request), keyword = request.get("nickName");
        List<Map<String, Object>> users = new ArrayList<>();
        for (StubServer.Account account : server.accounts.values()) {
            if (account.userId.equals(me) || !(account.nickName.contains(keyword) || account.phone.contains(keyword))) continue;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", account.userId);
            user.put("nickName", account.nickName);
            user.put("account", account.phone);
            user.put("status", of(friends, me).contains(account.userId) ? 2 : 0);
            users.add(user);
        }
        return users;
    }

    /** Asks toUserId to be my friend: type 1, the request waits for an answer; type 2 if we already are. */
    private synchronized Map<String, Object> add(StubServer.Request request) throws StubServer.ApiError {
        String me = me(request), to = request.get("toUserId");
        if (to.equals(me) || !server.accounts.containsKey(to)) throw new StubServer.ApiError(0, "用户不存在");
        if (of(friends, me).contains(to)) return Map.of("type", 2);
        of(requests, to).add(me);
        return Map.of("type", 1);
    }

    /** Agrees to the request of toUserId: we become friends of each other. */
    private synchronized Object agree(StubServer.Request request) throws StubServer.ApiError {
        String me = me(request), from = request.get("toUserId");
        if (!of(requests, me).remove(from)) throw new StubServer.ApiError(0, "没有该好友的申请");
        of(friends, me).add(from);
        of(friends, from).add(me);
        return null;
    }

    private String me(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        return userId;
    }
}
