package app.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import host.Screen;
import solnoto.net.huawei.R;

/** The main screen as a user reaches its tabs and lists, for the browse tests (B1-B8). */
public final class Home {

    private Home() {}

    public static MainActivity open() {
        return Screen.open(MainActivity.class, null);
    }

    /** Opens the side menu and taps its item with this title. */
    public static void drawer(MainActivity main, String item) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        Screen.idleUntil(() -> drawer.isDrawerOpen(GravityCompat.START));
        click(drawer, item);
    }

    /** Taps the home tab with this title and waits until its page is resumed. */
    public static <F extends Fragment> F tab(FragmentActivity main, String title, Class<F> type) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        Screen.idleUntil(() -> fragment(main, type) != null && fragment(main, type).isResumed());
        return fragment(main, type);
    }

    /** The first fragment of this type in the activity, at any depth. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            F child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of the shown text views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** Taps the shown view with this text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> text.contentEquals(((TextView) v).getText()) && found.add(v));
        if (found.isEmpty()) throw new AssertionError("no view shows " + text + " in " + texts(root));
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Scrolls every list under root to its last row and lets it lay out. */
    public static void scrollToEnd(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollToEnd(((ViewGroup) root).getChildAt(i));
        }
        Screen.idleUntil(() -> true);
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View view, List<String> out, Match match) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
            if (match != null) match.test(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out, match);
        }
    }
}
