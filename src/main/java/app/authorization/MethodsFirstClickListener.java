/*
 * Click listener that passes each click, with its view, to
 * AuthorizationMethodsActivity.onBackClick for the activity it was built with.
 */
package app.authorization;

import android.view.View;

import com.app.authorization.ui.AuthorizationMethodsActivity;

public final class MethodsFirstClickListener implements View.OnClickListener {
	public final AuthorizationMethodsActivity activity;

	public MethodsFirstClickListener(AuthorizationMethodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AuthorizationMethodsActivity.onBackClick(activity, view);
	}
}
