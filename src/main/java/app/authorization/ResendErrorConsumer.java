/*
 * RxJava consumer for resend failures; code 10 leads to the server-error screen and any other
 * error to login failed.
 */
package app.authorization;

public final class ResendErrorConsumer implements io.reactivex.functions.Consumer {
	public final AuthorizationPresenter presenter;

	public ResendErrorConsumer(AuthorizationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void accept(Object throwable) {
		AuthorizationPresenter.handleResendError(presenter, (Throwable) throwable);
	}
}
