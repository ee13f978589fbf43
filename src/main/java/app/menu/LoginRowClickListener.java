/*
 * Forwards each click to LoginRowViewHolder.onLoginClick with the holder and the logged-in flag
 * fixed when bind built this listener, so the flag is not read again at click time.
 */
package app.menu;

import android.view.View;

public final class LoginRowClickListener implements View.OnClickListener {
    public final LoginRowViewHolder holder;
    public final boolean loggedIn;

    public LoginRowClickListener(LoginRowViewHolder holder, boolean loggedIn) {
        this.holder = holder;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onClick(View view) {
        LoginRowViewHolder.onLoginClick(holder, loggedIn, view);
    }
}
