/*
 * RxJava consumer that casts each error to Throwable and passes it to the static
 * PhoneNumberBindingActivity.onBindError for the activity it was built with.
 */
package app.authorization;

import com.app.authorization.ui.PhoneNumberBindingActivity;

public final class PhoneBindingErrorConsumer extends Object implements io.reactivex.functions.Consumer {
    public final PhoneNumberBindingActivity activity;

    public PhoneBindingErrorConsumer(PhoneNumberBindingActivity phoneNumberBindingActivity) {
        super();
        this.activity = phoneNumberBindingActivity;
    }

    @Override
    public final void accept(Object throwable) {
        PhoneNumberBindingActivity.onBindError(this.activity, (Throwable) throwable);
    }
}
