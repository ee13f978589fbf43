/*
 * RxJava action that calls the presenter's runLoginSuccess, which logs a success result and shows
 * the done screen.
 */
package app.authorization;

public final class LoginSuccessRunnable implements io.reactivex.functions.Action {
	public final AuthorizationPresenter presenter;

	public LoginSuccessRunnable(AuthorizationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		AuthorizationPresenter.runLoginSuccess(presenter);
	}
}
