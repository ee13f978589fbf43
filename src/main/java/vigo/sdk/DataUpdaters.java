/*
 * Defines two periodic tasks, each paired with its repeat period in milliseconds, plus static
 * slots for the ScheduledFuture handles of their schedules. The Wi-Fi task requests a scan every
 * 60 seconds when the app's location and Wi-Fi permissions allow it on the running Android
 * version. The cell task polls all cell info every second and logs GSM, WCDMA, LTE and NR entries.
 * It hands only the registered cells to the listener's cellInfoSink. Both read the shared
 * SdkGlobals listener, context and failure flag, and catch every exception, so run never throws.
 */
package vigo.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import vigo.sdk.logging.Logger;

class DataUpdaters {
    // 60 seconds
    static final Pair<? extends Runnable, Long> wifiScanTask = new Pair<>(new Runnable() {

        @Override
        public void run() {
            try {
                // Both tasks do nothing while sdkFailed is true.
                if (SdkGlobals.sdkFailed) {
                    return;
                }

                final Context context = SdkGlobals.listener.context;

                // This is the default rule, used on versions not handled by the two branches
                // below: any one of coarse location, fine location or Wi-Fi state suffices.
                boolean hasWifiPermissionsInManifest = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                hasWifiPermissionsInManifest = hasWifiPermissionsInManifest || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                hasWifiPermissionsInManifest = hasWifiPermissionsInManifest || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;

                ApplicationInfo applicationInfo = SdkGlobals.appContext.getApplicationInfo();

                int targetApiVersion = applicationInfo.targetSdkVersion;
                int currentApiVersion = Build.VERSION.SDK_INT;

                // On Android 9, and on Android 10 for apps targeting below 10, a scan needs coarse
                // or fine location together with Wi-Fi state.
                if (currentApiVersion == Build.VERSION_CODES.P
                    || (currentApiVersion == Build.VERSION_CODES.Q && targetApiVersion < Build.VERSION_CODES.Q)) {
                    hasWifiPermissionsInManifest = (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
                }

                // On Android 10 and later, for an app targeting 10 or later, only fine location
                // counts, still together with Wi-Fi state. Example: coarse location and Wi-Fi
                // state granted without fine location gives false.
                if (currentApiVersion >= Build.VERSION_CODES.Q && targetApiVersion >= Build.VERSION_CODES.Q) {
                    hasWifiPermissionsInManifest = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
                }

                if (hasWifiPermissionsInManifest) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        wifiManager.startScan();
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }, 1000L * 60);

    /**
     * Starts null; holds the handle of the Wi-Fi task's schedule.
     */
    static ScheduledFuture<?> wifiScanFuture = null;

    // 1 second
    @TargetApi(17)
    static final Pair<? extends Runnable, Long> cellInfoTask = new Pair<Runnable, Long>(new Runnable() {

        @Override
        public void run() {
            try {
                if (SdkGlobals.sdkFailed) {
                    return;
                }

                List<CellInfo> cellInfoList = null;
                TelephonyManager telephonyManager = SdkGlobals.listener.telephonyManager;
                if (telephonyManager != null) {
                    // getAllCellInfo may return null, and in that case no update is sent this
                    // tick.
                    cellInfoList = telephonyManager.getAllCellInfo();
                }

                if(cellInfoList != null) {
                    List<CellInfo> filtered = new ArrayList<>();

                    for(CellInfo cellInfo : cellInfoList) {
                        if(cellInfo != null) {
                            if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm gsm = (CellInfoGsm) cellInfo;
                                Logger.log("VigoDataUpdaters", "GSM CellInfo: Register Status: " + gsm.isRegistered() + " " + gsm.getCellIdentity().toString());

                            } else if (cellInfo instanceof CellInfoWcdma) {
                                CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                                Logger.log("VigoDataUpdaters", "WCDMA CellInfo: Register Status: " + wcdma.isRegistered() + " " + wcdma.getCellIdentity().toString());

                            } else if (cellInfo instanceof CellInfoLte) {
                                CellInfoLte lte = (CellInfoLte) cellInfo;
                                Logger.log("VigoDataUpdaters", "LTE CellInfo: Register Status: " + lte.isRegistered() + " " + lte.getCellIdentity().toString());
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                                && cellInfo instanceof CellInfoNr) {
                                CellInfoNr nr = (CellInfoNr) cellInfo;
                                Logger.log("VigoDataUpdaters", "NR CellInfo: Register Status: " + nr.isRegistered() + " " + nr.getCellIdentity().toString());
                            }

                            // Registration is checked on every non-null entry, including types not
                            // logged above, so any registered cell reaches the sink.
                            if(cellInfo.isRegistered()) {
                                filtered.add(cellInfo);
                            }
                        }
                    }

                    // The sink receives the filtered list on every tick that got cell info, even
                    // when the list is empty.
                    SdkGlobals.listener.cellInfoSink.updateCells(filtered);
                }
            }
            catch (Exception e) {
            }
        }
    }, 1000L);

    /**
     * Starts null; holds the handle of the cell task's schedule.
     */
    static ScheduledFuture<?> cellInfoFuture = null;
}
