/*
 * Forwards each click, with the clicked view, to MainActivity.onSearchButtonClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.onSearchButtonClick(this.activity, view);
    }
}
