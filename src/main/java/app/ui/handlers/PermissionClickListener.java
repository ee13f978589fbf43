/*
 * Click listener that forwards each click, with the clicked view, to
 * PermissionDescriptionActivity.onSettingsClick for the activity captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PermissionDescriptionActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final PermissionDescriptionActivity activity;

    public PermissionClickListener(PermissionDescriptionActivity permissionDescriptionActivity) {
        this.activity = permissionDescriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionDescriptionActivity.onSettingsClick(this.activity, view);
    }
}
