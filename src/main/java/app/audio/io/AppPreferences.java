/*
 * Wraps the default SharedPreferences in static getters and setters, each bound to a fixed string
 * key with a fallback default for when the key is absent. Every method fetches the store through
 * getPrefs, so all keys share one file, and writes use apply, which updates memory at once and
 * persists asynchronously. A few methods combine reads and writes. The start counters reset when a
 * stored version marker is below a threshold. The subscription-offer setter shifts the previous
 * time into a penultimate slot. Player info saved by savePlayerInfo is later rebuilt into a
 * MissedStreamingEvent.
 */
package app.audio.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.Track;

import androidx.collection.ArrayMap;

import app.analytics.events.MissedStreamingEvent;
import app.billing2.PurchaseState;
import app.billing2.SkuSource;
import app.billing2.SkuType;
import app.playback2.PlaybackSource;
import app.playback2.TrackPlaceKt;
import app.resources.Logger;
import app.resources.ToolUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

public class AppPreferences
{
    private static final String TAG = "pb.p";

    /**
     * Key for the version marker that getAppStartCountForCurrentVersion compares against 555 to
     * decide whether the per-version counter must be reset.
     */
    private static final String APP_LAST_STARTED_VERSION = "APP_LAST_STARTED_VERSION";

    /**
     * Maps a local item index to the section index stored as the last local section.
     */
    private static final ArrayMap<Integer, Integer> sectionIndexMap = new ArrayMap<Integer, Integer>() {{
        // Keys 1 and 2 are absent: setLastLocalSection returns early for them, and any other
        // unmapped key falls back to 5.
        put(0, 4);
        put(4, 2);
        put(5, 1);
        put(3, 5);
    }};

    /**
     * Returns whether the replay status was already checked and marks it as checked.
     */
    public static boolean consumeReplayStatus(Context context)
    {
        // The first call reads false, stores true and still returns false; each later call returns
        // true.
        boolean replayChecked = getPrefs(context).getBoolean("check_replay_status", false);
        if (!replayChecked)
        {
            getPrefs(context)
                    .edit()
                    .putBoolean("check_replay_status", true)
                    .apply();
        }
        return replayChecked;
    }

    public static boolean isCheckValidFingerprint(Context context)
    {
        return getPrefs(context).getBoolean("SETTING_CHECK_VALID_FINGERPRINT", false);
    }

    public static void setCheckValidFingerprint(Context context, boolean checkValidFingerprint)
    {
        getPrefs(context)
                .edit()
                .putBoolean("SETTING_CHECK_VALID_FINGERPRINT", checkValidFingerprint)
                .apply();
    }

    /**
     * Only ever sets the flag to true; clearing it needs setPermissionShowed(context, false).
     */
    public static void markPermissionShowed(Context context)
    {
        setPermissionShowed(context, true);
    }

    public static void markPermissionDisabled(Context context)
    {
        setPermissionDisabled(context, true);
    }

    public static boolean isPermissionDisabled(Context context)
    {
        return getPrefs(context).getBoolean("permission_disabled", false);
    }

    public static boolean isPermissionShowed(Context context)
    {
        return getPrefs(context).getBoolean("permission_showed", false);
    }

    public static void incrementAppStartCount(Context context)
    {
        // Both counters are read before the edit is built. getAppStartCountForCurrentVersion may
        // reset its own counter first, so after a version change the per-version count becomes 1
        // while the total keeps growing.
        getPrefs(context)
                .edit()
                .putInt("APP_START_COUNT", getAppStartCount(context) + 1)
                .putInt("APP_START_COUNT_FOR_CURRENT_VERSION",
                        getAppStartCountForCurrentVersion(context) + 1)
                .apply();
    }

    public static int getPlayerState(Context context)
    {
        try
        {
            // getInt throws ClassCastException if the key holds a non-int value. The catch turns
            // that, or any other exception, into the STATE_DESTROY ordinal, the same result as a
            // missing key.
            return getPrefs(context).getInt("player_state", Track.PlayerState.STATE_DESTROY.ordinal());
        }
        catch (Exception e)
        {
            Logger.error(TAG, "getPlayerState exception : " +  e);
            return Track.PlayerState.STATE_DESTROY.ordinal();
        }
    }

    public static void setPlayerState(Context context, Track.PlayerState playerState)
    {
        // Stored as an ordinal, so reordering the Track.PlayerState constants changes what saved
        // values mean.
        getPrefs(context).edit().putInt("player_state", playerState.ordinal()).apply();
    }

    public static void setAdShowing(Context context, Boolean isAdShowing)
    {
        // Auto-unboxing throws NullPointerException when isAdShowing is null.
        getPrefs(context).edit().putBoolean("AD_SHOWING", isAdShowing).apply();
    }

    public static void setSubscribeOfferLastTime(Context context, long time)
    {
        // The current last time must be copied before it is overwritten. For example, with last =
        // 100, calling with 200 leaves penultimate = 100 and last = 200. Both default to 0 when
        // nothing was stored.
        setSubscribeOfferPenultimateTime(context, getSubscribeOfferLastTime(context));
        getPrefs(context).edit().putLong("SUBSCRIBE_OFFER_LAST_TIME", time).apply();
    }

    private static void setSubscribeOfferPenultimateTime(Context context, long time)
    {
        // Only called from setSubscribeOfferLastTime, so the penultimate value trails the last one
        // by exactly one update.
        getPrefs(context).edit().putLong("SUBSCRIBE_OFFER_PENULTIMATE_TIME", time).apply();
    }

    public static long getSubscribeOfferLastTime(Context context)
    {
        return getPrefs(context).getLong("SUBSCRIBE_OFFER_LAST_TIME", 0);
    }

    public static long getSubscribeOfferPenultimateTime(Context context)
    {
        return getPrefs(context).getLong("SUBSCRIBE_OFFER_PENULTIMATE_TIME", 0);
    }

    public static void setAnalyticsBatchSize(Context context, int size)
    {
        getPrefs(context).edit().putInt("analytics_batch_size", size).apply();
    }

    public static int getAnalyticsBatchSize(Context context)
    {
        return getPrefs(context).getInt("analytics_batch_size", 10);
    }

    public static void setBluetoothDevicePlaying(Context context, boolean isPlaying)
    {
        getPrefs(context).edit().putBoolean("bluetoothdeviceplaying", isPlaying).apply();
    }

    public static void setZnCookie(Context context, String sid, String znCookie)
    {
        // The session id is appended to the key, so each sid keeps its own cookie and set time.
        // The getters below read with the same concatenation.
        getPrefs(context).edit().putString("znCookie" + sid, znCookie).apply();
    }

    public static void setZnCookieSetTime(Context context, String sid, long time)
    {
        getPrefs(context).edit().putLong("znCookieSetTime" + sid, time).apply();
    }

    public static void setCurrentFolderPath(Context context, String path)
    {
        getPrefs(context).edit().putString("current_folder_path", path).apply();
    }

    public static void setCurrentPath(Context context, String path)
    {
        getPrefs(context).edit().putString("current_path", path).apply();
    }

    public static void setCurrentPage(Context context, int currentPage)
    {
        getPrefs(context).edit().putInt("cpage", currentPage).apply();
    }

    public static void setCachedDorveLioTimeInterval(Context context,
                                                          int cachedDorveLioTimeInterval)
    {
        getPrefs(context).edit()
                .putInt("settingCachedDorveLioTimeInterval",
                        cachedDorveLioTimeInterval)
                .apply();
    }

    public static int getCachedDorveLioTimeInterval(Context context)
    {
        return getPrefs(context).getInt("settingCachedDorveLioTimeInterval", 2);
    }

    public static void setEventsToSend(Context context, int eventsCount)
    {
        getPrefs(context).edit().putInt("events_to_send", eventsCount).apply();
    }

    public static int getEventsToSend(Context context)
    {
        return getPrefs(context).getInt("events_to_send", 3);
    }

    public static long getFeedEdgeTime(Context context)
    {
        return getPrefs(context).getLong("feed_edge_time", 1503108000000l);
    }

    public static void setFeedEdgeTime(Context context, long feedEdgeTime)
    {
        getPrefs(context).edit().putLong("feed_edge_time", feedEdgeTime).apply();
    }

    public static int getAppStartCount(Context context)
    {
        return getPrefs(context).getInt("APP_START_COUNT", 0);
    }

    public static void setFeedEntrypointIndex(Context context, int feedEntryPointIndex)
    {
        getPrefs(context).edit()
                .putInt("SETTING_FEED_ENTRYPOINT_INDEX", feedEntryPointIndex)
                .apply();
    }

    public static int getAppStartCountForCurrentVersion(Context context)
    {
        // A stored marker below 555, including the default 0 on first run, zeroes the per-version
        // counter and writes 555. The reset therefore happens once, and later calls read the
        // counter normally.
        if (getAppLastStartedVersion(context) < 555)
        {
            getPrefs(context).edit().putInt("APP_START_COUNT_FOR_CURRENT_VERSION", 0).apply();
            setAppLastStartedVersion(context);
            return 0;
        }
        else
        {
            return getPrefs(context).getInt("APP_START_COUNT_FOR_CURRENT_VERSION", 0);
        }
    }

    private static int getAppLastStartedVersion(Context context)
    {
        return getPrefs(context).getInt(APP_LAST_STARTED_VERSION, 0);
    }

    private static void setAppLastStartedVersion(Context context)
    {
        // Writes the constant 555 rather than a caller value, matching the threshold checked in
        // getAppStartCountForCurrentVersion.
        getPrefs(context).edit().putInt(APP_LAST_STARTED_VERSION, 555)
                .apply();
    }

    public static int getFeedEntrypointIndex(Context context)
    {
        return getPrefs(context).getInt("SETTING_FEED_ENTRYPOINT_INDEX", 0);
    }

    public static long getFirstLaunchTimeStamp(Context context)
    {
        return getPrefs(context).getLong("firstLaunchTimeStamp", 0);
    }

    public static void setFirstLaunchTimeStamp(Context context, long firstLaunchTimeStamp)
    {
        getPrefs(context).edit()
                .putLong("firstLaunchTimeStamp", firstLaunchTimeStamp)
                .apply();
    }


    public static int getViewMode(Context context)
    {
        return getPrefs(context).getInt("vmode", 0);
    }

    public static void setViewMode(Context context, int uiMode)
    {
        getPrefs(context).edit().putInt("vmode", uiMode).apply();
    }

    public static int getCurrentPage(Context context)
    {
        return getPrefs(context).getInt("cpage", 0);
    }

    public static long getLastLaunch(Context context)
    {
        return getPrefs(context).getLong("LastLaunch", 0);
    }

    public static void setLastLaunch(Context context, long lastLaunch)
    {
        getPrefs(context).edit().putLong("LastLaunch", lastLaunch).apply();
    }

    public static int getLastLocalSection(Context context)
    {
        // Defaults to 4, the same value setLastLocalSection stores for input 0.
        return getPrefs(context).getInt("lastLocalSection", 4);
    }

    public static void setLastLocalSection(Context context, int lastLocalSection)
    {
        // Inputs 1 and 2 leave the stored section unchanged.
        if (lastLocalSection == 2
                || lastLocalSection == 1)
        {
            return;
        }
        // Translates through sectionIndexMap. Input 4 stores 2 and input 3 stores 5; an unmapped
        // input such as 7 yields null and also stores 5.
        Integer value = sectionIndexMap.get(lastLocalSection);

        if (value == null)
        {
            value = 5;
        }

        getPrefs(context).edit().putInt("lastLocalSection", value).apply();

    }

    public static long getLastStartTime(Context context)
    {
        // Returns -1 when no start time has been stored.
        return getPrefs(context).getLong("last_start_time", -1);
    }

    public static void setLastStartTime(Context context, long lastStartTime)
    {
        getPrefs(context).edit().putLong("last_start_time", lastStartTime).apply();
    }

    public static boolean isNeedToShowDorveLioInfo(Context context)
    {
        // Defaults to true, so the info counts as pending until false is stored.
        return getPrefs(context).getBoolean("isNeedToShowDorveLioInfo", true);
    }

    public static void setNeedToShowDorveLioInfo(Context context,
                                                      Boolean needToShowDorveLioInfo)
    {
        // A null needToShowDorveLioInfo throws NullPointerException when unboxed.
        getPrefs(context).edit()
                .putBoolean("isNeedToShowDorveLioInfo", needToShowDorveLioInfo)
                .apply();
    }

    public static String getCurrentFolderPath(Context context)
    {
        return getPrefs(context).getString("current_folder_path", null);
    }

    public static String getCurrentPath(Context context)
    {
        // The default directory is computed by ToolUtils on each call where no path is stored.
        return getPrefs(context).getString("current_path", ToolUtils.getMusicDirectory());
    }

    public static String getZnCookie(Context context, String sid)
    {
        return getPrefs(context).getString("znCookie" + sid, null);
    }

    public static long getZnCookieSetTime(Context context, String sid)
    {
        // Returns 0 when no time was stored for that sid.
        return getPrefs(context).getLong("znCookieSetTime" + sid, 0);
    }

    public static boolean isAdShowing(Context context)
    {
        return getPrefs(context).getBoolean("AD_SHOWING", false);
    }

    public static boolean isPermissionShown(Context context, String screenClass)
    {
        // Shares the "version" + screenClass key with setVersionFlag, giving one flag per screen
        // class.
        return getPrefs(context).getBoolean("version" + screenClass, false);
    }

    public static void setVersionFlag(Context context, String screenClass, boolean showPermission)
    {
        getPrefs(context).edit().putBoolean("version" + screenClass, showPermission).apply();
    }

    public static void setPermissionShowed(Context context, boolean show)
    {
        getPrefs(context).edit().putBoolean("permission_showed", show).apply();
    }

    public static void setPermissionDisabled(Context context, boolean show)
    {
        getPrefs(context).edit().putBoolean("permission_disabled", show).apply();
    }

    public static boolean isRadioAdsEnabled(Context context)
    {
        return getPrefs(context).getBoolean("isRadioAdsEnabled", false);
    }

    // region subscribtions
    public static void setSubscriptionInfo(Context context,
                                           PurchaseState subscriptionState,
                                           SkuSource subscriptionSource,
                                           SkuType subscriptionType)
    {
        // All three ordinals go into one editor, so they are applied together. Reordering any of
        // the three enums changes the meaning of saved values.
        getPrefs(context).edit()
                .putInt("subscriptionType", subscriptionType.ordinal())
                .putInt("subscriptionState", subscriptionState.ordinal())
                .putInt("subscriptionSource", subscriptionSource.ordinal())
                .apply();
    }

    public static int getSubscriptionType(Context context)
    {
        // Missing values default to the ordinals of SkuType.All, PurchaseState.STATE_UNPURCHASED
        // and SkuSource.SKU_SOURCE_ALL in the three getters.
        return getPrefs(context).getInt("subscriptionType", SkuType.All.ordinal());
    }

    public static int getSubscriptionState(Context context)
    {
        return getPrefs(context).getInt("subscriptionState", PurchaseState.STATE_UNPURCHASED.ordinal());
    }

    public static int getSubscriptionSource(Context context)
    {
        return getPrefs(context).getInt("subscriptionSource", SkuSource.SKU_SOURCE_ALL.ordinal());
    }

    public static boolean isBottomSheetSubscribeOffer(Context context)
    {
        return getPrefs(context).getBoolean("SETTING_IS_BOTTOM_SHEET_SUBSCRIBE_OFFER", false);
    }

    public static void savePlayerInfo(Context context,
                                      Long trackId, Long artistId, Long playbackDuration,
                                      Long trackTimeMilliSeconds, Boolean cached,
                                      PlaybackSource trackPlace)
    {

        // Each boxed argument is unboxed by its put call, so a null one throws
        // NullPointerException before apply runs and nothing is written. The playback source is
        // stored as text through toPlaceString.
        getPrefs(context).edit()
                .putLong("player_trackId", trackId)
                .putLong("player_artistId", artistId)
                .putLong("player_playbackDuration", playbackDuration)
                .putLong("player_trackTimeMilliseconds", trackTimeMilliSeconds)
                .putBoolean("cached", cached)
                .putString("track_place", TrackPlaceKt.toPlaceString(trackPlace))
                .apply();
    }

    public static MissedStreamingEvent getMissedStreamingParameters(Context context)
    {
        try
        {
            // Rebuilds the event from the fields saved by savePlayerInfo. Each missing key takes
            // its own default, and the place falls back to a placeholder string handed to
            // parseTrackPlace.
            return new MissedStreamingEvent(
                    getPrefs(context).getLong("player_trackId", 0),
                    getPrefs(context).getLong("player_artistId", 0),
                    getPrefs(context).getLong("player_playbackDuration", -4),
                    getPrefs(context).getLong("player_trackTimeMilliseconds", -2),
                    getPrefs(context).getBoolean("cached", false),
                    TrackPlaceKt.parseTrackPlace(getPrefs(context).getString("track_place", "Unknown;empty shared preference")));
        }
        catch (Exception e)
        {
            // Any failure, such as a key stored with another type or a place that does not parse,
            // yields an event built from the same defaults as the missing-key path.
            Logger.error(TAG, "getMissedStreamingParameters exception : " +  e);

            return new MissedStreamingEvent(
                    0L,
                    0L,-4L,
                    -2L,
                    false,
                    TrackPlaceKt.parseTrackPlace(
                            "Unknown;empty shared preference"));
        }
    }

    public static int getSkipThisVersion(Context context)
    {
        return getPrefs(context).getInt("skipThisVersion", 0);
    }

    public static void setSkipThisVersion(Context context, int skipThisVersion)
    {
        getPrefs(context).edit().putInt("skipThisVersion", skipThisVersion).apply();
    }

    public static SharedPreferences getPrefs(Context context)
    {
        // Every accessor calls this, so all keys share the default preferences for the context's
        // package.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getResetPositionDelay(Context context)
    {
        return getPrefs(context).getLong("reset_position_delay", -1);
    }

    public static String getOrCreateChipKey(Context context)
    {
        SharedPreferences pref = getPrefs(context);
        // An empty stored string is treated like a missing one, so the key is generated in both
        // cases.
        String key = pref.getString("chip_key", "");
        if (TextUtils.isEmpty(key))
        {
            // Uses 80 random bits from SecureRandom written in base 32, giving at most 16
            // characters. Leading zero digits are dropped, so shorter keys can occur.
            key = "" + new BigInteger(80, new SecureRandom()).toString(32);
            // Persisting the key makes later calls return the same value instead of a new one.
            pref.edit().putString("chip_key", key).apply();
        }
        return key;
    }
}
