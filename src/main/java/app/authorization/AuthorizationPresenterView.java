/*
 * Contract a screen uses to drive its login presenter: attach and detach, log in, cancel, resend
 * mail and pass chosen sessions.
 */
package app.authorization;

import java.util.List;

import app.api.model.DeviceSession;

public interface AuthorizationPresenterView {
	void showResendScreen();

	void login(String email, String password);

	void detachView();

	void dispose();

	void resendVerifiedMail();

	void cancelLogin();

	void attachView(AuthorizationScreen screen);

	void showSessions(List<DeviceSession> deviceSessions);
}
