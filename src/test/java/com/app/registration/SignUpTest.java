package com.app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.registration.email.ui.RegistrationByEmailActivity;
import com.app.registration.phone.presentation.PhoneSignUpActivity;
import com.app.registration.presentation.view.SignUpResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** A4-A5: signing up by email, and by phone with an SMS code. */
@RunWith(HostRunner.class)
public class SignUpTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    /** A4: a new email, then name and password, register the account and open "confirm your email". */
    @Test
    public void emailSignUpRegistersAndShowsResult() {
        String email = "eve" + System.nanoTime() + "@mail.test";
        RegistrationByEmailActivity screen = Screen.open(RegistrationByEmailActivity.class, null);
        ((CheckBox) screen.findViewById(R.id.checkbox_user_agreement)).setChecked(true);
        ((EditText) screen.findViewById(R.id.textInputLayout_email)).setText(email);
        screen.findViewById(R.id.button_continue_with_email).performClick();
        // completeSignUp waits for the name field itself, so the click above needs no wait of its
        // own.
        Intent result = completeSignUp(screen, "Eve");

        // The started intent must target the result screen.
        assertEquals(SignUpResultActivity.class.getName(), result.getComponent().getClassName());
        // getIntExtra defaults to -1, so a missing TYPE_OF_RESULT fails; the email path expects 1
        // and the phone path below expects 0.
        assertEquals(1, result.getIntExtra("TYPE_OF_RESULT", -1));
        assertTrue(SERVER.hasAccount(email));
        // completeSignUp always types "secret12", so the stored password must equal it.
        assertEquals("secret12", SERVER.passwordOf(email));
        // Exactly one verification mail, so a second send for the same address also fails.
        assertEquals(1, SERVER.verificationMails(email).size());
    }

    /** A4: the name and password step stays when the screen is recreated (the device turned). */
    @Test
    public void emailSignUpKeepsNameStepWhenRecreated() {
        // An ActivityController is kept instead of Screen.open because recreate() is needed later;
        // setup() runs create, start and resume.
        ActivityController<RegistrationByEmailActivity> controller = Robolectric.buildActivity(RegistrationByEmailActivity.class).setup();
        RegistrationByEmailActivity screen = controller.get();
        ((CheckBox) screen.findViewById(R.id.checkbox_user_agreement)).setChecked(true);
        ((EditText) screen.findViewById(R.id.textInputLayout_email)).setText("ann" + System.nanoTime() + "@mail.test");
        screen.findViewById(R.id.button_continue_with_email).performClick();
        // The name field appears only once the email step is accepted, so this confirms the screen
        // moved on before the recreate.
        Screen.idleUntil(() -> screen.findViewById(R.id.edit_name) != null);

        // recreate() destroys the activity and builds a new instance from its saved state; the
        // assertion reads the new instance, not screen.
        RegistrationByEmailActivity turned = controller.recreate().get();
        Screen.idleUntil(() -> true);
        assertTrue(turned.findViewById(R.id.edit_name) != null);
    }

    /** A5 (with the country code picker): a phone, the SMS code it got, then name and password make an account. */
    @Test
    public void phoneSignUpWithSmsCode() {
        // Always nine digits, 290000000 to 389999998: for example 123456789012 microseconds give
        // 123456789012 % 99999999 = 56790246, and 290000000 + 56790246 = 346790246.
        String phone = String.valueOf(290000000L + (System.nanoTime() / 1000) % 99999999L);
        PhoneSignUpActivity screen = Screen.open(PhoneSignUpActivity.class, null);
        screen.findViewById(R.id.phone_code_menu).performClick();
        // The country picker is a child of PhoneInputFragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        Fragment input = screen.getSupportFragmentManager().findFragmentByTag("PhoneInputFragment");
        // picker is null until the dialog is attached; the wait also needs more than two laid-out
        // rows, because the click below uses child index 2.
        Screen.idleUntil(() -> {
            Fragment picker = input.getChildFragmentManager().findFragmentByTag("SelectCountryCodeDialogFragment");
            RecyclerView list = picker == null ? null : picker.requireView().findViewById(R.id.countries_list);
            return list != null && list.getChildCount() > 2;
        });
        DialogFragment picker = (DialogFragment) input.getChildFragmentManager().findFragmentByTag("SelectCountryCodeDialogFragment");
        ((RecyclerView) picker.requireView().findViewById(R.id.countries_list)).getChildAt(2).performClick(); // Belarus, +375
        // The choice is confirmed by "+375" appearing among the screen's texts before the phone is
        // typed.
        Screen.idleUntil(() -> Screen.texts(screen).contains("+375"));

        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.button_next).performClick();
        Screen.idleUntil(() -> SERVER.lastSmsCode("375" + phone) != null && screen.findViewById(R.id.send_code_input) != null);
        ((EditText) screen.findViewById(R.id.send_code_input)).setText(SERVER.lastSmsCode("375" + phone));
        screen.findViewById(R.id.button_send).performClick();
        // a name or password that the rules refuse is marked with its own message
        String shortName = screen.getString(R.string.too_short_name), shortPassword = screen.getString(R.string.too_short_password);
        // Each refusal keeps one field valid so only one rule fails; refusal sleeps past the
        // form's throttle after reading, so the next click is not swallowed.
        assertEquals(shortName, refusal(screen, "F", "secret12", R.id.name_label, shortName));
        assertEquals(shortPassword, refusal(screen, "Fay", "abc", R.id.password_label, shortPassword));
        Intent result = completeSignUp(screen, "Fay");

        assertEquals(SignUpResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("TYPE_OF_RESULT", -1));
        // The account is keyed by the country code followed by the digits, with no plus sign.
        assertEquals("secret12", SERVER.passwordOf("375" + phone));
    }

    /**
     * A4/A5 refusals: a registered email is marked and offered the password reset, with no account
     * made; a wrong SMS code keeps the code step and makes no account.
     */
    @Test
    public void signUpRefusals() {
        String email = "kim" + System.nanoTime() + "@mail.test";
        // An account already holding this email makes the submit below a duplicate.
        SERVER.addAccount(email, null, "Kim", "secret12");
        RegistrationByEmailActivity byEmail = Screen.open(RegistrationByEmailActivity.class, null);
        ((CheckBox) byEmail.findViewById(R.id.checkbox_user_agreement)).setChecked(true);
        ((EditText) byEmail.findViewById(R.id.textInputLayout_email)).setText(email);
        byEmail.findViewById(R.id.button_continue_with_email).performClick();
        String duplicate = byEmail.getString(R.string.duplicate_email);
        Screen.idleUntil(() -> Screen.texts(byEmail).contains(duplicate));
        // The message argument is the texts' dump, so a failure prints what the screen showed.
        assertTrue(Screen.texts(byEmail).toString(), Screen.texts(byEmail).contains(duplicate));
        assertTrue(byEmail.findViewById(R.id.button_reset_pass).isShown());
        // No name step: the flow stopped at the email.
        assertEquals(null, byEmail.findViewById(R.id.edit_name));

        String phone = String.valueOf(9200000000L + (System.nanoTime() / 1000) % 99999999L);
        PhoneSignUpActivity byPhone = Screen.open(PhoneSignUpActivity.class, null);
        ((EditText) byPhone.findViewById(R.id.edit_phone)).setText(phone);
        byPhone.findViewById(R.id.button_next).performClick();
        Screen.idleUntil(() -> SERVER.lastSmsCode("7" + phone) != null && byPhone.findViewById(R.id.send_code_input) != null);
        // Always differs from the real code: "1111" when the sent code is "0000", otherwise
        // "0000".
        String wrong = SERVER.lastSmsCode("7" + phone).equals("0000") ? "1111" : "0000";
        ((EditText) byPhone.findViewById(R.id.send_code_input)).setText(wrong);
        byPhone.findViewById(R.id.button_send).performClick();
        String refused = byPhone.getString(R.string.invalid_code_error);
        Screen.idleUntil(() -> Screen.texts(byPhone).contains(refused));
        assertTrue(Screen.texts(byPhone).toString(), Screen.texts(byPhone).contains(refused));
        assertEquals(null, byPhone.findViewById(R.id.edit_name));
        assertTrue(byPhone.findViewById(R.id.send_code_input).isShown());
        assertTrue(!SERVER.hasAccount("7" + phone));
    }

    /** The name and password step sent with the given values; returns the hint of the given field once it shows the message. */
    private static String refusal(android.app.Activity screen, String name, String password, int label, String message) {
        // The step must be on screen before its fields can be filled.
        Screen.idleUntil(() -> screen.findViewById(R.id.edit_name) != null);
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        Screen.idleUntil(() -> true);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        Screen.idleUntil(() -> true);
        screen.findViewById(R.id.main_action_button).performClick();
        // contentEquals compares the label's CharSequence as text; the wait ends only when the
        // given label shows the given message.
        Screen.idleUntil(() -> message.contentEquals(((android.widget.TextView) screen.findViewById(label)).getText()));
        String shown = ((android.widget.TextView) screen.findViewById(label)).getText().toString();
        try {
            Thread.sleep(1100); // the form takes one click a second (throttleFirst on the clock)
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the test fails rather than going on inside the
            // throttle window.
            throw new IllegalStateException(e);
        }
        return shown;
    }

    /** The last step of a sign-up: name and password, then the screen that the app opens. */
    private static Intent completeSignUp(android.app.Activity screen, String name) {
        Screen.idleUntil(() -> screen.findViewById(R.id.edit_name) != null);
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        Screen.idleUntil(() -> true);
        ((EditText) screen.findViewById(R.id.edit_password)).setText("secret12");
        Screen.idleUntil(() -> true);
        screen.findViewById(R.id.main_action_button).performClick();
        // peek waits without consuming; get then removes the intent from the queue, so a later
        // call would see only the next start.
        Screen.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
