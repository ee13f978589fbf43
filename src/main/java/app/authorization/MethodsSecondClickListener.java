/*
 * Click listener that passes each click, with its view, to
 * AuthorizationMethodsActivity.onCreateAccountClick for the activity it was built with.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.AuthorizationMethodsActivity;

public final class MethodsSecondClickListener implements View.OnClickListener {
	public final AuthorizationMethodsActivity activity;

	public MethodsSecondClickListener(AuthorizationMethodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AuthorizationMethodsActivity.onCreateAccountClick(activity, view);
	}
}
