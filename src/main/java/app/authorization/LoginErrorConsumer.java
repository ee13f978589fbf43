/*
 * RxJava consumer that casts each error to Throwable and hands it to the presenter, which picks a
 * screen message by error type and code.
 */
package app.authorization;

public final class LoginErrorConsumer implements io.reactivex.functions.Consumer {
	public final AuthorizationPresenter presenter;

	public LoginErrorConsumer(AuthorizationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Object throwable) {
		AuthorizationPresenter.handleLoginError(presenter, (Throwable) throwable);
	}
}
