/*
 * RxJava consumer that forwards each kotlin.Unit event to PhoneInputPresenter.onCloseClick
 * together with the presenter given at construction.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ResetConsumer implements Consumer {
    public final PhoneInputPresenter presenter;

    public ResetConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        PhoneInputPresenter.onCloseClick(this.presenter, (kotlin.Unit) value);
    }
}
