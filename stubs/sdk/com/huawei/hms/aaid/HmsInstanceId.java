/*
 * Stand-in for the Huawei HMS instance id SDK (not served here): the push token of this install, made
 * once and kept in the app's preferences.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HmsInstanceId {
    private final SharedPreferences preferences;

    private HmsInstanceId(Context context) {
        preferences = context.getSharedPreferences("hms_instance_id", Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public synchronized String getToken(String appId, String scope) {
        String key = appId + "/" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
