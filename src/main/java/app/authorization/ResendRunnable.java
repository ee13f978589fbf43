/*
 * RxJava action run when the resend chain completes; through runVerifyComplete it calls the
 * screen's showVerifyError.
 */
package app.authorization;

public final class ResendRunnable implements io.reactivex.functions.Action {
	public final AuthorizationPresenter presenter;

	public ResendRunnable(AuthorizationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		AuthorizationPresenter.runVerifyComplete(presenter);
	}
}
