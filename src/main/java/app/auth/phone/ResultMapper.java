/*
 * Rx function that casts each value to PhoneRegistrationResult and returns whatever the
 * presenter's static onRegistrationResult produces from it.
 */
package app.auth.phone;

import app.phone.PhoneRegistrationResult;

public final class ResultMapper implements io.reactivex.functions.Function {
    public final PhoneInputPresenter presenter;

    public ResultMapper(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object result) {
        return PhoneInputPresenter.onRegistrationResult(presenter, (PhoneRegistrationResult) result);
    }
}
