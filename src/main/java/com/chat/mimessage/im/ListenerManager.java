package com.chat.mimessage.im;

import android.content.Context;

import com.chat.mimessage.base.BaseApplication;
import com.chat.mimessage.broadcast.MsgBroadcast;
import com.chat.mimessage.db.dao.FriendDao;
import com.chat.mimessage.im.entity.NewFriendMessage;
import com.chat.mimessage.livedatabus.LiveDataBus;

/**
 * Announces changes of the new-friends list to the screens that show it.
 */
public class ListenerManager {
    private static final ListenerManager instance = new ListenerManager();

    public static ListenerManager getInstance() {
        return instance;
    }

    /**
     * The message changed the new-friends list of loginUserId; one not yet read (isPreRead false)
     * adds one to the new-friends conversation's unread count and becomes its last message.
     */
    public void notifyNewFriend(String loginUserId, NewFriendMessage message, boolean isPreRead) {
        Context context = BaseApplication.Companion.getContext();
        FriendDao friends = FriendDao.getInstance();
        if (!isPreRead) {
            friends.updateLastChatMessage(loginUserId, FriendDao.NEW_FRIEND_ID,
                    message.getContent() == null ? message.getNickName() : message.getContent());
            friends.addUnReadNum(loginUserId, FriendDao.NEW_FRIEND_ID);
        }
        LiveDataBus.getInstance().with("updateUnreadNew")
                .postValue(friends.getFriend(loginUserId, FriendDao.NEW_FRIEND_ID).getUnReadNum());
        MsgBroadcast.broadcastMsgUiUpdate(context);
    }
}
