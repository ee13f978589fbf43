/* Stand-in for the Huawei HMS ads SDK (not served here): shows a native ad's media as a plain colour. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        setBackgroundColor(content.color);
    }
}
