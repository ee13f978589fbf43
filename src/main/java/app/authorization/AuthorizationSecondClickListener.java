/*
 * Click listener that passes each click, with its view, to
 * AuthorizationActivity.onLoginButtonClick for the activity it was built with.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.AuthorizationActivity;

public final class AuthorizationSecondClickListener implements View.OnClickListener {
	public final AuthorizationActivity activity;

	public AuthorizationSecondClickListener(AuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AuthorizationActivity.onLoginButtonClick(activity, view);
	}
}
