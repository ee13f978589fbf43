package vigo.sdk.settings;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.network.ApiHost;
import vigo.sdk.SdkGlobals;

/**
 * The quality SDK's build facts and its server: the base URL of the uxzoom endpoints (through the
 * app's base-URL setting, ApiHost), the SDK's version, build and variant as its requests report
 * them, and whether the app ships the custom feedback fonts.
 */
public final class BaseUrlProvider {

    /**
     * The tree names no host for the quality server; this placeholder host is what ApiHost maps to
     * the configured server ("app.api.host").
     */
    private static final String BASE_URL = "https://quality.example";

    /** "VIGO SDK v1.1", as VigoSession logs it at start. */
    private static final String SDK_VERSION = "1.1";

    /** Stored by VigoConfig as "buildVersion": a change drops the SDK's stored config. */
    private static final short SDK_BUILD = 1;

    /** Sent as sdk_variant with every rating. */
    private static final byte SDK_VARIANT = 0;

    private static final String CUSTOM_FONT = "fonts/custom1.otf";
    private static final String CUSTOM_BUTTON_FONT = "fonts/custom1_button.otf";

    private BaseUrlProvider() {
    }

    /** The scheme and host that the uxzoom paths are appended to, without a trailing slash. */
    public static String getBaseUrl() {
        String url = ApiHost.of(BASE_URL + "/");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static short getSdkBuild() {
        return SDK_BUILD;
    }

    public static byte getSdkVariant() {
        return SDK_VARIANT;
    }

    /** True when the app ships the custom text font (assets/fonts/custom1.otf). */
    public static boolean useCustomFont() {
        return hasAsset(CUSTOM_FONT);
    }

    /** True when the app ships the custom button font (assets/fonts/custom1_button.otf). */
    public static boolean useCustomButtonFont() {
        return hasAsset(CUSTOM_BUTTON_FONT);
    }

    private static boolean hasAsset(String path) {
        Context context = SdkGlobals.appContext;
        if (context == null) {
            return false;
        }
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
