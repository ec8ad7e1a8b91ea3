package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's rooms: made by /room/add, read by /room/get and /room/list/his, joined by
 * /room/member/update. Who is in a room fills StubServer.roomMembers, which the XMPP side fans a
 * room's messages out to.
 */
final class Rooms {
    static final int MAX_USER_SIZE = 500;

    private final StubServer server;
    private final Gson gson = new Gson();
    private final Map<String, Room> rooms = new ConcurrentHashMap<>(); // by room id

    /** A room as the app reads it (MucRoom), with its members in order of joining. */
    static final class Room {
        String id, jid, userId, name, desc;
        long talkTime;
        int isNeedVerify, allowUploadFile = 1, allowModifyCard = 1, isAttritionNotice = 1, allowSendCard = 1,
                allowInviteFriend = 1, userSize, maxUserSize = MAX_USER_SIZE;
        double chatRecordTimeOut = -1;
        List<Member> members = new ArrayList<>();
    }

    /** A room member as the app reads it (MucRoomMember); role 1 owner, 2 manager, 3 member. */
    static final class Member {
        String userId, nickName;
        int role;
        long talkTime, joinSeqNo, openTopChatTime;
        int offlineNoPushMsg;
    }

    Rooms(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/room/add", this::add);
        routes.put("/room/get", request -> view(room(request), me(request)));
        routes.put("/room/list/his", this::list);
        routes.put("/room/member/update", this::updateMember);
        routes.put("/room/member/setOfflineNoPushMsg", this::setOfflineNoPushMsg);
    }

    private JsonObject add(StubServer.Request request) throws StubServer.ApiError {
        Room room = new Room();
        room.id = UUID.randomUUID().toString().replace("-", "");
        room.jid = UUID.randomUUID().toString().replace("-", "");
        room.userId = me(request);
        room.name = request.get("roomName");
        room.desc = request.params.getOrDefault("desc", "");
        join(room, room.userId, 1);
        rooms.put(room.id, room);
        return view(room, room.userId);
    }

    private List<JsonObject> list(StubServer.Request request) throws StubServer.ApiError {
        String userId = me(request);
        List<JsonObject> mine = new ArrayList<>();
        for (Room room : rooms.values()) if (member(room, userId) != null) mine.add(view(room, userId));
        return mine;
    }

    /** With "text" (a JSON array of user ids) invites them; else sets "nickname" or "talkTime" of "userId". */
    private Object updateMember(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        String text = request.params.get("text");
        if (text == null) {
            Member member = member(room, request.get("userId"));
            if (member == null) throw new StubServer.ApiError(0, "该用户不在群内");
            if (request.params.containsKey("nickname")) member.nickName = request.get("nickname");
            if (request.params.containsKey("talkTime")) member.talkTime = Long.parseLong(request.get("talkTime"));
            return null;
        }
        String[] userIds = gson.fromJson(text, String[].class);
        if (room.members.size() + userIds.length > room.maxUserSize) {
            throw new StubServer.ApiError(0, "群人数已达上限 " + room.maxUserSize);
        }
        List<String> invited = new ArrayList<>();
        for (String userId : userIds) {
            if (member(room, userId) == null && server.accounts.containsKey(userId)) {
                join(room, userId, 3);
                invited.add(userId);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userIds", invited);
        List<String> names = new ArrayList<>();
        for (String userId : invited) names.add(server.accounts.get(userId).nickName);
        result.put("msg", invited.isEmpty() ? "" : server.accounts.get(me(request)).nickName + " 邀请 "
                + String.join("、", names) + " 加入了群聊");
        return result;
    }

    /** type 0 mutes the room for "userId"; any other type pins it (the pin time, 0 when unpinned). */
    private Object setOfflineNoPushMsg(StubServer.Request request) throws StubServer.ApiError {
        Member member = member(room(request), request.get("userId"));
        if (member == null) throw new StubServer.ApiError(0, "该用户不在群内");
        boolean on = "1".equals(request.get("offlineNoPushMsg"));
        if ("0".equals(request.get("type"))) member.offlineNoPushMsg = on ? 1 : 0;
        else member.openTopChatTime = on ? System.currentTimeMillis() : 0;
        return null;
    }

    private void join(Room room, String userId, int role) {
        Member member = new Member();
        member.userId = userId;
        member.nickName = server.accounts.get(userId).nickName;
        member.role = role;
        member.joinSeqNo = room.members.size() + 1;
        room.members.add(member);
        room.userSize = room.members.size();
        server.roomMembers.computeIfAbsent(room.jid, k -> ConcurrentHashMap.newKeySet()).add(userId);
    }

    private String me(StubServer.Request request) throws StubServer.ApiError {
        String userId = server.userIdOf(request.token);
        if (userId == null) throw new StubServer.ApiError(1030101, "请先登录");
        return userId;
    }

    /** The room named by "roomId": its id, or its jid (what a group's QR code carries). */
    private Room room(StubServer.Request request) throws StubServer.ApiError {
        String id = request.get("roomId");
        Room room = rooms.get(id);
        for (Room each : rooms.values()) if (room == null && each.jid.equals(id)) room = each;
        if (room == null) throw new StubServer.ApiError(0, "群组不存在");
        return room;
    }

    private static Member member(Room room, String userId) {
        for (Member member : room.members) if (member.userId.equals(userId)) return member;
        return null;
    }

    /** The room as one member sees it: "member" is that member's own row. */
    private JsonObject view(Room room, String userId) {
        JsonObject json = gson.toJsonTree(room).getAsJsonObject();
        json.add("member", gson.toJsonTree(member(room, userId)));
        return json;
    }
}
