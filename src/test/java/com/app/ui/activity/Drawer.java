/*
 * Finds a drawer entry in the main activity's view tree by its visible text and clicks it. A row
 * is the ancestor of a matching TextView whose parent is a RecyclerView. When no row matches, the
 * list that holds the home entry is scrolled to its last item and the main looper is run, and then
 * the search is repeated.
 */
package com.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import solnoto.net.huawei.R;

/** The main screen's drawer as the user taps it (its rows are a list's rows). */
public final class Drawer {

    private Drawer() {}

    /** Taps the drawer row that shows this text. */
    public static void tap(MainActivity main, int textRes) {
        View row = row(main.getWindow().getDecorView(), main.getString(textRes));
        // The list is found through the home entry's row, so the scroll happens only if that row
        // is laid out. A null list skips it and leads to the assertion below.
        RecyclerView list = row == null ? list(main.getWindow().getDecorView(), main.getString(R.string.hamburger_menu_home)) : null;
        if (list != null) {
            // rows below the drawer's fold are laid out once scrolled to
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Runs the posted layout pass so the rows scrolled into view exist before the second
            // search.
            ShadowLooper.idleMainLooper();
            row = row(main.getWindow().getDecorView(), main.getString(textRes));
        }
        if (row == null) throw new AssertionError("no drawer row " + main.getString(textRes));
        row.performClick();
    }

    private static RecyclerView list(View root, String text) {
        View row = row(root, text);
        return row == null ? null : (RecyclerView) row.getParent();
    }

    /**
     * Searches depth-first, and the first match in child order wins. A matching TextView that is
     * not inside a RecyclerView is not returned, and the search goes on through the rest of the
     * tree.
     */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (row.getParent() instanceof RecyclerView) return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
