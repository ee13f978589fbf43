/* Stand-in for the Huawei HMS ads SDK (not served here): the media of a native ad, a plain colour. */
package com.huawei.hms.ads.nativead;

public class MediaContent {
    final int color;

    MediaContent(int color) {
        this.color = color;
    }
}
