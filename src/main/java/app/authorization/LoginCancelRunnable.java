/*
 * RxJava action calling the presenter's runLoginCancel; login uses it in doFinally, so it runs on
 * completion, error or disposal.
 */
package app.authorization;

public final class LoginCancelRunnable implements io.reactivex.functions.Action {
	public final AuthorizationPresenter presenter;

	public LoginCancelRunnable(AuthorizationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		AuthorizationPresenter.runLoginCancel(presenter);
	}
}
