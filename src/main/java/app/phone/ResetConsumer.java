package app.phone;

import cl.e_2;

/**
 * Forwards each value to onCloseClick on the held input presenter.
 */
public final class ResetConsumer implements e_2 {
    public final PhoneInputPresenter presenter;

    public ResetConsumer(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value) {
        PhoneInputPresenter.onCloseClick(this.presenter, (yl.u_2) value);
    }
}
