/*
 * RxJava function that receives the sessions list from the session subject and turns it into the
 * presenter's onResolveSessions completable, using the stored error, email and password.
 */
package app.authorization;

import java.util.List;

import app.error.CodedException;

public final class ResolveSessionsFunction implements io.reactivex.functions.Function {
	public final AuthorizationPresenter presenter;
	public final CodedException.ItemsException errorType;
	/**
	 * Receives the email from onResolveError; sessionId receives the password.
	 */
	public final String sessionName;
	public final String sessionId;

	public ResolveSessionsFunction(AuthorizationPresenter presenter, CodedException.ItemsException errorType, String sessionName, String sessionId) {
		this.presenter = presenter;
		this.errorType = errorType;
		this.sessionName = sessionName;
		this.sessionId = sessionId;
	}

	@Override
	public final Object apply(Object sessions) {
		return AuthorizationPresenter.handleResolveSessions(presenter, errorType, sessionName, sessionId, (List) sessions);
	}
}
