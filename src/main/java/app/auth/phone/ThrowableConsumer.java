/*
 * Rx consumer that casts each item to Throwable and passes it to the presenter's static onError,
 * together with the presenter held here.
 */
package app.auth.phone;

public final class ThrowableConsumer implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public ThrowableConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onError(presenter, (Throwable) result);
    }
}
