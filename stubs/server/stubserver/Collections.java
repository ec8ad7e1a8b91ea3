package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server stand-in's collections: /user/emoji/add keeps each entry of "emoji" (a JSON array of
 * {type, msg, msgId, ...}) for the caller, /user/collection/list gives them back newest first,
 * /user/emoji/delete removes one by "emojiId".
 */
final class Collections {
    private final StubServer server;
    private final Gson gson = new Gson();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>(); // by user id

    Collections(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/user/emoji/add", this::add);
        routes.put("/user/collection/list", request -> {
            List<JsonObject> list = new ArrayList<>(mine(request));
            java.util.Collections.reverse(list);
            return list;
        });
        routes.put("/user/emoji/delete", request -> {
            String emojiId = request.get("emojiId");
            if (!mine(request).removeIf(e -> e.get("emojiId").getAsString().equals(emojiId))) {
                throw new StubServer.ApiError(0, "收藏不存在");
            }
            return null;
        });
    }

    private Object add(StubServer.Request request) throws StubServer.ApiError {
        List<JsonObject> mine = mine(request);
        for (JsonObject entry : gson.fromJson(request.get("emoji"), JsonObject[].class)) {
            entry.addProperty("emojiId", String.valueOf(nextId.getAndIncrement()));
            entry.addProperty("createTime", System.currentTimeMillis());
            mine.add(entry);
        }
        return null;
    }

    private synchronized List<JsonObject> mine(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        return collections.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }
}
