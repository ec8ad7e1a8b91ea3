/*
 * Starts RestartService when a broadcast arrives with one specific action string; broadcasts with
 * any other action are ignored.
 */
package com.chat.mimessage.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chat.mimessage.im.RestartService;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, so an intent without an action does nothing.
        if (TextUtils.equals("com.chat.mimessage.action.broadcasttest.startActivity", intent.getAction())) {
            context.startService(new Intent(context, RestartService.class));
        }
    }
}
