package app.dialogs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.audio.io.RemoteConfig;
import app.ui.dialogs.CellularWarningDialog;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** M13: once the remote config is in, the main screen shows the start-up dialog that is due. */
@RunWith(HostRunner.class)
public class StartDialogsTest {

    /** On mobile data, an hour after the last warning, the cellular warning is shown; not again within the hour. */
    @Test
    public void cellularWarningOnMobileData() {
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        MainActivity main = Screen.open(MainActivity.class, null);

        assertTrue(Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CellularWarningDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // closed, then a new start within the hour: the warning doesn't come back
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.dismiss();
        Screen.open(MainActivity.class, null);
        Screen.idleUntil(() -> true);
        assertTrue(ShadowDialog.getLatestDialog() == warning || !(ShadowDialog.getLatestDialog() instanceof CellularWarningDialog));
    }

    /** On wifi, a newer required version in the remote config brings the update dialog. */
    @Test
    public void updateDialogForNewerVersion() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String options = ApiStandIn.shared().setOptions("newVersionCode=900");
        try {
            MainActivity main = Screen.open(MainActivity.class, null);
            String title = main.getString(R.string.person_registration_req_new_app_version_title);
            assertTrue(Screen.idleUntil(() -> shows(ShadowDialog.getLatestDialog(), title)));
        } finally {
            ApiStandIn.shared().setOptions(options);
            RemoteConfig.setVersion(null);
        }
    }

    private static boolean shows(Dialog dialog, String text) {
        if (dialog == null || !dialog.isShowing()) return false;
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title != null && text.contentEquals(title.getText());
    }
}
