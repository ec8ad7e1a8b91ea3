package com.chat.mimessage.broadcast;

import android.content.Context;
import android.content.Intent;

import com.chat.mimessage.BuildConfig;

/**
 * Broadcasts to the open chat (JolnChatFragment) and the room screens.
 */
public class OtherBroadcast {
    /** The user userId is now shown as name. */
    public static void broadcastRemarkChange(Context context, String userId, String name) {
        context.sendBroadcast(new Intent(BuildConfig.APPLICATION_ID + "REMARK_CHANGE").putExtra("userId", userId).putExtra("name", name));
    }

    /** The user left the room roomId. */
    public static void exitRoom(Context context, String roomId) {
        context.sendBroadcast(new Intent(BuildConfig.APPLICATION_ID + "EXIT_ROOM").putExtra("roomId", roomId));
    }
}
