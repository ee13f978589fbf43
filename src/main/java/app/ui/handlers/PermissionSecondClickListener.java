/*
 * Click listener that forwards each click, with the clicked view, to
 * PermissionDescriptionActivity.onRequestClick for the activity captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PermissionDescriptionActivity;

public final class PermissionSecondClickListener implements View.OnClickListener {
    public final PermissionDescriptionActivity activity;

    public PermissionSecondClickListener(PermissionDescriptionActivity permissionDescriptionActivity) {
        this.activity = permissionDescriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionDescriptionActivity.onRequestClick(this.activity, view);
    }
}
