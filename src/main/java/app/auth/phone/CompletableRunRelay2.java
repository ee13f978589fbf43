/*
 * Rx action that, when run, calls the presenter's static onCheckFinished with the presenter it was
 * built with.
 */
package app.auth.phone;

public final class CompletableRunRelay2 implements io.reactivex.functions.Action {
    public final PhoneInputPresenter presenter;

    public CompletableRunRelay2(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PhoneInputPresenter.onCheckFinished(presenter);
    }
}
