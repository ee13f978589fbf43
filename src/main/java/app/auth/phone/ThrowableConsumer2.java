/*
 * Rx consumer that casts each item to Throwable and passes it to the login presenter's static
 * handleLoginError, together with the stored presenter.
 */
package app.auth.phone;

public final class ThrowableConsumer2 implements io.reactivex.functions.Consumer {
    public final PhoneLoginPresenter presenter;

    public ThrowableConsumer2(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneLoginPresenter.handleLoginError(presenter, (Throwable) result);
    }
}
