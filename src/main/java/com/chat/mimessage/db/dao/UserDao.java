package com.chat.mimessage.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.chat.mimessage.db.SQLiteHelper;
import com.chat.mimessage.db.bean.User;

/** The stored users, by user id. */
public class UserDao {

    public static final UserDao instance = new UserDao();

    public static UserDao getInstance() {
        return instance;
    }

    public User getUserByUserId(String userId) {
        return SQLiteHelper.first(SQLiteHelper.db().query("user", null, "userId = ?",
                new String[]{userId}, null, null, null), User.class);
    }

    /** Stores the user, replacing the row of the same user id. */
    public void saveUser(User user) {
        SQLiteHelper.db().insertWithOnConflict("user", null, SQLiteHelper.values(user),
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
