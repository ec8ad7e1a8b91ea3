package com.chat.mimessage.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MyBroadcastReceiver to bring the IM core back.
 */
public class RestartService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
