package com.chat.mimessage.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chat.mimessage.R;
import com.chat.mimessage.base.BaseApplication;
import com.chat.mimessage.db.SQLiteHelper;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.im.entity.ChatMessage;
import com.chat.mimessage.im.entity.MucRoom;

import java.util.List;

/**
 * The conversation and contact rows (Friend) of each login user. A conversation is listed while it
 * has a last message (content). A friend id matches a row's userId, or its roomId for a group, so
 * a room can be named by its jid or its id.
 */
public class FriendDao {

    /** The new-friends system conversation. */
    public static final String NEW_FRIEND_ID = "10001";

    private static final String MATCH = "ownerId = ? AND (userId = ? OR roomId = ?)";
    private static final String MATCH_ANY_OWNER = "userId = ? OR roomId = ?";
    private static final FriendDao instance = new FriendDao();

    public static FriendDao getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.db();
    }

    /** The row, or null; the new-friends row is created on first use. */
    public Friend getFriend(String ownerId, String friendId) {
        Friend friend = SQLiteHelper.first(db().query("friend", null, "ownerId = ? AND userId = ?",
                new String[]{ownerId, friendId}, null, null, null), Friend.class);
        if (friend == null && NEW_FRIEND_ID.equals(friendId)) {
            friend = new Friend();
            friend.setOwnerId(ownerId);
            friend.setUserId(NEW_FRIEND_ID);
            friend.setNickName(context().getString(R.string.str_new_friend));
            createOrUpdateFriend(friend);
        }
        return friend;
    }

    public Friend getMucFriendByRoomId(String ownerId, String roomId) {
        return SQLiteHelper.first(db().query("friend", null, "ownerId = ? AND roomId = ?",
                new String[]{ownerId, roomId}, null, null, null), Friend.class);
    }

    /**
     * The conversations that have a last message: pinned ones (topTime > 0) first, then the newest.
     * withNewFriend false leaves out the new-friends conversation.
     */
    public List<Friend> getNearlyFriendMsg(String ownerId, boolean withNewFriend) {
        return SQLiteHelper.list(db().query("friend", null,
                "ownerId = ? AND content IS NOT NULL AND content != '' AND userId != ?",
                new String[]{ownerId, withNewFriend ? "" : NEW_FRIEND_ID}, null, null,
                "topTime > 0 DESC, timeSend DESC"), Friend.class);
    }

    /** Friends (status 2, or 8 for an address-book friend), not rooms. */
    public List<Friend> getAllFriends(String ownerId) {
        return SQLiteHelper.list(db().query("friend", null,
                "ownerId = ? AND roomFlag = 0 AND status IN (2, 8)",
                new String[]{ownerId}, null, null, null), Friend.class);
    }

    /** No chat is hidden in this store, so these are all the friends. */
    public List<Friend> getAllFriendsWithOutHideChat(String ownerId) {
        return getAllFriends(ownerId);
    }

    public List<Friend> getAllRooms(String ownerId) {
        return SQLiteHelper.list(db().query("friend", null, "ownerId = ? AND roomFlag = 1",
                new String[]{ownerId}, null, null, null), Friend.class);
    }

    /** Writes every field of the friend into its row (ownerId, userId), adding the row if new. */
    public void createOrUpdateFriend(Friend friend) {
        ContentValues values = SQLiteHelper.values(friend);
        if (db().update("friend", values, "ownerId = ? AND userId = ?",
                new String[]{friend.getOwnerId(), friend.getUserId()}) == 0) {
            db().insert("friend", null, values);
        }
    }

    /** Adds or updates the conversation row of each room; a known room keeps its messages. */
    public void saveRooms(String ownerId, List<MucRoom> rooms) {
        for (MucRoom room : rooms) {
            Friend friend = getFriend(ownerId, room.getJid());
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(ownerId);
                friend.setUserId(room.getJid());
                friend.setRoomFlag(1);
                friend.setStatus(2);
                friend.setTimeSend(System.currentTimeMillis());
            }
            friend.setNickName(room.getName());
            friend.setDescription(room.getDesc());
            friend.setRoomId(room.getId());
            friend.setRoomCreateUserId(room.getUserId());
            friend.setIsSecretGroup(room.getIsSecretGroup());
            friend.setChatRecordTimeOut(room.getChatRecordTimeOut());
            if (room.getMember() != null) {
                friend.setRoomRole(room.getMember().getRole());
                friend.setJoinSeqNo(room.getMember().getJoinSeqNo());
                friend.setOfflineNoPushMsg(room.getMember().getOfflineNoPushMsg());
                friend.setRoomTalkTime((int) room.getMember().getTalkTime());
            }
            createOrUpdateFriend(friend);
        }
    }

    public void deleteFriend(String ownerId, String friendId) {
        db().delete("friend", MATCH, new String[]{ownerId, friendId, friendId});
    }

    /** Takes the conversation off the message list: no last message, nothing unread. */
    public void resetFriendMessage(String ownerId, String friendId) {
        ContentValues values = new ContentValues();
        values.putNull("content");
        values.put("unReadNum", 0);
        update(values, ownerId, friendId);
    }

    public void resetFriendRoomMessage(String ownerId, String roomJid) {
        resetFriendMessage(ownerId, roomJid);
    }

    public void markUserMessageRead(String ownerId, String friendId) {
        update("unReadNum", 0, ownerId, friendId);
    }

    public void markUserMessageUnRead(String ownerId, String friendId) {
        update("unReadNum", 1, ownerId, friendId);
    }

    /** One more unread message in the conversation. */
    public void addUnReadNum(String ownerId, String friendId) {
        db().execSQL("UPDATE friend SET unReadNum = unReadNum + 1 WHERE ownerId = ? AND userId = ?",
                new String[]{ownerId, friendId});
    }

    /** Pins the conversation: any topTime above 0 pins it. */
    public void updateTopFriend(String friendId, long topTime) {
        updateAnyOwner("topTime", topTime, friendId);
    }

    public void resetTopFriend(String friendId) {
        updateAnyOwner("topTime", 0, friendId);
    }

    /** 1 mutes the conversation. */
    public void updateOfflineNoPushMsgStatus(String friendId, int offlineNoPushMsg) {
        updateAnyOwner("offlineNoPushMsg", offlineNoPushMsg, friendId);
    }

    /** Days after which messages expire; 0 or -1 never. */
    public void updateChatRecordTimeOut(String friendId, double days) {
        updateAnyOwner("chatRecordTimeOut", days, friendId);
    }

    public void resetRemarkName(String ownerId, String friendId, String remarkName) {
        update("remarkName", remarkName, ownerId, friendId);
    }

    public void updateNickName(String ownerId, String friendId, String nickName) {
        update("nickName", nickName, ownerId, friendId);
    }

    public void updateFriendStatus(String ownerId, String friendId, int status) {
        update("status", status, ownerId, friendId);
    }

    /** Shows the message as the conversation's last one. */
    public void updateLastChatMessage(String ownerId, String friendId, ChatMessage message) {
        updateLastChatMessage(ownerId, friendId, message.getSimpleContent(context()), message.getTimeSend());
    }

    /** Shows the text as the conversation's last message, sent now. */
    public void updateLastChatMessage(String ownerId, String friendId, String content) {
        updateLastChatMessage(ownerId, friendId, content, System.currentTimeMillis());
    }

    private void updateLastChatMessage(String ownerId, String friendId, String content, long timeSend) {
        getFriend(ownerId, friendId);
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("timeSend", timeSend);
        update(values, ownerId, friendId);
    }

    private void update(ContentValues values, String ownerId, String friendId) {
        db().update("friend", values, MATCH, new String[]{ownerId, friendId, friendId});
    }

    private void update(String column, Object value, String ownerId, String friendId) {
        update(value(column, value), ownerId, friendId);
    }

    private void updateAnyOwner(String column, Object value, String friendId) {
        db().update("friend", value(column, value), MATCH_ANY_OWNER, new String[]{friendId, friendId});
    }

    private static ContentValues value(String column, Object value) {
        ContentValues values = new ContentValues();
        values.put(column, value == null ? null : value.toString());
        return values;
    }

    private static Context context() {
        return BaseApplication.Companion.getContext();
    }
}
