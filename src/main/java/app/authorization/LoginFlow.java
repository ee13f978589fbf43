package app.authorization;

/**
 * Error handler of a login: a session-limit error is resolved through the presenter (the user
 * picks sessions to close, then the login runs again); any other error passes on.
 */
public final class LoginFlow implements io.reactivex.functions.Function {
	public final AuthorizationPresenter presenter;
	public final String email;
	public final String pass;

	public LoginFlow(AuthorizationPresenter presenter, String email, String pass) {
		this.presenter = presenter;
		this.email = email;
		this.pass = pass;
	}

	@Override
	public final Object apply(Object throwable) {
		return AuthorizationPresenter.handleResolveError(presenter, email, pass, (Throwable) throwable);
	}
}
