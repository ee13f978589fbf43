/*
 * Stand-in for the Huawei HMS push SDK (not served here): the service that push messages and new
 * tokens reach. A test or the launcher hands a message over by calling onMessageReceived.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
