/*
 * Click listener that passes each click, with its view, to
 * AuthorizationActivity.onPhoneLoginButtonClick for the activity it was built with.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.AuthorizationActivity;

public final class AuthorizationFirstClickListener implements View.OnClickListener {
	public final AuthorizationActivity activity;

	public AuthorizationFirstClickListener(AuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AuthorizationActivity.onPhoneLoginButtonClick(activity, view);
	}
}
