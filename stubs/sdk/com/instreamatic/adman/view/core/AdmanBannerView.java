/*
 * Stand-in for the Instreamatic Adman SDK (not served here): the companion banner of an ad, an image
 * view that loads the banner's URL (with Picasso) when f(callback) is called and reports a tap to the
 * click listener it was made with.
 */
package com.instreamatic.adman.view.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AdmanBannerView extends ImageView {
    private final String url;

    public AdmanBannerView(Context context, String url, View.OnClickListener clickListener) {
        super(context);
        this.url = url;
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        setOnClickListener(clickListener);
    }

    public String getUrl() {
        return url;
    }

    /** Loads the banner; the callback (may be null) hears whether it loaded. */
    public void f(Callback callback) {
        Picasso.get().load(url).into(this, callback);
    }
}
