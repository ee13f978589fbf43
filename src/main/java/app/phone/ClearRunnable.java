/*
 * RxJava action whose run calls PhoneCodeResendPresenter.onResendDisposed with the presenter
 * passed to the constructor.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class ClearRunnable implements Action {
    public final PhoneCodeResendPresenter presenter;

    public ClearRunnable(PhoneCodeResendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        PhoneCodeResendPresenter.onResendDisposed(this.presenter);
    }
}
