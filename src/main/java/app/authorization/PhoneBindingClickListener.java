/*
 * Click listener that passes each click, with its view, to the static
 * PhoneNumberBindingActivity.onBackClick for the activity it was built with; it keeps no other
 * state.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.PhoneNumberBindingActivity;

public final class PhoneBindingClickListener extends Object implements View.OnClickListener {
    public final PhoneNumberBindingActivity activity;

    public PhoneBindingClickListener(PhoneNumberBindingActivity phoneNumberBindingActivity) {
        super();
        this.activity = phoneNumberBindingActivity;
    }

    @Override
    public final void onClick(View view) {
        PhoneNumberBindingActivity.onBackClick(this.activity, view);
    }
}
