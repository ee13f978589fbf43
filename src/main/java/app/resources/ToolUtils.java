package app.resources;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.app.App;

import app.common.ContextExtensionsKt;
import app.links.UriLauncher;
import util.params.ParameterHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;

import solnoto.net.huawei.R;

/**
 * Holds process-wide state: the current toast, the last field passed to showKeyboard, and
 * keyboardVisible.
 */
public class ToolUtils {

    /**
     * Weak, so a remembered field is not kept alive. hideKeyboard(null) falls back to it.
     */
    private static WeakReference<TextView> focusedField;
    public static boolean keyboardVisible = false;
    private static Toast toast;

    public static boolean containsContentUri(String uri) {
        // Matches the scheme anywhere in the string, not only as a prefix.
        return uri.contains("content://");
    }

    /** Null or empty text (as TextUtils.isEmpty); whitespace counts as text here, unlike isBlank. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // Whitespace-only text also counts as blank.
        return str == null || (str.toString().trim().length() == 0);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null)
            return false;

        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static boolean isMobileConnected(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is cellular. On Wi-Fi this is false even if mobile
        // data is on.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private static kotlin.Unit showBillingUnavailable() {
        int id = R.string.billing_services_not_installed;
        showErrorToast(id);
        return kotlin.Unit.INSTANCE;
    }

    private static void showToastInternal(String message, boolean shortToast) {
        // Cancelling the previous toast makes a new message replace it instead of queuing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(App.getAppContext(), message, (shortToast) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }

    public static void vibrate(Context context, int milliseconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            // VibrationEffect exists from API 26. Older devices use the duration-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(milliseconds);
            }
        }
    }

    /**
     * Tries the installed app, then a store page, then a web link. "location_name" records which
     * one was started.
     */
    public static void openRadioApp(Context context) {
        String packageName = context.getString(R.string.solnoto_fm_package);
        Intent intent;
        Uri uri;
        ParameterHolder params = new ParameterHolder();
        intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent != null) {
            params.putParam("location_name", "App");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } else {
            // The referrer is pre-encoded: %3D is "=" and %26 is "&", so the store receives the
            // single value "utm_source=playerApp&utm_medium=inmenu".
            uri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3DplayerApp%26utm_medium%3Dinmenu");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                params.putParam("location_name", "Market");
                context.startActivity(intent);
            } else {
                // The referrer is appended with "&", so it joins a valid query only if the
                // formatted link already contains "?".
                uri = Uri.parse(context.getString(R.string.tools_open_solnoto_fm_link, packageName) + "&referrer=utm_source%3DplayerApp%26utm_medium%3Dinmenu");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK allows starting from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    params.putParam("location_name", "Site");
                    context.startActivity(intent);
                } else {
                    showErrorToast(R.string.tools_open_solnoto_fm_fail);
                }
            }
        }

        // Logged on every path. When nothing could be opened, "location_name" is absent.
        ContextExtensionsKt.appFromContext(context).getEventLogger().logEvent(
                "start_solnoto_fm", params
        );
    }

    /**
     * Accepts content URIs, file URIs and plain paths. Errors are logged, not thrown.
     */
    public static void deleteFileIfExists(String filePath) {
        try {
            DocumentFile fileInfo = getFileInfo(filePath);
            if (fileInfo.exists()) {
                if (fileInfo.delete()) {
                    Logger.logInfo("Tools", String.format("file: %s was removed", filePath));
                }
            }
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }
    }

    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse(context.getString(R.string.store_application_url_form, "com.example.app"));
            UriLauncher.launch(context, uri, MainThreadSupplier.instance);
        }
    }

    public static void showKeyboard(TextView field) {
        try {
            // Stored before requestFocus, so hideKeyboard(null) targets this field even if focus
            // was refused.
            focusedField = new WeakReference<>(field);
            if (field.requestFocus()) {
                field.setCursorVisible(true);
                InputMethodManager mgr = (InputMethodManager) App.getAppContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                // Set only when focus was granted. It reflects the request, not the actual
                // keyboard state.
                keyboardVisible = true;
            }
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }
    }

    private static void postToast(final String message, final boolean shortToast) {
        Logger.logInfo("Toast", message);

        if (Looper.getMainLooper() == null) {
            return;
        }

        // Always posted, even on the main thread, so the toast appears after the current message
        // finishes.
        Handler mUIHandler = new Handler(Looper.getMainLooper());
        mUIHandler.post(new ToastRunnable(message, shortToast));
    }

    public static void showToast(int messageId) {
        // Plain toasts use the long duration and error toasts the short one.
        postToast(App.getAppContext().getString(messageId), false);
    }

    public static void showToast(String message) {
        postToast(message, false);
    }

    public static void showErrorToast(int messageId) {
        postToast(App.getAppContext().getString(messageId), true);
    }

    public static void showErrorToast(String message) {
        postToast(message, true);
    }

    private static String toHex(byte[] bytes) {
        BigInteger bi = new BigInteger(1, bytes);
        // Signum 1 reads the bytes as unsigned. The width of two digits per byte keeps leading
        // zeros: a 20-byte digest gives "%040X", i.e. 40 uppercase hex characters.
        return String.format("%0" + (bytes.length << 1) + "X", bi);
    }

    /**
     * Must run on the main thread. ToastRunnable calls it there.
     */
    public static void showToastNow(String message, boolean shortToast) {
        showToastInternal(message, shortToast);
    }

    public static kotlin.Unit getBillingUnavailable() {
        return showBillingUnavailable();
    }

    /**
     * Requests a media scan of the given file so that it is added to the media library.
     *
     * @param context Context.
     * @param path Absolute file path.
     */
    public static void scanMediaFile(Context context, String path) {
        try {
            MediaScanClient scanClient = new MediaScanClient(path);
            // The client receives the connection before connect, so onMediaScannerConnected can
            // use it.
            MediaScannerConnection scanner = new MediaScannerConnection(context, scanClient);
            scanClient.setConnection(scanner);
            scanner.connect();
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }
    }

    /**
     * Returns the plural form of a word for a number, preceded by a space.
     * @param value The number the word refers to.
     * @param zero String resource for numbers ending in 1 (except 11-19).
     * @param one String resource for numbers ending in 2, 3 or 4 (except 11-19).
     * @param two String resource for all other numbers.
     * @return Plural form.
     */
    public static String formatPlural(int value, int zero, int one, int two) {
        return formatPlural(value, zero, one, two, true);
    }

    /**
     * Returns the plural form of a word for a number.
     * @param value The number the word refers to.
     * @param zero String resource for numbers ending in 1 (except 11-19).
     * @param one String resource for numbers ending in 2, 3 or 4 (except 11-19).
     * @param two String resource for all other numbers.
     * @param whitespace Flag to need whitespace character before string.
     * @return Plural form.
     */
    public static String formatPlural(int value, int zero, int one,
                                      int two, boolean whitespace) {
        return selectPluralForm(value,
                App.getAppContext().getString(zero),
                App.getAppContext().getString(one),
                App.getAppContext().getString(two), whitespace
        );
    }

    /**
     * Returns the plural form of a word for a number.
     * @param value The number the word refers to.
     * @param firstString Form for numbers ending in 1 (except 11-19).
     * @param secondString Form for numbers ending in 2, 3 or 4 (except 11-19).
     * @param thirdString Form for all other numbers.
     * @param whitespace Flag to need whitespace character before string.
     * @return Plural form.
     */
    public static String selectPluralForm(int value, String firstString,
                                          String secondString, String thirdString, boolean whitespace) {
        // 11–19 in the last two digits take the third form: 112 % 100 / 10 == 1. Worked cases: 21
        // gives the first form, 22 the second, 25 and 10 the third.
        if (value > 10 && (value % 100 / 10) == 1) {
            return whitespace ? " " + thirdString : thirdString;
        }

        // Negative values keep their sign under %, fall to default and always get the third form.
        switch (value % 10) {
            case 0:
                return whitespace ? " " + thirdString : thirdString;
            case 1:
                return whitespace ? " " + firstString : firstString;
            case 2:
            case 3:
            case 4:
                return whitespace ? " " + secondString : secondString;
            default:
                return whitespace ? " " + thirdString : thirdString;
        }
    }

    /**
     * Converts density-independent pixels to pixels using the horizontal dpi of the screen.
     * @param dp Value in dp.
     * @return Pixels count.
     */
    public static int dpToPx(int dp) {
        // Uses the physical horizontal dpi, not the density bucket: xdpi 320 turns 10 dp into
        // round(10 * 320 / 160) = 20 px.
        float density = getAppResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Truncates a (250 character) string and appends "..." if it is too long.
     * @param value The value to truncate.
     * @return String.
     */
    public static String truncate250(String value) {
        // The result can reach 253 characters, because "..." is added after the cut.
        return (value.length() > 250) ? value.substring(0, 250) + "..." : value;
    }

    /**
     * Replaces tabs and line feeds with spaces and trims the result.
     * @param value String in which to flatten whitespace.
     * @return String.
     */
    public static String flattenWhitespace(String value) {
        // Only tabs and line feeds are replaced. Carriage returns and inner runs of spaces stay.
        return value.replaceAll("\\t", " ")
                .replaceAll("\\n", " ").trim();
    }

    /**
     * Truncates a (50 character) string and appends "..." if it is too long.
     * @param value The value to truncate.
     * @return String.
     */
    public static String truncate50(String value) {
        // The result can reach 53 characters.
        return (value.length() > 50) ? value.substring(0, 50) + "..." : value;
    }

    /**
     * Truncates a (80 character) string and appends "..." if it is too long.
     * @param value The value to truncate.
     * @return String.
     */
    public static String truncate80(String value) {
        // The result can reach 83 characters.
        return (value.length() > 80) ? value.substring(0, 80) + "..." : value;
    }

    /**
     * Returns the hex SHA digests of the signatures of a package.
     * @param context The context.
     * @param packageName The package.
     * @return Array of digests, or null if they cannot be read.
     */
    private static String[] getSignatureHashes(Context context, String packageName) {
        try {
            if (context == null || context.getPackageManager() == null)
                return null;

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);

            // One digest per signature, in the order PackageManager returns them.
            String[] hashes = new String[packageInfo.signatures.length];
            int index = 0;

            for (Signature signature : packageInfo.signatures) {
                // "SHA" selects SHA-1, so each digest becomes 40 hex characters.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                hashes[index++] = toHex(messageDigest.digest());
            }

            return hashes;
        } catch (Exception ignored) {

        }

        // Reached on any exception, such as an unknown package or a missing algorithm.
        return null;
    }

    /**
     * Returns default music directory path.
     * @return Path to directory.
     */
    public static String getMusicDirectory() {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getPath();
    }

    /**
     * Returns a document object for a content URI, file URI or plain path.
     * @param filePath File path.
     * @return Document object.
     */
    public static DocumentFile getFileInfo(String filePath) {
        if (ToolUtils.containsContentUri(filePath)) {
            return DocumentFile.fromSingleUri(App.getAppContext(), Uri.parse(filePath));
        } else if (filePath.contains("file://")) {
            return DocumentFile.fromFile(new File(filePath.replace("file://", "")));
        } else {
            return DocumentFile.fromFile(new File(filePath));
        }
    }

    /**
     * Returns the first signature digest of the application.
     * @param context The context.
     * @return String, or empty if not found.
     */
    public static String getSignatureHash(Context context) {
        // Only the first signature is used. Returns "" when none could be read.
        String[] signatures = getSignatureHashes(context, context.getPackageName());
        return ((signatures != null && signatures.length > 0) ? signatures[0] : "");
    }

    /**
     * Same dispatch as getFileInfo, except content URIs go through fromTreeUri instead of fromSingleUri.
     */
    public static DocumentFile getMediaInfo(String filePath) {
        if (containsContentUri(filePath)) {
            return DocumentFile.fromTreeUri(App.getAppContext(), Uri.parse(filePath));
        }
        else if (filePath.contains("file://")) {
            return DocumentFile.fromFile(new File(filePath.replace("file://", "")));
        }
        else {
            return DocumentFile.fromFile(new File(filePath));
        }
    }

    public static String getNetworkType() {
        // "Unknown" remains for active types other than Wi-Fi and mobile, and after an exception.
        String networkType = "Unknown";

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = getMobileNetworkName(networkInfo.getSubtype());
                }
            } else {
                networkType = "networkUnavailable";
            }
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }

        return networkType;
    }

    /**
     * Subtypes not listed here, such as NR, map to "UNKNOWN".
     */
    public static String getMobileNetworkName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return "UNKNOWN";
        }
    }

    public static String getOperatorName() {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            // Any failure reading the operator name yields "Unknown".
            return "Unknown";
        }
    }

    public static int getPendingIntentFlags() {
        // FLAG_IMMUTABLE exists from API 23. Older levels get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return 0;
        }
    }

    /**
     * Add immutable pending intent flag to api 23 or higher.
     * @param flags Flags value.
     * @return Changed flags value.
     */
    public static int withImmutableFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (flags | PendingIntent.FLAG_IMMUTABLE);
        }

        return flags;
    }

    public static Resources getAppResources() {
        return App.getAppContext().getResources();
    }

    public static long currentTimeSeconds() {
        // Integer division truncates: 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void hideKeyboard(TextView field) {
        try {
            if (field == null) {
                // The fallback is the field last passed to showKeyboard. If there is none, or it
                // was collected, the exception is caught and logged.
                field = focusedField.get();
            }

            InputMethodManager imm = (InputMethodManager) App.getAppContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);

            field.clearFocus();
            field.setCursorVisible(false);
            keyboardVisible = false;
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }
    }

    public static void hideKeyboardForActivity(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only when a view in this activity holds focus.
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.logTaggedError("Tools", e);
        }
    }
}
