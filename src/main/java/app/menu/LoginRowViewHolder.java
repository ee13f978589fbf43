/*
 * Menu row whose button shows the session person's name or a log-in label and, when tapped, asks
 * LoginActions to log out or log in. bind reads the session state, picks the label and installs a
 * LoginRowClickListener carrying the flag it computed. The click comes back through onLoginClick
 * to onLoginAction, which picks the callback from that captured flag.
 */
package app.menu;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.content.PersonInfo;
import navmenu.MenuAdapter;
import navmenu.MenuItem;
import playback.session.SessionController;

import solnoto.net.huawei.R;

public class LoginRowViewHolder extends MenuRowViewHolder {
    private AppCompatButton loginButton;
    private LoginActions loginActions;
    private final SessionController sessionProvider;

    public LoginRowViewHolder(View view, MenuAdapter.OnItemClickListener clickListener, LoginActions loginActions, SessionController sessionProvider) {
        super(view, clickListener);
        loginButton = (AppCompatButton) view.findViewById(R.id.login_button);
        this.loginActions = loginActions;
        this.sessionProvider = sessionProvider;
    }

    public static void onLoginClick(LoginRowViewHolder holder, boolean loggedIn, View view) {
        holder.onLoginAction(loggedIn, view);
    }

    private void onLoginAction(boolean loggedIn, View view) {
        if (loggedIn) {
            loginActions.onLogoutRequested();
        } else {
            loginActions.onLoginRequested();
        }
    }

    @Override
    public void bind(MenuItem item, int position, int selected) {
        PersonInfo personInfo = sessionProvider.getState();
        // Logged in means the state is not the very EMPTY instance; this is a reference
        // comparison, so only that object counts as logged out.
        boolean loggedIn = personInfo != PersonInfo.Companion.getEMPTY();
        if (loggedIn) {
            loginButton.setText(personInfo.getName());
        } else {
            loginButton.setText(R.string.hamburger_menu_log_in);
        }
        // Each bind replaces the previous listener, so a click acts on the state seen at the
        // latest bind.
        loginButton.setOnClickListener(new LoginRowClickListener(this, loggedIn));
    }

    public interface LoginActions {
        void onLoginRequested();

        void onLogoutRequested();
    }
}
