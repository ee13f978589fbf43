/*
 * Rx consumer that casts each item to ResendState and passes it, with the stored presenter, to the
 * presenter's static onResendState.
 */
package app.auth.phone;

import app.phone.ResendState;

public final class ResultConsumer2 implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public ResultConsumer2(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onResendState(presenter, (ResendState) result);
    }
}
