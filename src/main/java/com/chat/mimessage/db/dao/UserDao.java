package com.chat.mimessage.db.dao;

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
}
