package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's home-screen calls: the notice to all users (/notice/config), the newest
 * app version (/version/config/get/last), both from its own settings, and a one-to-one
 * conversation's pin and mute (/friends/update/OfflineNoPushMsg), kept per user and friend.
 */
public final class HomeApi {
    // Its settings. The notice: status 0 none, 1 banner and popup, 2 popup only.
    public String noticeId = "1";
    public int noticeStatus = 1;
    public String noticeContent = "欢迎使用，请文明聊天。";
    // The newest version: the app asks for an upgrade when versionNo is above its own.
    public String versionNo = "1.1.2";
    public String versionDesc = "修复已知问题";
    public int isForceUpdate = 0;

    private final String baseUrl;
    /** "userId/friendId" -> the friend's settings as the user set them: offlineNoPushMsg, openTopChatTime (and FriendSettings' remarkName, chatRecordTimeOut). */
    final Map<String, Map<String, Object>> friendSettings = new ConcurrentHashMap<>();

    HomeApi(StubServer server, String baseUrl, Map<String, StubServer.Route> routes) {
        this.baseUrl = baseUrl;
        routes.put("/notice/config", request -> notice());
        routes.put("/version/config/get/last", request -> version());
        routes.put("/friends/update/OfflineNoPushMsg", request -> {
            String userId = server.userIdOf(request.token);
            if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
            String friendId = request.get("toUserId");
            if (!server.accounts.containsKey(friendId)) throw new StubServer.ApiError(0, "用户不存在");
            boolean on = "1".equals(request.get("offlineNoPushMsg"));
            // type 0 mutes; any other type pins (the pin time, 0 when unpinned).
            Map<String, Object> settings = friendSettings(userId, friendId);
            if (!"0".equals(request.get("type"))) {
                settings.put("openTopChatTime", on ? System.currentTimeMillis() : 0L);
                return null;
            }
            settings.put("offlineNoPushMsg", on ? 1 : 0);
            return settings; // the friend's settings now (AttentionUser)
        });
    }

    /** The settings that userId keeps for friendId. */
    public Map<String, Object> friendSettings(String userId, String friendId) {
        return friendSettings.computeIfAbsent(userId + "/" + friendId, k -> new ConcurrentHashMap<>());
    }

    private Map<String, Object> notice() {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", noticeId);
        notice.put("status", noticeStatus);
        notice.put("content", noticeContent);
        return notice;
    }

    private Map<String, Object> version() {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionNo", versionNo);
        version.put("desc", versionDesc);
        version.put("isForceUpdate", isForceUpdate);
        version.put("address", baseUrl + "download/app-" + versionNo + ".apk");
        return version;
    }
}
