/*
 * Callbacks through which the presenter updates the login screen: progress and loading states,
 * empty-field and per-error messages, the session list to choose from, and success or logout.
 */
package app.authorization;

import java.util.List;

import app.api.model.DeviceSession;

public interface AuthorizationScreen {
	void showProgress();

	void showEmptyLogin();

	void showEmptyPassword();

	void showUnavailable();

	void showNotFound();

	void showBlocked();

	void showWrongPassword();

	void showVerifyError();

	void showDone();

	void showLoginFailed();

	void showSessionList(List<DeviceSession> sessions);

	void hideProgress();

	void showLoading();

	void showServerError();

	void showMessage(String s);

	void showSessionsLoaded();

	void showLoggedOut();
}
