package app.authorization;

import java.util.List;

/**
 * Runs after the chosen sessions were closed: logs in again with the same credentials, or fails
 * when the server answered with no sessions.
 */
public final class OfflineDownloadsSort implements io.reactivex.functions.Function {
	public final AuthorizationPresenter presenter;
	public final String email;
	public final String pass;

	public OfflineDownloadsSort(AuthorizationPresenter presenter, String email, String pass) {
		this.presenter = presenter;
		this.email = email;
		this.pass = pass;
	}

	@Override
	public final Object apply(Object sessions) {
		return AuthorizationPresenter.handleRequestSessions(presenter, email, pass, (List) sessions);
	}
}
