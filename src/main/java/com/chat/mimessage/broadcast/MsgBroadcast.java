package com.chat.mimessage.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the message list (MsgFragment) that conversations or unread counts changed.
 */
public class MsgBroadcast {
    public static void broadcastMsgUiUpdate(Context context) {
        context.sendBroadcast(new Intent("com.chat.mimessage.action.msg_ui_update"));
    }

    /** The unread counts changed: badges are counted again. */
    public static void broadcastMsgNumReset(Context context) {
        context.sendBroadcast(new Intent("com.chat.mimessagenotify_msg_subscript"));
    }
}
