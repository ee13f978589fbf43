/*
 * Rx consumer that casts each item to String and hands it, with the stored presenter, to the
 * presenter's static onMessage.
 */
package app.auth.phone;

public final class StringConsumer implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public StringConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onMessage(presenter, (String) result);
    }
}
