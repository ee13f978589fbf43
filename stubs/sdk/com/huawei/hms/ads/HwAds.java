/* Stand-in for the Huawei HMS ads SDK (not served here): its start-up call. */
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private HwAds() {
    }

    public static void init(Context context) {
    }
}
