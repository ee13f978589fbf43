/*
 * Rx consumer that casts each item to Boolean and passes it to the presenter's static setLoading;
 * any other type fails the cast.
 */
package app.auth.phone;

public final class BooleanConsumer implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public BooleanConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.setLoading(presenter, (Boolean) result);
    }
}
