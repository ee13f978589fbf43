/*
 * Rx consumer that casts each item to PhoneRegistrationResult and hands it to the presenter's
 * static onCheckResult; any other type fails the cast.
 */
package app.auth.phone;

import app.phone.PhoneRegistrationResult;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public ResultConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onCheckResult(presenter, (PhoneRegistrationResult) result);
    }
}
