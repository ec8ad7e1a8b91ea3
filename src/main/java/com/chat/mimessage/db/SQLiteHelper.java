/*
 * Holds the app's one SQLite database and maps beans to and from its rows by reflection. db opens
 * the database through a single helper, which is made again whenever the application context
 * changes. The first open runs onCreate, which builds each table from a bean's stored fields plus
 * any extra columns and a unique key. values turns a bean into ContentValues, and list and first
 * turn cursors back into beans. A table's columns and its bean's fields must therefore keep the
 * same names.
 */
package com.chat.mimessage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chat.mimessage.base.BaseApplication;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.db.bean.User;
import com.chat.mimessage.im.entity.ChatMessage;
import com.chat.mimessage.im.entity.MucRoomMember;
import com.chat.mimessage.im.entity.NewFriendMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The one local database. A table's columns are the stored fields of its bean: the non-static,
 * non-transient int, long, double, boolean and String fields, under their field names.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static SQLiteHelper instance;
    private final Context context;

    /** The database of the current application. */
    public static synchronized SQLiteDatabase db() {
        Context context = BaseApplication.Companion.getContext();
        // The contexts are compared by identity, so a new application context gets its own helper
        // rather than one bound to the old context.
        if (instance == null || instance.context != context) instance = new SQLiteHelper(context);
        return instance.getWritableDatabase();
    }

    private SQLiteHelper(Context context) {
        // Version 1 with an empty onUpgrade: the schema is built only when the database file does
        // not exist yet.
        super(context, "mimessage.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db, "friend", Friend.class, "", "ownerId, userId");
        // ownerId is the login user and friendId the conversation the message belongs to.
        create(db, "message", ChatMessage.class, "ownerId TEXT, friendId TEXT, expired INTEGER DEFAULT 0, ",
                "ownerId, friendId, packetId");
        create(db, "new_friend", NewFriendMessage.class, "", "ownerId, userId");
        create(db, "user", User.class, "", "userId");
        create(db, "room_member", MucRoomMember.class, "roomId TEXT, ", "roomId, userId");
        db.execSQL("CREATE TABLE msg_roam_task (ownerId TEXT, friendId TEXT)");
        db.execSQL("CREATE TABLE user_avatar (userId TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void create(SQLiteDatabase db, String table, Class<?> c, String extra, String unique) {
        // extra is placed before the field columns, so it must be empty or end in a comma and a
        // space. For room_member the SQL begins "CREATE TABLE room_member (roomId TEXT, " and ends
        // "UNIQUE (roomId, userId))".
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + extra);
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            // String becomes TEXT and double becomes REAL; every other stored type, booleans
            // included, becomes INTEGER.
            sql.append(f.getName()).append(t == String.class ? " TEXT, " : t == double.class ? " REAL, " : " INTEGER, ");
        }
        db.execSQL(sql.append("UNIQUE (").append(unique).append("))").toString());
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            Class<?> t = f.getType();
            int m = f.getModifiers();
            // getDeclaredFields covers only the class itself, not its superclasses; fields of
            // other object types, such as User.friends, are left out.
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && (t.isPrimitive() || t == String.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    public static ContentValues values(Object bean) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                Object o = f.get(bean);
                // Booleans go in as 1 or 0, which list reads back with getInt != 0.
                if (o instanceof Boolean) o = (Boolean) o ? 1 : 0;
                // Every value is put as text, and SQLite's INTEGER and REAL column affinity turns
                // numeric text back into numbers. A null String stays NULL.
                v.put(f.getName(), o == null ? null : o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    /** Reads every row of the cursor into a bean of class c, and closes the cursor. */
    public static <T> List<T> list(Cursor cursor, Class<T> c) {
        List<T> list = new ArrayList<>();
        try (cursor) {
            while (cursor.moveToNext()) {
                T bean = c.getDeclaredConstructor().newInstance();
                for (Field f : fields(c)) {
                    // The cursor must have a column named for each stored field, as a query with a
                    // null projection does.
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(bean, cursor.getString(i));
                    else if (t == double.class) f.set(bean, cursor.getDouble(i));
                    else if (t == long.class) f.set(bean, cursor.getLong(i));
                    else if (t == int.class) f.set(bean, cursor.getInt(i));
                    else if (t == boolean.class) f.set(bean, cursor.getInt(i) != 0);
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** The first row of the cursor as a bean, or null. */
    public static <T> T first(Cursor cursor, Class<T> c) {
        List<T> list = list(cursor, c);
        // Every row is converted to a bean before the first is taken; an empty cursor gives null.
        return list.isEmpty() ? null : list.get(0);
    }
}
