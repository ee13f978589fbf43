/*
 * Checks the quality-monitoring permission flow of the main screen. Setup makes a connected Wi-Fi
 * network active, marks the explicit-filter promo as already shown and switches the option on in
 * ApiStandIn. The test waits for an AlertDialog, presses its positive button, then reads the
 * permission request the shadow recorded: code 1001 for fine and coarse location. It answers that
 * request itself by calling onRequestPermissionsResult with both permissions granted, and checks
 * the event string logged for Flurry. The previous options are restored in finally.
 */
package app.media2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.preference.PreferenceManager;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.analytics.FlurryEvents;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * N6: with quality monitoring switched on by the remote config, the main screen explains it and,
 * on "Allow", asks for the location permissions; the answer goes to Flurry.
 */
@RunWith(HostRunner.class)
public class LocationPermissionTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void allowAsksForLocationAndLogsTheAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets a connected Wi-Fi network as the active one in the shadow ConnectivityManager
        // before the main screen opens.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the explicit-filter promo, which comes first, was shown before
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("solnoto.net.huaweiLAST_TIME_SHOWN_EXPLICIT_AD", 1L).commit();
        // setOptions returns the earlier options, kept so that finally can put them back even when
        // an assertion fails.
        String previous = SERVER.setOptions("enableConnectionQualityMonitoring=true");
        try {
            MainActivity main = Screen.open(MainActivity.class, null);
            // ShadowDialog reports the latest dialog shown; the wait makes sure it is an
            // AlertDialog before it is cast.
            assertTrue(Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Pressing Allow only records the request in the shadow activity; no system prompt
            // appears, so the test polls for the recorded request.
            assertTrue(Screen.idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null));

            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(1001, request.requestCode);
            assertArrayEquals(new String[] {"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"}, request.requestedPermissions);
            // The system's answer is simulated by calling the callback directly with the same code
            // and permissions and one GRANTED result for each.
            main.onRequestPermissionsResult(1001, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // Each logged entry is the event name followed by its parameter map; with both
            // permissions granted, the result must read "all permission granted".
            assertTrue(FlurryEvents.logged().toString(), FlurryEvents.logged()
                    .contains("quality_monitoring_permission_result {result=all permission granted}"));
        } finally {
            SERVER.setOptions(previous);
        }
    }
}
