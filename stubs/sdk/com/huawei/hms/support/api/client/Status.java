/* Stand-in for the Huawei HMS SDK (not served here): the status of a call, and how to resolve it. */
package com.huawei.hms.support.api.client;

import android.app.PendingIntent;
import android.content.Intent;

public class Status {
    private final PendingIntent resolution;
    private final Intent resolutionIntent;

    public Status(PendingIntent resolution, Intent resolutionIntent) {
        this.resolution = resolution;
        this.resolutionIntent = resolutionIntent;
    }

    public boolean hasResolution() {
        return resolution != null || resolutionIntent != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public Intent getResolutionIntent() {
        return resolutionIntent;
    }
}
