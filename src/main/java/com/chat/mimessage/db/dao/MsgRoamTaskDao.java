package com.chat.mimessage.db.dao;

import com.chat.mimessage.db.SQLiteHelper;

/** The pending fetches of server-stored (roaming) messages of each conversation. */
public class MsgRoamTaskDao {

    private static final MsgRoamTaskDao instance = new MsgRoamTaskDao();

    public static MsgRoamTaskDao getInstance() {
        return instance;
    }

    public void deleteFriendMsgRoamTaskList(String ownerId, String friendId) {
        SQLiteHelper.db().delete("msg_roam_task", "ownerId = ? AND friendId = ?", new String[]{ownerId, friendId});
    }
}
