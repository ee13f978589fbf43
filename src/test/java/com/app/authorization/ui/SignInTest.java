package com.app.authorization.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity;
import com.app.authorization.phone.PhoneAuthActivity;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** A1-A3: choosing how to sign in, and signing in by email or phone. */
@RunWith(HostRunner.class)
public class SignInTest {

    /** A1: the drawer's login row opens the choice; "Log in" leads to email login, "Create account" to sign-up. */
    @Test
    public void drawerLoginRowOpensSignInChoice() {
        // signed out (the person store is one per process: another test of this JVM may have signed in)
        App.getInstance().getPersonInfoStore().clearPersonInfo();
        // The login row only exists once the drawer content is ready, so the test waits before
        // clicking it.
        MainActivity main = Screen.open(MainActivity.class, null);
        Screen.idleUntil(() -> main.findViewById(R.id.login_button) != null);
        main.findViewById(R.id.login_button).performClick();
        // The click only records the intent, so the chooser screen is opened by hand from that
        // intent.
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorizationMethodsActivity.class.getName(), choice.getComponent().getClassName());

        Activity methods = Screen.open(AuthorizationMethodsActivity.class, choice);
        methods.findViewById(R.id.account_enter_btn).performClick();
        // Each button click records one intent, and getNextStartedActivity pops them in order, so
        // the two checks read the two clicks separately.
        assertEquals(AuthorizationActivity.class.getName(),
                shadowOf(methods).getNextStartedActivity().getComponent().getClassName());
        methods.findViewById(R.id.account_create_btn).performClick();
        assertEquals("com.app.registration.email.ui.RegistrationByEmailActivity",
                shadowOf(methods).getNextStartedActivity().getComponent().getClassName());
    }

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    /**
     * Opens the email login screen with no intent, enters both fields and taps login, then returns
     * without idling; each caller waits for the outcome it expects.
     */
    private static AuthorizationActivity loginWith(String email, String password) {
        AuthorizationActivity screen = Screen.open(AuthorizationActivity.class, null);
        ((EditText) screen.findViewById(R.id.edit_login)).setText(email);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
        return screen;
    }

    /**
     * Reads the name of the person the interactor currently holds, so it reflects the last
     * successful sign-in in this JVM.
     */
    private static String signedInName() {
        return App.getInstance().getPersonInfoInteractor().getState().getName();
    }

    /** A2: email and password log the user in; the screen closes with the person saved. */
    @Test
    public void emailLoginSavesPersonAndCloses() {
        String email = "ann" + System.nanoTime() + "@mail.test";
        SERVER.addAccount(email, null, "Ann", "secret12");
        AuthorizationActivity screen = loginWith(email, "secret12");
        Screen.idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("Ann", signedInName());
        assertEquals(1, SERVER.sessionsOf(email).size());
    }

    /** A2 branches: device limit (close a session, then log in), not verified (resend mail), forgot password. */
    @Test
    public void emailLoginBranches() {
        String email = "bob" + System.nanoTime() + "@mail.test";
        SERVER.addAccount(email, null, "Bob", "secret12");
        // Three sessions from other devices already exist, and with them the login below is
        // expected to hit the device limit and show the session dialog.
        for (int i = 0; i < 3; i++) SERVER.addSession(email, "other-" + i, "Phone " + i);
        AuthorizationActivity screen = loginWith(email, "secret12");
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog limit = ShadowDialog.getLatestDialog();
        RecyclerView sessions = limit.findViewById(R.id.recyclerView_sessions);
        assertEquals(3, sessions.getAdapter().getItemCount());
        // Tapping the first row marks the session "other-0" to be closed before continuing.
        sessions.getLayoutManager().findViewByPosition(0).performClick();
        limit.findViewById(R.id.button_continue).performClick();
        Screen.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Three sessions minus the closed one plus the new login gives 3 again.
        assertEquals(3, SERVER.sessionsOf(email).size());
        assertTrue(SERVER.sessionsOf(email).toString(), !SERVER.sessionsOf(email).contains("other-0"));

        String unverified = "cid" + System.nanoTime() + "@mail.test";
        SERVER.addUnverifiedAccount(unverified, "Cid", "secret12");
        AuthorizationActivity second = loginWith(unverified, "secret12");
        // The not-verified prompt is a dialog fragment, so it is found by its tag rather than
        // through ShadowDialog.
        Screen.idleUntil(() -> second.getSupportFragmentManager().findFragmentByTag(AccountNotVerifiedDialog.TAG) != null);
        AccountNotVerifiedDialog notVerified = (AccountNotVerifiedDialog)
                second.getSupportFragmentManager().findFragmentByTag(AccountNotVerifiedDialog.TAG);
        notVerified.getDialog().findViewById(R.id.button_send_verification_link).performClick();
        // Exactly one verification mail means the button sent a single request and the login
        // screen stays open.
        Screen.idleUntil(() -> SERVER.verificationMails(unverified).size() == 1);
        assertEquals(1, SERVER.verificationMails(unverified).size());
        assertTrue(!second.isFinishing());

        second.findViewById(R.id.button_forgot_password).performClick();
        // The dialog is read right after the click with no idling, so the click must show it
        // directly.
        Dialog cantOpen = ShadowDialog.getLatestDialog();
        // The forgot-password dialog must be a new one, not the not-verified dialog still held
        // from before.
        assertTrue(cantOpen != notVerified.getDialog() && cantOpen.isShowing());
    }

    /** A2 errors: blank fields send nothing; a wrong password marks the form; a blocked account gets its dialog. */
    @Test
    public void emailLoginErrors() {
        String email = "joe" + System.nanoTime() + "@mail.test";
        SERVER.addAccount(email, null, "Joe", "secret12");
        int before = SERVER.requests().size();
        // A password of a single space counts as blank, so no auth request should go out.
        AuthorizationActivity blank = loginWith(email, " ");
        // The condition is true at once; this relies on Screen.idleUntil letting queued work run
        // so the request log below reflects the click.
        Screen.idleUntil(() -> true);
        // Only requests made since this login are checked, because the shared server's log also
        // holds earlier tests' traffic.
        assertTrue(!SERVER.requests().subList(before, SERVER.requests().size()).contains("POST /person/auth"));

        AuthorizationActivity wrong = loginWith(email, "wrong99");
        Screen.idleUntil(() -> wrong.findViewById(R.id.text_error_message).isShown());
        assertTrue(wrong.findViewById(R.id.text_error_message).isShown());
        assertEquals("Wrong login or password", ((TextView) wrong.findViewById(R.id.text_error_message)).getText().toString());
        assertTrue(!wrong.isFinishing());

        SERVER.setBlocked(email, true);
        AuthorizationActivity blocked = loginWith(email, "secret12");
        String title = blocked.getString(R.string.person_blocked_dialog_title);
        Screen.idleUntil(() -> dialogShows(ShadowDialog.getLatestDialog(), title));
        assertTrue(dialogShows(ShadowDialog.getLatestDialog(), title));
        // Neither the blank nor the wrong attempt, nor the blocked one, may have opened a session.
        assertEquals(0, SERVER.sessionsOf(email).size());
    }

    /** Whether the dialog is showing with this title. */
    private static boolean dialogShows(Dialog dialog, String title) {
        // Yields null for a missing or hidden dialog, and otherwise the AppCompat alert's title
        // view; contentEquals compares the styled title text by characters.
        TextView shown = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return shown != null && title.contentEquals(shown.getText());
    }

    /** Ten digits after +7, not used by another test of this JVM. */
    static String newPhone() {
        // Gives a value from 9000000000 to 9999999998; with nanoTime/1000 = 5000000000 the
        // remainder is 5, giving 9000000005.
        return String.valueOf(9000000000L + (System.nanoTime() / 1000) % 999999999L);
    }

    /**
     * Stops at the password step, which is marked by main_action_button appearing; an unknown
     * phone never shows that button.
     */
    private static PhoneAuthActivity phoneLoginUpToPassword(String phone) {
        PhoneAuthActivity screen = Screen.open(PhoneAuthActivity.class, null);
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.button_next).performClick();
        Screen.idleUntil(() -> screen.findViewById(R.id.main_action_button) != null);
        return screen;
    }

    /** A3: a known phone and its password log the user in. */
    @Test
    public void phonePasswordLogin() {
        String phone = newPhone();
        // The account is stored under the "7"-prefixed number while the screen is fed the bare ten
        // digits.
        SERVER.addAccount(null, "7" + phone, "Dan", "secret12");
        PhoneAuthActivity screen = phoneLoginUpToPassword(phone);
        ((EditText) screen.findViewById(R.id.edit_password)).setText("secret12");
        screen.findViewById(R.id.main_action_button).performClick();
        Screen.idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("Dan", signedInName());
        assertEquals(1, SERVER.sessionsOf("7" + phone).size());
    }

    /** A3, unknown phone: the login says the account is not found and offers the sign-up, which opens. */
    @Test
    public void phoneLoginOfUnknownPhoneOffersSignUp() {
        String phone = newPhone();
        PhoneAuthActivity screen = Screen.open(PhoneAuthActivity.class, null);
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.button_next).performClick();
        String notFound = screen.getString(R.string.account_not_found);
        Screen.idleUntil(() -> Screen.texts(screen).contains(notFound));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains(notFound));
        // No password step is offered for an unknown phone.
        assertEquals(null, screen.findViewById(R.id.main_action_button));

        screen.findViewById(R.id.button_create_account).performClick();
        assertEquals("com.app.registration.email.ui.RegistrationByEmailActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening sign-up also finishes the phone login, and no account is created for the number.
        assertTrue(screen.isFinishing());
        assertTrue(!SERVER.hasAccount("7" + phone));
    }

    /** A6: "forgot password" on the phone login, an SMS code and a new password (repeated wrong first) change it; phone login opens. */
    @Test
    public void passwordResetByPhone() {
        String phone = newPhone();
        SERVER.addAccount(null, "7" + phone, "Gus", "secret12");
        PhoneAuthActivity login = phoneLoginUpToPassword(phone);
        login.findViewById(R.id.secondary_action_button).performClick();
        // peekNextStartedActivity waits without removing the intent, so the following get can
        // still pop and check it.
        Screen.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(PhonePasswordChangeActivity.class.getName(), reset.getComponent().getClassName());

        PhonePasswordChangeActivity screen = Screen.open(PhonePasswordChangeActivity.class, reset);
        Screen.idleUntil(() -> true);
        screen.findViewById(R.id.button_next).performClick();
        Screen.idleUntil(() -> SERVER.lastSmsCode("7" + phone) != null && screen.findViewById(R.id.send_code_input) != null);
        ((EditText) screen.findViewById(R.id.send_code_input)).setText(SERVER.lastSmsCode("7" + phone));
        screen.findViewById(R.id.button_send).performClick();
        Screen.idleUntil(() -> screen.findViewById(R.id.password_repeat_edit_text) != null);
        ((EditText) screen.findViewById(R.id.edit_password)).setText("newpass34");
        ((EditText) screen.findViewById(R.id.password_repeat_edit_text)).setText("newpass43");
        screen.findViewById(R.id.main_action_button).performClick();
        // The mismatch message is the error view inside the repeat field's parent, not the
        // screen's first error view.
        TextView mismatch = ((View) screen.findViewById(R.id.password_repeat_edit_text).getParent()).findViewById(R.id.text_error_message);
        Screen.idleUntil(mismatch::isShown);
        assertEquals("The passwords do not match", mismatch.getText().toString());
        ((EditText) screen.findViewById(R.id.password_repeat_edit_text)).setText("newpass34");
        // Lets the corrected text settle before the button is pressed again.
        Screen.idleUntil(() -> true);
        screen.findViewById(R.id.main_action_button).performClick();
        Screen.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneAuthActivity.class.getName(), next.getComponent().getClassName());
        // After the reset the app opens the phone login, and the server holds the new password.
        assertEquals("newpass34", SERVER.passwordOf("7" + phone));
    }
}
