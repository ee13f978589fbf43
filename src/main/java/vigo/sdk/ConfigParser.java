/*
 * Turns a server JSON config for one service into a VigoConfig and registers it. It reads ttl,
 * enabled, an app-version include or exclude list, per-PerceptionType perception rules and
 * per-LocationId location rules. parse also stamps shared static state on VigoConfig: the server
 * timestamp, the device time it arrived and the device time of this update. A JSON, package-lookup
 * or null-pointer failure resets the result to a disabled config with zero TTL and empty maps,
 * which is still built and saved, so the service keeps a defined state.
 */
package vigo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.util.EnumMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vigo.sdk.logging.Logger;
import vigo.sdk.LocationConfig;
import vigo.sdk.LocationInfo;
import vigo.sdk.LocationId;
import vigo.sdk.PerceptionType;

public class ConfigParser {
    /**
     * Builds the config through the VigoConfig constructor, which puts it in VigoConfig.configs
     * and persists it; the returned value carries nothing.
     */
    public static VigoConfig parse(Context context, String serviceId, JSONObject starsConfig) throws JSONException {
        long ttl = 0;
        boolean enabled = false;
        EnumMap<LocationId, LocationConfig> locationConfigs = new EnumMap<LocationId, LocationConfig>(LocationId.class);
        EnumMap<PerceptionType, LocationInfo> perceptionConfigs = new EnumMap<PerceptionType, LocationInfo>(PerceptionType.class);
        LocaleType language = SdkGlobals.locale;

        Logger.log("VigoConfigParser", "parse current stars config: " + starsConfig);
        try {
            // TTL
            if (starsConfig.has("ttl"))
                ttl = starsConfig.getInt("ttl");

            if (starsConfig.has("timestamp")) {
                VigoConfig.serverTime = starsConfig.getLong("timestamp");
                // This elapsed-realtime stamp pairs with serverTime, so VigoConfig.isAllowed can
                // estimate the current server time as serverTime plus the device time elapsed
                // since this moment.
                VigoConfig.feedbackTimestamps.put(serviceId, SystemClock.elapsedRealtime());
            }

            // Set before any field is parsed, so a failed parse still counts as an update; its TTL
            // is then zero, so VigoConfig.isUpdateNecessary reports true on the next check.
            VigoConfig.lastUpdateTimes.put(serviceId, SystemClock.elapsedRealtime());

            // enabled
            if (starsConfig.has("enabled"))
                enabled = starsConfig.getBoolean("enabled");

            Logger.log("VigoConfigParser", "config is enabled: " + enabled);

            // versions
            // check if current version is enabled
            if (starsConfig.has("versions") && enabled) {
                JSONArray versions = starsConfig.getJSONArray("versions");
                String packageName = context.getPackageName();
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                String currentVersion = info.versionName;

                Logger.log("VigoConfigParser", "current version: " + currentVersion);

                boolean includeVersion = true;

                if(versions.length() != 0) {
                    // is current version needs to be excluded?
                    boolean excluded = starsConfig.getBoolean("version_excluded");
                    for (int i = 0; i < versions.length(); i++) {
                        if (currentVersion.equals(versions.getString(i))) {
                            includeVersion = !excluded;
                            break;
                        }
                    }

                    if (excluded)
                        Logger.log("VigoConfigParser", "versions to exclude: " + versions);
                    else
                        Logger.log("VigoConfigParser", "versions to include: " + versions);
                }

                Logger.log("VigoConfigParser", "current version is enabled: " + includeVersion);

                enabled = includeVersion;
            }

            ////// perception
            if (starsConfig.has("perception")) {
                JSONObject perceptionJson = starsConfig.getJSONObject("perception");
                for (PerceptionType scenario: PerceptionType.values()) {
                    if (perceptionJson.has(scenario.getKey())) {
                        LocationInfo locationInfo = LocationInfo.fromJson(perceptionJson.getJSONObject(scenario.getKey()), scenario.getKey());
                        // LocationInfo.fromJson may return null, and such scenarios are left out
                        // of the map.
                        if (locationInfo != null) perceptionConfigs.put(PerceptionType.fromString(scenario.getKey()), locationInfo);
                    }
                }
            }


            ////// location
            if (starsConfig.has("location")) {
                JSONObject locationJson = starsConfig.getJSONObject("location");
                for (LocationId locationId : LocationId.values()) {
                    // skip the two-character prefix of each location key
                    String locationKey = locationId.getKey().substring(2);
                    if (locationJson.has(locationKey)) {
                        // Each location entry is parsed in its own try, so a bad entry drops only
                        // itself and not the other locations.
                        try {
                            LocationConfig locationConfig = new LocationConfig(locationJson.getJSONObject(locationKey));
                            locationConfigs.put(locationId, locationConfig);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        catch (JSONException | PackageManager.NameNotFoundException | NullPointerException e) {
            enabled = false;
            ttl = 0;
            perceptionConfigs = new EnumMap<PerceptionType, LocationInfo>(PerceptionType.class);
            locationConfigs = new EnumMap<LocationId, LocationConfig>(LocationId.class);

            Logger.logFormat("VigoConfigParser", "Update  exception: %s", e.getMessage());
        }

        // ttl arrives in days, and because ttl is a long the product is computed in long. Example:
        // ttl 2 gives 172,800,000 ms.
        long millis = ttl * 24 * 60 * 60 * 1000;
        // the constructor registers and saves the config itself
        new VigoConfig(serviceId, millis, enabled, language, perceptionConfigs, locationConfigs);
        return null;
    }
}
