package app.auth.phone;

public final class ResultConsumer4 implements cl.e_2 {
    public final PhoneInputPresenter presenter;

    public ResultConsumer4(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        // The cast happens here, so a wrong input type fails before reaching the presenter.
        PhoneInputPresenter.onSubscribed(presenter, (yl.u_2) result);
    }
}
