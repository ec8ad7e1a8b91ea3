package com.chat.mimessage.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the group lists that the user's rooms changed.
 */
public class MucgroupUpdateUtil {
    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent("com.chat.mimessage.action.muc_group_update"));
    }
}
