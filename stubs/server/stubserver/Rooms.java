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
 * room's messages out to. Administration: /room/update, /room/delete, /room/member/delete, mutes
 * (/room/member/forbidden), managers (/room/set/admin), a member's own settings and the shared files.
 * A new room's size limit is the setting stub.maxUserSize (500 unless set); the operators' frozen rooms
 * are the setting stub.frozenRooms (room ids or names, comma-separated), for which /room/get answers 100401.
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
                allowInviteFriend = 1, userSize, maxUserSize = Integer.getInteger("stub.maxUserSize", MAX_USER_SIZE);
        double chatRecordTimeOut = -1;
        List<Member> members = new ArrayList<>();
        transient List<Map<String, Object>> files = new ArrayList<>();
    }

    /** A room member as the app reads it (MucRoomMember); role 1 owner, 2 manager, 3 member. */
    static final class Member {
        String userId, nickName;
        int role;
        long talkTime, joinSeqNo, openTopChatTime, beginMsgTime;
        int offlineNoPushMsg;
    }

    Rooms(StubServer server, Map<String, StubServer.Route> routes) {
        this.server = server;
        routes.put("/room/add", this::add);
        routes.put("/room/get", request -> {
            Room room = room(request);
            List<String> frozen = List.of(System.getProperty("stub.frozenRooms", "").split(","));
            if (frozen.contains(room.id) || frozen.contains(room.name)) throw new StubServer.ApiError(100401, "该群已被封停");
            return view(room, me(request));
        });
        routes.put("/room/list/his", this::list);
        routes.put("/room/member/update", this::updateMember);
        routes.put("/room/update", this::update);
        routes.put("/room/delete", this::delete);
        routes.put("/room/member/delete", this::deleteMember);
        routes.put("/room/member/setBeginMsgTime", request -> {
            mine(request).beginMsgTime = Long.parseLong(request.get("time"));
            server.xmpp.emptyRoom(me(request), room(request).jid, mine(request).beginMsgTime);
            return null;
        });
        routes.put("/room/member/setOfflineNoPushMsg", this::setOfflineNoPushMsg);
        routes.put("/room/set/admin", this::setAdmin);
        routes.put("/room/member/forbidden", this::forbidden);
        routes.put("/room/add/share", this::addFile);
        routes.put("/room/share/find", request -> room(request).files);
    }

    /** A manager's change of one room setting ("roomName" renames it). */
    private Object update(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        manager(room, request);
        Map<String, String> p = request.params;
        if (p.containsKey("roomName")) room.name = request.get("roomName");
        if (p.containsKey("talkTime")) room.talkTime = Long.parseLong(p.get("talkTime"));
        if (p.containsKey("chatRecordTimeOut")) room.chatRecordTimeOut = Double.parseDouble(p.get("chatRecordTimeOut"));
        if (p.containsKey("isNeedVerify")) room.isNeedVerify = Integer.parseInt(p.get("isNeedVerify"));
        if (p.containsKey("allowUploadFile")) room.allowUploadFile = Integer.parseInt(p.get("allowUploadFile"));
        if (p.containsKey("allowModifyCard")) room.allowModifyCard = Integer.parseInt(p.get("allowModifyCard"));
        if (p.containsKey("isAttritionNotice")) room.isAttritionNotice = Integer.parseInt(p.get("isAttritionNotice"));
        if (p.containsKey("allowSendCard")) room.allowSendCard = Integer.parseInt(p.get("allowSendCard"));
        if (p.containsKey("allowInviteFriend")) room.allowInviteFriend = Integer.parseInt(p.get("allowInviteFriend"));
        return null;
    }

    /** The owner dissolves the room: nobody receives its messages any more. */
    private Object delete(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        if (manager(room, request).role != 1) throw new StubServer.ApiError(0, "只有群主可以解散群组");
        rooms.remove(room.id);
        server.roomMembers.remove(room.jid);
        return null;
    }

    /** A member leaves ("userId" is the caller), or an owner or manager removes a member of lower rank. */
    private Object deleteMember(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        Member member = member(room, request.get("userId"));
        if (member == null) throw new StubServer.ApiError(0, "该用户不在群内");
        if (!member.userId.equals(me(request)) && manager(room, request).role >= member.role) {
            throw new StubServer.ApiError(0, "没有权限删除该成员");
        }
        room.members.remove(member);
        room.userSize = room.members.size();
        server.roomMembers.getOrDefault(room.jid, ConcurrentHashMap.newKeySet()).remove(member.userId);
        return null;
    }

    /** The owner makes a member a manager (type 2) or a manager a member again (type 3). */
    private Object setAdmin(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        if (manager(room, request).role != 1) throw new StubServer.ApiError(0, "只有群主可以设置管理员");
        Member member = member(room, request.get("touserId"));
        if (member == null || member.role == 1) throw new StubServer.ApiError(0, "该用户不在群内");
        member.role = Integer.parseInt(request.get("type"));
        return null;
    }

    /** The members muted now: until a time still to come (epoch seconds); -1 lifts a mute. */
    private List<Member> forbidden(StubServer.Request request) throws StubServer.ApiError {
        List<Member> muted = new ArrayList<>();
        for (Member member : room(request).members) {
            if (member.talkTime > System.currentTimeMillis() / 1000) muted.add(member);
        }
        return muted;
    }

    /** A member shares an uploaded file: kept with its URL, size, kind and who shared it. */
    private Object addFile(StubServer.Request request) throws StubServer.ApiError {
        Room room = room(request);
        Member member = member(room, me(request));
        if (member == null) throw new StubServer.ApiError(0, "该用户不在群内");
        if (room.allowUploadFile != 1 && member.role == 3) throw new StubServer.ApiError(0, "群主已禁止上传文件");
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("nickname", member.nickName);
        file.put("url", request.get("url"));
        file.put("name", request.get("name"));
        file.put("size", Long.parseLong(request.get("size")));
        file.put("type", kind(request.params.getOrDefault("type", ""), request.get("name")));
        room.files.add(file);
        return file;
    }

    /** The file kind code the app draws: 1 image, 2 audio, 3 video, 4 ppt, 5 xls, 6 doc, 7 zip, 8 text, 10 pdf, 11 apk, 9 other. */
    static int kind(String mime, String name) {
        String n = name.toLowerCase();
        if (mime.startsWith("image/")) return 1;
        if (mime.startsWith("audio/")) return 2;
        if (mime.startsWith("video/")) return 3;
        if (n.endsWith(".ppt") || n.endsWith(".pptx")) return 4;
        if (n.endsWith(".xls") || n.endsWith(".xlsx")) return 5;
        if (n.endsWith(".doc") || n.endsWith(".docx")) return 6;
        if (n.endsWith(".zip") || n.endsWith(".rar")) return 7;
        if (mime.startsWith("text/")) return 8;
        if (n.endsWith(".pdf")) return 10;
        if (n.endsWith(".apk")) return 11;
        return 9;
    }

    /** The caller's own row in the room. */
    private Member mine(StubServer.Request request) throws StubServer.ApiError {
        Member member = member(room(request), me(request));
        if (member == null) throw new StubServer.ApiError(0, "该用户不在群内");
        return member;
    }

    /** The caller's row when the caller is the owner or a manager. */
    private Member manager(Room room, StubServer.Request request) throws StubServer.ApiError {
        Member member = member(room, me(request));
        if (member == null || member.role > 2) throw new StubServer.ApiError(0, "只有群主或管理员可以操作");
        return member;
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
            if (request.params.containsKey("talkTime")) manager(room, request);
            if (request.params.containsKey("nickname")) member.nickName = request.get("nickname");
            if (request.params.containsKey("talkTime")) member.talkTime = Long.parseLong(request.get("talkTime"));
            return null;
        }
        if (room.allowInviteFriend != 1) manager(room, request);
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
