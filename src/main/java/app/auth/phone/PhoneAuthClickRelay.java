/*
 * Click listener that passes the held activity and the clicked view to the activity's static
 * onBackClick each time a click arrives.
 */
package app.auth.phone;

import android.view.View;

import com.app.authorization.phone.PhoneAuthActivity;

// Activity click relay.
public final class PhoneAuthClickRelay implements View.OnClickListener {
    public final PhoneAuthActivity activity;

    public PhoneAuthClickRelay(PhoneAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PhoneAuthActivity.onBackClick(activity, view);
    }
}
