/*
 * Static helpers that pass an analytics logger or a presenter to an AuthorizationActivity setter;
 * neither one shows anything itself.
 */
package app.authorization;

import com.app.authorization.ui.AuthorizationActivity;

import app.analytics.AnalyticsLogger;

public final class AuthorizationActivityHelper {
	public static void showLoginResult(AuthorizationActivity activity, AnalyticsLogger analytics) {
		activity.setAnalytics(analytics);
	}

	public static void showAuthState(
			AuthorizationActivity activity,
			AuthorizationPresenterView authPresenter) {
		activity.setPresenter(authPresenter);
	}
}
