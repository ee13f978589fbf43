package com.app.authorization.personinfo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.App;
import com.app.billing.SubscriptionTest;
import com.app.authorization.ui.PhoneNumberBindingActivity;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.content.PersonInfo;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** A7-A8: the signed-in user's profile, logging out, and binding a phone. */
@RunWith(HostRunner.class)
public class ProfileTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    /** Signs in by email through the login screen, then opens the profile from the drawer's login row. */
    private static PersonInfoActivity signInAndOpenProfile(String email, String name) {
        // The account is created with no phone, which bindPhoneToAccount depends on for the bind
        // button to be offered.
        SERVER.addAccount(email, null, name, "secret12");
        SubscriptionTest.logIn(email);

        MainActivity main = Screen.open(MainActivity.class, null);
        Screen.idleUntil(() -> main.findViewById(R.id.login_button) != null);
        main.findViewById(R.id.login_button).performClick();
        // Robolectric does not launch the started activity; it records the intent, and
        // getNextStartedActivity removes it so it can be opened by hand below.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        PersonInfoActivity screen = Screen.open(PersonInfoActivity.class, profile);
        Screen.idleUntil(() -> Screen.texts(screen).contains(email));
        return screen;
    }

    /** A7: the profile shows the account; logging out (confirmed) ends the session and clears the person. */
    @Test
    public void profileShowsAccountAndLogsOut() {
        String email = "hal" + System.nanoTime() + "@mail.test";
        PersonInfoActivity screen = signInAndOpenProfile(email, "Hal");
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("Hal"));
        // The sign-in has opened exactly one session on the server for this email.
        assertEquals(1, SERVER.sessionsOf(email).size());

        // The confirmation dialog from the logout item is answered with its positive button, which
        // is what actually ends the session.
        shadowOf(screen).clickMenuItem(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(0, SERVER.sessionsOf(email).size());
        // Reference equality: after logout the interactor's state must be the very EMPTY instance,
        // not just an equal copy.
        assertTrue(App.getInstance().getPersonInfoInteractor().getState() == PersonInfo.Companion.getEMPTY());
    }

    /** A8: without a phone the profile offers binding; a phone and its SMS code bind it to the account. */
    @Test
    public void bindPhoneToAccount() {
        String email = "ivy" + System.nanoTime() + "@mail.test";
        PersonInfoActivity profile = signInAndOpenProfile(email, "Ivy");
        profile.findViewById(R.id.bind_phone_number_btn).performClick();
        Intent bind = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhoneNumberBindingActivity.class.getName(), bind.getComponent().getClassName());

        // Builds a ten-digit number from 9100000000 to 9199999998; with nanoTime/1000 =
        // 123456789012 the remainder is 56790246, giving 9156790246.
        String phone = String.valueOf(9100000000L + (System.nanoTime() / 1000) % 99999999L);
        PhoneNumberBindingActivity screen = Screen.open(PhoneNumberBindingActivity.class, bind);
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.button_next).performClick();
        // The server keys phones with a leading "7" the user does not type, and the test waits
        // until the code was sent and its input field is on screen.
        Screen.idleUntil(() -> SERVER.lastSmsCode("7" + phone) != null && screen.findViewById(R.id.send_code_input) != null);
        ((EditText) screen.findViewById(R.id.send_code_input)).setText(SERVER.lastSmsCode("7" + phone));
        screen.findViewById(R.id.button_send).performClick();
        Screen.idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // Binding stores the full "7"-prefixed number on the account.
        assertEquals("7" + phone, SERVER.phoneOf(email));
        assertEquals(screen.getString(R.string.phone_number_is_bound), ShadowToast.getTextOfLatestToast());
    }
}
