package app.ads.explicit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.HostRunner;
import host.Screen;

/**
 * D7: on Wi-Fi, once the remote config is in, the main screen of an app installed long ago shows the
 * explicit-filter promo once: the show is remembered.
 */
@RunWith(HostRunner.class)
public class ExplicitAdDialogTest {

    @Test
    public void promoShownOnce() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExplicitFilterAdDialog));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(solnoto.net.huawei.R.id.close_button).performClick();
        assertFalse(promo.isShowing());

        // the show is remembered, so the policy gives no promo any more
        assertTrue(com.app.App.getInstance().getNetworkProvider().getLastShownTime() > 0);
    }
}
