package com.chat.mimessage.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.chat.mimessage.R;
import com.chat.mimessage.base.BaseApplication;
import com.chat.mimessage.db.SQLiteHelper;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.im.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of each conversation (login user ownerId, conversation friendId), one per packetId.
 * An expired message stays stored, so it is not saved again, but is no longer read.
 */
public class ChatMessageDao {

    private static final String CHAT = "ownerId = ? AND friendId = ? AND expired = 0";
    private static final String ONE = "ownerId = ? AND friendId = ? AND packetId = ?";
    private static final ChatMessageDao instance = new ChatMessageDao();

    public static ChatMessageDao getInstance() {
        return instance;
    }

    /** How many times a message is resent before it counts as failed; the same for every type. */
    public static int fillReCount(int type) {
        return 5;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.db();
    }

    /**
     * Stores a new message and shows it as the conversation's last message; a message neither sent
     * by me nor from me adds one unread. False when its packetId is already stored.
     */
    public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
        if (!insert(ownerId, friendId, message)) return false;
        FriendDao.getInstance().updateLastChatMessage(ownerId, friendId, message);
        if (!message.isMySend() && !ownerId.equals(message.getFromUserId())) {
            FriendDao.getInstance().addUnReadNum(ownerId, friendId);
        }
        return true;
    }

    /** Stores a message fetched from the server unless its packetId is already stored. */
    public void saveRoamingChatMessage(String ownerId, String friendId, ChatMessage message, boolean isGroup) {
        message.setGroup(isGroup);
        insert(ownerId, friendId, message);
    }

    private boolean insert(String ownerId, String friendId, ChatMessage message) {
        ContentValues values = SQLiteHelper.values(message);
        values.put("ownerId", ownerId);
        values.put("friendId", friendId);
        return db().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** 1 sent, 2 failed. */
    public void updateMessageState(String ownerId, String friendId, String packetId, int state) {
        ContentValues values = new ContentValues();
        values.put("messageState", state);
        db().update("message", values, ONE, new String[]{ownerId, friendId, packetId});
    }

    public ChatMessage findMsgById(String ownerId, String friendId, String packetId) {
        return SQLiteHelper.first(db().query("message", null, ONE,
                new String[]{ownerId, friendId, packetId}, null, null, null), ChatMessage.class);
    }

    /** The newest message sent at or after time, or null. */
    public ChatMessage getLastChatMessage(String ownerId, String friendId, long time) {
        return SQLiteHelper.first(db().query("message", null, CHAT + " AND timeSend >= ?",
                new String[]{ownerId, friendId, String.valueOf(time)}, null, null, "timeSend DESC", "1"),
                ChatMessage.class);
    }

    /** Adds to into the pageSize newest messages sent before maxTime, newest first; returns into. */
    public List<ChatMessage> getOneGroupChatMessages(ArrayList<ChatMessage> into, String ownerId, String friendId,
                                                     long maxTime, int pageSize) {
        into.addAll(SQLiteHelper.list(db().query("message", null, CHAT + " AND timeSend < ?",
                new String[]{ownerId, friendId, String.valueOf(maxTime)}, null, null, "timeSend DESC",
                String.valueOf(pageSize)), ChatMessage.class));
        return into;
    }

    /** Takes the message out of view; false when there is no such message. */
    public boolean updateExpiredStatus(String ownerId, String friendId, String packetId) {
        ContentValues values = new ContentValues();
        values.put("expired", 1);
        return db().update("message", values, ONE, new String[]{ownerId, friendId, packetId}) > 0;
    }

    /** Turns the message into a tip (type 10) saying that name withdrew it. */
    public void updateMessageBack(String ownerId, String friendId, String packetId, String name) {
        ContentValues values = new ContentValues();
        values.put("type", 10);
        values.put("content", name + BaseApplication.Companion.getContext().getString(R.string.already_with_draw));
        db().update("message", values, ONE, new String[]{ownerId, friendId, packetId});
    }

    public void deleteSingleChatMessage(String ownerId, String friendId, String packetId) {
        db().delete("message", ONE, new String[]{ownerId, friendId, packetId});
    }

    /** Deletes every message of the conversation. */
    public void deleteMessageTable(String ownerId, String friendId) {
        db().delete("message", "ownerId = ? AND friendId = ?", new String[]{ownerId, friendId});
    }

    /**
     * The text messages of the conversation that contain keyword, newest first, each as a copy of
     * the conversation row whose content is the message text.
     */
    public List<Friend> queryChatMessageByContent(Friend friend, String keyword) {
        List<Friend> result = new ArrayList<>();
        for (ChatMessage message : SQLiteHelper.list(db().query("message", null,
                CHAT + " AND type = 1 AND content LIKE ?",
                new String[]{friend.getOwnerId(), friend.getUserId(), "%" + keyword + "%"}, null, null,
                "timeSend DESC"), ChatMessage.class)) {
            Friend copy = FriendDao.getInstance().getFriend(friend.getOwnerId(), friend.getUserId());
            copy.setContent(message.getContent());
            result.add(copy);
        }
        return result;
    }
}
