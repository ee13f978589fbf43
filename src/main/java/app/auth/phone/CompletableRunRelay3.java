/*
 * Rx action that, when run, hides the login presenter's progress view through its static
 * hideProgressView, using the stored presenter.
 */
package app.auth.phone;

public final class CompletableRunRelay3 implements io.reactivex.functions.Action {
    public final PhoneLoginPresenter presenter;

    public CompletableRunRelay3(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PhoneLoginPresenter.hideProgressView(presenter);
    }
}
