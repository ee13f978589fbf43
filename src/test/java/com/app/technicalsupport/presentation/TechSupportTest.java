package com.app.technicalsupport.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.ui.activity.Drawer;
import com.app.ui.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** M2: the drawer's Support opens the form; a valid email and a problem text are sent (GET feedback) and the sent screen shows. */
@RunWith(HostRunner.class)
public class TechSupportTest {

    @Test
    public void drawerSupportSendsMessage() {
        MainActivity main = Screen.open(MainActivity.class, null);
        Drawer.tap(main, R.string.hamburger_menu_support);
        // The drawer item only starts the activity; the recorded intent is reopened with
        // Screen.open to test the form.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TechSupportActivity.class.getName(), next.getComponent().getClassName());

        TechSupportActivity support = Screen.open(TechSupportActivity.class, next);
        ((EditText) support.findViewById(R.id.et_email)).setText("m2-user@example.com");
        ((EditText) support.findViewById(R.id.et_message)).setText("M2 no sound after update");
        support.findViewById(R.id.sendButton).performClick();

        // Waits until a feedback with this text is recorded, then checks the email sent with it.
        assertTrue(Screen.idleUntil(() -> sent("M2 no sound after update") != null));
        assertEquals("m2-user@example.com", sent("M2 no sound after update").get("email"));
        assertTrue(Screen.idleUntil(() -> support.findViewById(R.id.resultScreen).isShown()));
    }

    /** A malformed email and an empty problem are both pointed out at once, and nothing is sent. */
    @Test
    public void invalidFormIsNotSent() {
        TechSupportActivity support = Screen.open(TechSupportActivity.class, null);
        int before = ApiStandIn.shared().feedbacks().size();
        ((EditText) support.findViewById(R.id.et_email)).setText("m2-user@");
        support.findViewById(R.id.sendButton).performClick();

        // Errors are shown as the containers' hints, so the hints are compared with the error
        // strings.
        assertEquals(support.getString(R.string.support_enter_correct_email),
                String.valueOf(((TextInputLayout) support.findViewById(R.id.et_email_container)).getHint()));
        assertEquals(support.getString(R.string.support_problem_to_small),
                String.valueOf(((TextInputLayout) support.findViewById(R.id.et_message_container)).getHint()));
        assertTrue(support.findViewById(R.id.sendButton).isShown());
        // The unchanged count shows nothing was sent.
        assertEquals(before, ApiStandIn.shared().feedbacks().size());
    }

    /**
     * First recorded feedback whose text matches, or null.
     */
    private static Map<String, String> sent(String text) {
        for (Map<String, String> f : ApiStandIn.shared().feedbacks()) {
            if (text.equals(f.get("text"))) return f;
        }
        return null;
    }
}
