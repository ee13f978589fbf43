/*
 * Click listener that passes the held fragment and the clicked view to the fragment's static
 * onForgotPasswordClickStatic each time a click arrives.
 */
package app.auth.phone;

import android.view.View;

// Fragment click relay.
public final class ViewClickRelay implements View.OnClickListener {
    public final PhoneAuthPasswordInputFragment fragment;

    public ViewClickRelay(PhoneAuthPasswordInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhoneAuthPasswordInputFragment.onForgotPasswordClickStatic(fragment, view);
    }
}
