package com.chat.mimessage.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.chat.mimessage.db.SQLiteHelper;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.im.entity.NewFriendMessage;

import java.util.List;

/**
 * The new-friends list: one NewFriendMessage row per login user (ownerId) and other user (userId),
 * holding the last friend-system message between them and its state.
 */
public class NewFriendDao {

    private static final NewFriendDao instance = new NewFriendDao();

    public static NewFriendDao getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.db();
    }

    /** Writes the message into its row (ownerId, userId), adding the row if new. */
    public void createOrUpdateNewFriend(NewFriendMessage message) {
        ContentValues values = SQLiteHelper.values(message);
        if (db().update("new_friend", values, "ownerId = ? AND userId = ?",
                new String[]{message.getOwnerId(), message.getUserId()}) == 0) {
            db().insert("new_friend", null, values);
        }
    }

    /** Sets the state of the rows about the user userId. */
    public void changeNewFriendState(String userId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        db().update("new_friend", values, "userId = ?", new String[]{userId});
    }

    /** Makes the message's user a friend (a Friend row with the given status) of its owner. */
    public void ascensionNewFriend(NewFriendMessage message, int friendStatus) {
        Friend friend = FriendDao.getInstance().getFriend(message.getOwnerId(), message.getUserId());
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(message.getOwnerId());
            friend.setUserId(message.getUserId());
            friend.setNickName(message.getNickName());
            friend.setTimeSend(System.currentTimeMillis());
        }
        friend.setStatus(friendStatus);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    public void markNewFriendRead(String ownerId) {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        db().update("new_friend", values, "ownerId = ?", new String[]{ownerId});
    }

    public void resetAllNewFriendUnRead(String ownerId) {
        ContentValues values = new ContentValues();
        values.put("unReadNum", 0);
        db().update("new_friend", values, "ownerId = ?", new String[]{ownerId});
    }

    public NewFriendMessage getNewFriendById(String ownerId, String userId) {
        return SQLiteHelper.first(db().query("new_friend", null, "ownerId = ? AND userId = ?",
                new String[]{ownerId, userId}, null, null, null), NewFriendMessage.class);
    }

    /** The rows of the login user, newest first. */
    public List<NewFriendMessage> getAllNewFriendMsg(String ownerId) {
        return SQLiteHelper.list(db().query("new_friend", null, "ownerId = ?",
                new String[]{ownerId}, null, null, "timeSend DESC"), NewFriendMessage.class);
    }
}
