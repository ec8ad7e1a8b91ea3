package com.chat.mimessage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chat.mimessage.db.SQLiteHelper;

/** When each user's avatar last changed, so a changed avatar is loaded again. */
public class UserAvatarDao {

    private static final UserAvatarDao instance = new UserAvatarDao();

    public static UserAvatarDao getInstance() {
        return instance;
    }

    /** Records now (ms) as the user's avatar change time and returns it. */
    public long saveUpdateTime(String userId) {
        long time = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("time", time);
        SQLiteHelper.db().insertWithOnConflict("user_avatar", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return time;
    }

    /** The user's avatar change time, 0 when it never changed. */
    public long getUpdateTime(String userId) {
        try (Cursor c = SQLiteHelper.db().query("user_avatar", new String[]{"time"}, "userId = ?",
                new String[]{userId}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
