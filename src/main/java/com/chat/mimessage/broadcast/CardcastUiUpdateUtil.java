package com.chat.mimessage.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the contact lists that the friends changed.
 */
public class CardcastUiUpdateUtil {
    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent("com.chat.mimessage.action.cardcast_update"));
    }
}
