package app.personinfo;

import android.view.View;

import com.app.authorization.personinfo.ui.PersonInfoActivity;

/**
 * The profile's "bind phone" button: opens the phone binding screen.
 */
public final class BindPhoneClickListener implements View.OnClickListener {
    public final PersonInfoActivity activity;

    public BindPhoneClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PersonInfoActivity.onBindPhoneClick(activity, view);
    }
}
