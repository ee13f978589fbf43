/*
 * RxJava function that maps each VerifyToken from the resend subject to the presenter's onLogin
 * completable, passing along the stored login string; any other input fails the cast.
 */
package app.authorization;

public final class LoginFunction implements io.reactivex.functions.Function {
	public final AuthorizationPresenter presenter;
	public final String login;

	public LoginFunction(AuthorizationPresenter presenter, String login) {
		this.presenter = presenter;
		this.login = login;
	}

	@Override
	public final Object apply(Object token) {
		return AuthorizationPresenter.handleLogin(presenter, login, (AuthorizationPresenter.VerifyToken) token);
	}
}
