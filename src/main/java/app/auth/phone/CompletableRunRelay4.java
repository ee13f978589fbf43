/*
 * Rx action that, when run, calls the login presenter's static onVerificationDone with the
 * presenter fixed at construction.
 */
package app.auth.phone;

public final class CompletableRunRelay4 implements io.reactivex.functions.Action {
    public final PhoneLoginPresenter presenter;

    public CompletableRunRelay4(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        PhoneLoginPresenter.onVerificationDone(presenter);
    }
}
