/*
 * RxJava consumer that casts each item to app.flow.Result and passes it to the static
 * PhoneNumberBindingActivity.onBindResult for the activity it was built with; other types fail the
 * cast.
 */
package app.authorization;

import com.app.authorization.ui.PhoneNumberBindingActivity;

import app.flow.Result;

public final class PhoneBindingResultConsumer extends Object implements io.reactivex.functions.Consumer {
    public final PhoneNumberBindingActivity activity;

    public PhoneBindingResultConsumer(PhoneNumberBindingActivity phoneNumberBindingActivity) {
        super();
        this.activity = phoneNumberBindingActivity;
    }

    @Override
    public final void accept(Object result) {
        PhoneNumberBindingActivity.onBindResult(this.activity, (Result) result);
    }
}
