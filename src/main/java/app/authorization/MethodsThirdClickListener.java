/*
 * Click listener that passes each click, with its view, to
 * AuthorizationMethodsActivity.onEnterAccountClick for the activity it was built with.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.AuthorizationMethodsActivity;

public final class MethodsThirdClickListener implements View.OnClickListener {
	public final AuthorizationMethodsActivity activity;

	public MethodsThirdClickListener(AuthorizationMethodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AuthorizationMethodsActivity.onEnterAccountClick(activity, view);
	}
}
