/*
 * Rx consumer that casts each item to kotlin.Unit and forwards it, with the stored presenter, to
 * the static onSubscribed.
 */
package app.auth.phone;

public final class ResultConsumer4 implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public ResultConsumer4(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onSubscribed(presenter, (kotlin.Unit) result);
    }
}
