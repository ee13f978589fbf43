/*
 * Click listener that passes the held fragment and the clicked view to the fragment's static
 * onMainActionClickStatic on every click.
 */
package app.auth.phone;

import android.view.View;

public final class ViewClickRelay3 implements View.OnClickListener {
    public final PhoneAuthPasswordInputFragment fragment;

    public ViewClickRelay3(PhoneAuthPasswordInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhoneAuthPasswordInputFragment.onMainActionClickStatic(fragment, view);
    }
}
