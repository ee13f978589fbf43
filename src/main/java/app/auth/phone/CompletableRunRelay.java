/*
 * Rx action that, when run, calls the presenter's static onSendFinished with the presenter
 * captured at construction.
 */
package app.auth.phone;

public final class CompletableRunRelay implements io.reactivex.functions.Action {
    public final PhoneInputPresenter presenter;

    public CompletableRunRelay(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PhoneInputPresenter.onSendFinished(presenter);
    }
}
