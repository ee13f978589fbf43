/*
 * Click listener that forwards each click, with its view and the held fragment, to the fragment's
 * static onCreateAccountClickedBridge.
 */
package app.auth.phone;

import android.view.View;

public final class ViewClickRelay2 implements View.OnClickListener {
    public final PhoneInputFragment fragment;

    public ViewClickRelay2(PhoneInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhoneInputFragment.onCreateAccountClickedBridge(fragment, view);
    }
}
