/*
 * RxJava mapper that casts each value to PhoneRegistrationResult and returns whatever
 * PhoneInputPresenter.onPhoneCheck yields for it and the stored presenter, so that method decides
 * the output type.
 */
package app.phone;

import app.phone.state.PhoneRegistrationResult;
import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final PhoneInputPresenter presenter;

    public ResultMapper(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object value) {
        return PhoneInputPresenter.onPhoneCheck(this.presenter, (PhoneRegistrationResult) value);
    }
}
