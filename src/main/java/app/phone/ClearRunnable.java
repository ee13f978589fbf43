package app.phone;

import cl.a_2;

/**
 * When run, calls onResendDisposed on the held resend presenter.
 */
public final class ClearRunnable implements a_2 {
    public final PhoneCodeResendPresenter presenter;

    public ClearRunnable(PhoneCodeResendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        PhoneCodeResendPresenter.onResendDisposed(this.presenter);
    }
}
