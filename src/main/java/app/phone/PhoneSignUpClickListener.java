/*
 * Click listener that forwards each click and its view to PhoneSignUpActivity's static
 * handleBackClick for the activity it holds.
 */
package app.phone;

import android.view.View;

import com.app.registration.phone.presentation.PhoneSignUpActivity;

public final class PhoneSignUpClickListener implements View.OnClickListener {
    public final PhoneSignUpActivity activity;

    public PhoneSignUpClickListener(PhoneSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneSignUpActivity.handleBackClick(this.activity, view);
    }
}
