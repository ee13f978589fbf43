/*
 * Adapter item-click listener that forwards the adapter view, clicked view, position and id
 * unchanged to MainActivity.onSuggestionClick for the activity captured at construction.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.app.ui.activity.MainActivity;

public final class MainItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public MainItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        MainActivity.onSuggestionClick(this.activity, adapterView, view, i, j);
    }
}
