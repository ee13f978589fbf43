/*
 * Forwards each click, with the clicked view, to ZWebViewActivity.onCloseClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.ZWebViewActivity;

public final class WebViewClickListener implements View.OnClickListener {
    public final ZWebViewActivity activity;

    public WebViewClickListener(ZWebViewActivity zWebViewActivity) {
        this.activity = zWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        ZWebViewActivity.onCloseClick(this.activity, view);
    }
}
