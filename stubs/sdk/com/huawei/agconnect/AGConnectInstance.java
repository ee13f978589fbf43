/* Stand-in for Huawei AppGallery Connect (not served here): the SDK's instance, made by initialize. */
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
    private static volatile AGConnectInstance instance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance(context.getApplicationContext());
        }
    }
}
