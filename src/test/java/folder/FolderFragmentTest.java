/*
 * Robolectric test of the folders tab. It makes Road/Night under the app's external files
 * directory, stores Road as the current folder, and opens the main screen to find its
 * FolderFragment. It then clicks Night and waits for the path text to show Road/Night. Finally it
 * creates Live through the add-folder dialog and checks that it lands inside Night, both on disk
 * and in the list.
 */
package folder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.audio.io.AppPreferences;
import app.section.Home;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L8: the folders tab of my music lists the device folder last browsed; a tap opens a folder; the parent row's icon creates one. */
@RunWith(HostRunner.class)
public class FolderFragmentTest {

    @Test
    public void browsesIntoFolderAndCreatesOne() {
        Context context = RuntimeEnvironment.getApplication();
        File road = new File(context.getExternalFilesDir(null), "Road");
        // mkdirs also creates Road, and it returns false when the folder cannot be made or already
        // exists, which fails the test.
        assertTrue(new File(road, "Night").mkdirs());
        // The tab opens at this stored folder, so Night is expected as one of its rows.
        AppPreferences.setCurrentFolderPath(context, road.getPath());

        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 2));
        FolderFragment tab = Home.fragment(main, FolderFragment.class);
        // The null check makes the wait run out, rather than throw, when no FolderFragment was
        // found.
        Screen.idleUntil(() -> tab != null && Home.texts(tab.requireView()).contains("Night"));
        assertTrue(Home.texts(tab.requireView()).toString(), Home.texts(tab.requireView()).contains("Night"));

        Home.click(tab.requireView(), "Night");
        // Night must leave the rows and the path must show Road/Night, so the wait ends only once
        // the list has moved into the subfolder.
        Screen.idleUntil(() -> !Home.texts(tab.requireView()).contains("Night")
                && Home.texts(tab.requireView()).toString().contains("Road/Night"));
        assertTrue(Home.texts(tab.requireView()).toString(), Home.texts(tab.requireView()).toString().contains("Road/Night"));

        tab.requireView().findViewById(R.id.add_folder).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText("Live");
        dialog.findViewById(R.id.bt_create).performClick();
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Live"));
        // The new folder goes into the folder being shown, Night, and not into the stored starting
        // folder Road, as the last assert checks.
        assertTrue(new File(road, "Night/Live").isDirectory());
        assertTrue(Home.texts(tab.requireView()).contains("Live"));
        assertFalse(new File(road, "Live").exists());
    }
}
