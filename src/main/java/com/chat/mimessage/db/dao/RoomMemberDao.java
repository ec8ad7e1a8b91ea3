/*
 * Deletes stored room members through SQLiteHelper's shared database: either every row of a room
 * or the single row of one user in a room. The one instance holds no state.
 */
package com.chat.mimessage.db.dao;

import com.chat.mimessage.db.SQLiteHelper;

/** The stored members of each room. */
public class RoomMemberDao {

    private static final RoomMemberDao instance = new RoomMemberDao();

    public static RoomMemberDao getInstance() {
        return instance;
    }

    /** Deletes every member of the room. */
    public void deleteRoomMemberTable(String roomId) {
        SQLiteHelper.db().delete("room_member", "roomId = ?", new String[]{roomId});
    }

    public void deleteRoomMember(String roomId, String userId) {
        SQLiteHelper.db().delete("room_member", "roomId = ? AND userId = ?", new String[]{roomId, userId});
    }
}
