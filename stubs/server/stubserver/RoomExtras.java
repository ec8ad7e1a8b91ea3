package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server stand-in's room invitations and notices, on top of Rooms' routes:
 * /room/update with "notice" publishes a notice (kept, given with /room/get as "notices", newest
 * first, and sent to the room as a type-905 message); /room/getRoomByJid; /room/inviteJoinRoom
 * ("roomId", "text": a JSON array of user ids) sends each a type-45 invitation, after which the user
 * joins through /room/member/update; a plain member's invite into a room with join verification
 * (isNeedVerify) adds nobody but sends the owner and managers a type-10 tip to confirm.
 */
final class RoomExtras {
    private final StubServer server;
    private final Gson gson = new Gson();
    private final Map<String, StubServer.Route> routes;
    private final Map<String, List<JsonObject>> notices = new ConcurrentHashMap<>(); // by room id, newest first
    private final Map<String, String> roomIds = new ConcurrentHashMap<>(); // room jid -> room id

    RoomExtras(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        this.routes = routes;
        StubServer.Route add = routes.get("/room/add");
        routes.put("/room/add", request -> {
            JsonObject room = (JsonObject) add.handle(request);
            roomIds.put(room.get("jid").getAsString(), room.get("id").getAsString());
            return room;
        });
        StubServer.Route get = routes.get("/room/get");
        routes.put("/room/get", request -> {
            JsonObject room = (JsonObject) get.handle(request);
            room.add("notices", gson.toJsonTree(notices.getOrDefault(room.get("id").getAsString(), List.of())));
            return room;
        });
        routes.put("/room/getRoomByJid", request -> room(roomIds.get(request.get("roomJid")), request.token));
        StubServer.Route update = routes.get("/room/update");
        routes.put("/room/update", request -> {
            Object result = update.handle(request);
            if (request.params.containsKey("notice")) notice(request);
            return result;
        });
        StubServer.Route updateMember = routes.get("/room/member/update");
        routes.put("/room/member/update", request -> invite(request) ? updateMember.handle(request) : confirmFirst(request));
        routes.put("/room/inviteJoinRoom", this::inviteJoinRoom);
    }

    private JsonObject room(String roomId, String token) throws StubServer.ApiError {
        if (roomId == null) throw new StubServer.ApiError(0, "群组不存在");
        return (JsonObject) routes.get("/room/get").handle(new StubServer.Request(Map.of("roomId", roomId), token));
    }

    private String me(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        return userId;
    }

    private String name(String userId) {
        return server.accounts.get(userId).nickName;
    }

    private void notice(StubServer.Request request) throws StubServer.ApiError {
        JsonObject room = room(request.get("roomId"), request.token);
        String me = me(request);
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", me);
        notice.addProperty("nickname", name(me));
        notice.addProperty("text", request.get("notice"));
        notice.addProperty("time", System.currentTimeMillis());
        notices.computeIfAbsent(room.get("id").getAsString(), k -> new CopyOnWriteArrayList<>()).add(0, notice);
        send(905, me, room, room.get("jid").getAsString(), request.get("notice"), null, null);
    }

    /** A message in a user's name: to a user, or to the room (jid) for readers (all when null). */
    private void send(int type, String from, JsonObject room, String to, String content, JsonObject extra, Set<String> readers) {
        boolean group = to.equals(room.get("jid").getAsString());
        JsonObject body = extra == null ? new JsonObject() : extra;
        String id = UUID.randomUUID().toString().replace("-", "");
        body.addProperty("type", type);
        body.addProperty("content", content);
        body.addProperty("fromUserId", from);
        body.addProperty("fromUserName", name(from));
        body.addProperty("toUserId", to);
        body.addProperty("toUserName", group ? room.get("name").getAsString() : name(to));
        body.addProperty("packetId", id);
        body.addProperty("timeSend", System.currentTimeMillis());
        server.xmpp.post(from, to, group, id, body.toString(), readers);
    }

    /** A member sends each user not yet in the room an invitation card (type 45). */
    private Object inviteJoinRoom(StubServer.Request request) throws StubServer.ApiError {
        JsonObject room = room(request.get("roomId"), request.token);
        if (room.get("member") == null || room.get("member").isJsonNull()) throw new StubServer.ApiError(0, "该用户不在群内");
        for (String userId : gson.fromJson(request.get("text"), String[].class)) {
            if (!server.accounts.containsKey(userId) || memberIds(room).contains(userId)) continue;
            JsonObject card = new JsonObject();
            card.addProperty("objectId", room.get("jid").getAsString());
            card.addProperty("fileSize", room.get("userSize").getAsInt());
            send(45, me(request), room, userId, room.get("name").getAsString(), card, null);
        }
        return null;
    }

    /**
     * Whether Rooms may add the users: yes (someone joining by themselves too), unless a plain
     * member invites others into a room with join verification.
     */
    private boolean invite(StubServer.Request request) throws StubServer.ApiError {
        String text = request.params.get("text");
        if (text == null) return true;
        JsonObject room = room(request.get("roomId"), request.token);
        String me = me(request);
        String[] userIds = gson.fromJson(text, String[].class);
        if (userIds.length == 1 && userIds[0].equals(me) && !memberIds(room).contains(me)) {
            return true;
        }
        JsonElement member = room.get("member");
        return room.get("isNeedVerify").getAsInt() != 1 || member == null || member.isJsonNull()
                || member.getAsJsonObject().get("role").getAsInt() != 3;
    }

    /** The owner and managers get the invite to confirm; nobody is added yet. */
    private Object confirmFirst(StubServer.Request request) throws StubServer.ApiError {
        JsonObject room = room(request.get("roomId"), request.token);
        String me = me(request);
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String userId : gson.fromJson(request.get("text"), String[].class)) {
            if (server.accounts.containsKey(userId) && !memberIds(room).contains(userId)) {
                ids.add(userId);
                names.add(name(userId));
            }
        }
        Set<String> managers = new HashSet<>();
        for (JsonElement m : room.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("role").getAsInt() < 3) managers.add(m.getAsJsonObject().get("userId").getAsString());
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("userIds", String.join(",", ids));
        invite.addProperty("userNames", String.join(",", names));
        invite.addProperty("isInvite", "1");
        invite.addProperty("roomJid", room.get("jid").getAsString());
        JsonObject tip = new JsonObject();
        tip.addProperty("objectId", invite.toString());
        String jid = room.get("jid").getAsString();
        send(10, me, room, jid, name(me) + " 想邀请 " + String.join("、", names) + " 加入群聊，去确认", tip, managers);
        return Map.of("userIds", List.of(), "msg", "");
    }

    private static Set<String> memberIds(JsonObject room) {
        Set<String> ids = new HashSet<>();
        for (JsonElement m : room.getAsJsonArray("members")) ids.add(m.getAsJsonObject().get("userId").getAsString());
        return ids;
    }
}
