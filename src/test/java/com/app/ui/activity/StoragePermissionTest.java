/*
 * Robolectric test of the storage permission explainer. The helper opens the main screen and
 * drains its started-activity intents until one targets PermissionDescriptionActivity, then builds
 * that activity. The test replays the recorded permission request with a denial and checks that
 * the explanation stays visible. It then grants the permission in the shadow application and
 * resumes the activity, expecting it to finish.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** M10: without the storage permission the main screen opens the explainer, which asks for it. */
@RunWith(HostRunner.class)
public class StoragePermissionTest {

    /**
     * A denial leaves the explanation and its button on screen; when the user comes back with the
     * permission granted, the explainer closes.
     */
    @Test
    public void explainerAsksExplainsAndClosesOnGrant() {
        ActivityController<PermissionDescriptionActivity> screen = explainer();
        PermissionDescriptionActivity explainer = screen.get();
        // The shadow records the explainer's request instead of showing a system dialog, and its
        // code and permissions are fed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(explainer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // The denial is delivered by hand because nothing in the test environment answers the
        // request.
        explainer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Button button = explainer.findViewById(R.id.permission_button);
        assertTrue(button.isShown());
        assertTrue(explainer.findViewById(R.id.tvPermissionsRequestDesc).isShown());
        assertFalse(explainer.isFinishing());

        shadowOf(explainer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The pause and resume cycle gives the activity a resume with the permission now granted,
        // after which it is expected to be finishing.
        screen.pause().resume();
        assertTrue(explainer.isFinishing());
    }

    /** The explainer as the main screen opens it. */
    private static ActivityController<PermissionDescriptionActivity> explainer() {
        MainActivity main = Screen.open(MainActivity.class, null);
        Intent next;
        // Each call removes the oldest recorded intent. Intents for other activities are skipped,
        // and an empty queue ends the loop with the assertion error.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // An intent with no component compares as null, so it never matches.
            if (PermissionDescriptionActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return Robolectric.buildActivity(PermissionDescriptionActivity.class, next).setup();
            }
        }
        throw new AssertionError("no explainer started");
    }
}
