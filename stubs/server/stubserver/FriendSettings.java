package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server stand-in's settings of a friendship and what goes with it: a friend's settings as the
 * user keeps them (/friends/get; friends/remark sets remarkName, /friends/update chatRecordTimeOut in
 * days, beside HomeApi's offlineNoPushMsg and openTopChatTime), deleting a friend for both
 * (/friends/delete), emptying a one-to-one conversation for the caller or for both
 * (/message/emptyMyMsg, delete 1 for both) and the reports of users and rooms (/user/report).
 */
public final class FriendSettings {
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();

    private final StubServer server;

    FriendSettings(StubServer server, Friends friends, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/friends/get", request -> view(me(request), other(request)));
        routes.put("/friends/remark", request -> {
            server.home.friendSettings(me(request), other(request)).put("remarkName", request.params.getOrDefault("remarkName", ""));
            return null;
        });
        routes.put("/friends/update", request -> {
            double days = Double.parseDouble(request.get("chatRecordTimeOut"));
            server.home.friendSettings(me(request), other(request)).put("chatRecordTimeOut", days);
            return null;
        });
        routes.put("/friends/delete", request -> {
            String me = me(request), other = other(request);
            if (!Friends.of(friends.friends, me).remove(other)) throw new StubServer.ApiError(0, "对方不是你的好友");
            Friends.of(friends.friends, other).remove(me);
            return null;
        });
        routes.put("/message/emptyMyMsg", request -> {
            server.xmpp.empty(me(request), other(request), "1".equals(request.params.get("delete")));
            return null;
        });
        routes.put("/user/report", request -> {
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("userId", me(request));
            report.put("type", Integer.parseInt(request.get("type")));
            report.put("toUserId", request.get("toUserId"));
            report.put("reason", Integer.parseInt(request.get("reason")));
            reports.add(report);
            return null;
        });
    }

    /** AttentionUser: the other user as the caller keeps them. */
    private Map<String, Object> view(String me, String other) {
        Map<String, Object> user = new LinkedHashMap<>(server.home.friendSettings(me, other));
        user.put("toUserId", other);
        user.put("toNickName", server.accounts.get(other).nickName);
        return user;
    }

    private String me(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        return userId;
    }

    private String other(StubServer.Request request) throws StubServer.ApiError {
        String toUserId = request.get("toUserId");
        if (!server.accounts.containsKey(toUserId)) throw new StubServer.ApiError(0, "用户不存在");
        return toUserId;
    }
}
