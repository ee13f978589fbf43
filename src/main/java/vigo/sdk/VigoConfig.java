/*
 * Holds one service's feedback configuration, keeps loaded configs in the static configs map by
 * service id, and persists each one in SharedPreferences under conf_<serviceId>. That entry is a
 * JSON object. Its config member holds the settings, and the keys last_perception_<type> and
 * l_count_<scenario> sit beside it. save, load and the setters keep those keys intact by reading
 * the object back before writing. The constructor registers and saves each instance, and getConfig
 * and isUpdateNecessary fall back to load. isAllowed rate-limits perception prompts against an
 * estimated server clock, and canAskLocation lets a location request through once per frequency
 * calls.
 */
package vigo.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vigo.sdk.logging.Logger;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.LocationConfig;
import vigo.sdk.LocationInfo;
import vigo.sdk.LocationId;
import vigo.sdk.PerceptionType;

public class VigoConfig {
	/**
	 * Wall-clock milliseconds when built, or the saved requested value on load.
	 */
	final long requestedTime;
	final String serviceId;
	final long ttlMillis;
	/**
	 * Shared by every service: the last server timestamp set by ConfigParser, 0 until one is set.
	 */
	static long serverTime;
	final boolean enabled;
	/**
	 * Saved as a language tag only when non-null.
	 */
	LocaleType language;

	EnumMap<PerceptionType, LocationInfo> perceptionConfigs;
	EnumMap<LocationId, LocationConfig> locationConfigs;

	/**
	 * Both maps are keyed by service id, hold SystemClock.elapsedRealtime values and live only in
	 * memory.
	 */
	static Map<String, Long> lastUpdateTimes = new HashMap<>();
	static Map<String, Long> feedbackTimestamps = new HashMap<>();
	static volatile Map<String, VigoConfig> configs = new HashMap<>();

	public static int maxAttempts = 3;


	private VigoConfig(long requestedTime, String serviceId, long ttl, boolean enabled, LocaleType language,
		EnumMap<PerceptionType, LocationInfo> perceptionConfigs, EnumMap<LocationId, LocationConfig> locationConfigs) {
			this.requestedTime = requestedTime;
			this.serviceId = serviceId;
			this.ttlMillis = ttl;
			this.enabled = enabled;
			this.language = language;
			this.perceptionConfigs = perceptionConfigs;
			this.locationConfigs = locationConfigs;

			// add to map
			configs.put(serviceId, this);

			Logger.logFormat("VigoConfig", "requested %d enabled %s lang %s",
				requestedTime, enabled, language);
			// save
			save();
	}

	VigoConfig(String serviceId, long ttlMillis, boolean enabled, LocaleType language, EnumMap<PerceptionType, LocationInfo> perceptionConfigs, EnumMap<LocationId, LocationConfig> locationConfigs) {
		this(System.currentTimeMillis(), serviceId, ttlMillis, enabled, language, perceptionConfigs, locationConfigs);
	}

	static void checkBuildVersion()
	{
		if (SdkGlobals.preferences != null) {
			SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
			try {
				int buildVersion = prefs.getInt("buildVersion", -1);
				short currentBuildVersion = BaseUrlProvider.getSdkBuild();
				// A missing or different stored build clears every preference except askLocation
				// and stamps the current build. Example: stored 41 and current 42 drop all saved
				// configs and counters.
				if (buildVersion == -1 || currentBuildVersion != buildVersion) {
					boolean askLocation = prefs.getBoolean("askLocation", true);
					Logger.log("VigoConfig", "checkBuildVersion: build version is different, dropping config preferences");
					prefs.edit().clear().putInt("buildVersion", BaseUrlProvider.getSdkBuild()).putBoolean("askLocation", askLocation).apply();
				}
			} catch (ClassCastException e) {
				// A key holding a different type, such as a string under buildVersion, clears
				// everything, askLocation included.
				prefs.edit().clear().apply();
			}
		}
	}

	/**
	 * Checks only that the manifest declares ACCESS_FINE_LOCATION, not whether it was granted;
	 * missing package info or an empty permission list gives false.
	 */
	private boolean isFineLocationInManifest() {
		try {
			PackageManager pm;
			PackageInfo pi;
			if (SdkGlobals.appContext != null) {
				pm = SdkGlobals.appContext.getPackageManager();
				pi = pm.getPackageInfo(SdkGlobals.appContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			} else {
				return false;
			}
			if (pi != null) {
				String[] ai;
				ai = pi.requestedPermissions;
				if (ai != null && ai.length > 0) {
					return Arrays.asList(ai).contains(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("VigoConfig", "checkFineLocationManifest exception: " + e);
		}
		return false;
	}

	/**
	 * Checks memory first; otherwise load reads and registers the saved copy, or gives null when
	 * none is stored.
	 */
	static VigoConfig getConfig(String serviceId) {
		VigoConfig vigoConfig = configs.get(serviceId);
		if (vigoConfig != null) {
			return vigoConfig;
		}
		VigoConfig config = load(serviceId);
		if (config == null) {
			return null;
		} else {
			Logger.log("VigoConfig", "getConfig: not null");
			return config;
		}
	}

	/**
	 * With no stored value, or no preferences, this returns serverTime itself. That makes the delta in
	 * isAllowed equal to just the device-side elapsed time.
	 */
	private long getLastPerceptionTime(PerceptionType perceptionType) {
		long result = serverTime;
		try {
			if (SdkGlobals.preferences != null) {
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				// Each read parses the whole saved entry again from preferences.
				JSONObject vigoConfig = new JSONObject(prefs.getString("conf_" + serviceId, "{}"));
				result = vigoConfig.optLong("last_perception_" + perceptionType.getKey(), serverTime);
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "getLastServerPerceptionPollTimeInMillis: ", e);
			return serverTime;
		}
		return  result;
	}

	/**
	 * With no stored count, the count starts at frequency, so the first eligible canAskLocation
	 * call goes through. A missing scenario config throws inside the try and gives 0.
	 */
	private int getLocationCount(LocationId scenario) {
		int locationCount = 0;

		try {
			if (SdkGlobals.preferences != null) {
				LocationConfig locationConfig = locationConfigs.get(scenario);
				int freq = locationConfig.frequency;
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				JSONObject vigoConfig = new JSONObject(prefs.getString("conf_" + serviceId, "{}"));
				locationCount = vigoConfig.optInt("l_count_" + scenario.getKey(), freq );
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "getLocationCount: ", e);
		}
		return locationCount;
	}

	static boolean isUpdateNecessary(String serviceId) {
		try {
			checkBuildVersion();
			// load registers the saved config in configs when one is stored.
			if( configs.get(serviceId) == null) {
				load(serviceId);
			}
			VigoConfig config = configs.get(serviceId);
			Long lastUpdateTime = lastUpdateTimes.get(serviceId);
			if(lastUpdateTime == null) {
				lastUpdateTime = 0L;
			}
			// Returns false only when an update time exists, a config exists and less than
			// ttlMillis has passed since the update. Example: a TTL of 86,400,000 ms and an update
			// one hour ago give false, while a zero TTL always gives true. After a process start
			// lastUpdateTimes is empty, so this returns true until ConfigParser runs.
			return !(lastUpdateTime != 0L && config != null && SystemClock.elapsedRealtime() - lastUpdateTime < config.ttlMillis);
		}
		catch (Exception e) {
			Logger.logError("VigoConfig", "isUpdateNecessary: ", e);
		}
		return true;
	}

	private static VigoConfig load(String serviceId) {
		try {
			if (SdkGlobals.preferences != null) {
				Logger.log("VigoConfig", "Load config");
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				JSONObject vigoConfig = new JSONObject(prefs.getString("conf_" + serviceId, "{}"));
				String configString = vigoConfig.optString("config", "");
				if(!configString.isEmpty()) {
					JSONObject config = new JSONObject(configString);
					// Going through the constructor registers the loaded config and writes it
					// back; an absent ttl or enabled defaults to 0 or false.
					VigoConfig vigoConfig1 = new VigoConfig(config.optLong("requested", System.currentTimeMillis()), serviceId,
							config.optLong("ttl", 0),
							config.optBoolean("enabled", false),
							LocaleType.fromLanguageTag(config.optString("lang", "")),
							new EnumMap<PerceptionType, LocationInfo>(PerceptionType.class) {{
								for (PerceptionType perceptionType : PerceptionType.values()) {
									if(config.has(perceptionType.getKey())) {
										put(perceptionType,
												LocationInfo.parse(config.optString(perceptionType.getKey(), "")));
									}
								}
							}},
							new EnumMap<LocationId, LocationConfig>(LocationId.class) {{
								for (LocationId locationId : LocationId.values()) {
									if(config.has(locationId.getKey())) {
										put(locationId,
												LocationConfig.parse(config.optString(locationId.getKey(), "")));
									}
								}
							}});

					configs.put(serviceId, vigoConfig1);
					return vigoConfig1;
				}
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "load: ", e);
			return null;
		}

		return null;
	}

	private void save() {
		try {
			SdkPreferences preferences = SdkGlobals.preferences;
			if (preferences != null) {
				SharedPreferences prefs = preferences.getPreferences();
				JSONObject vigoConfig = new JSONObject(prefs.getString("conf_" + serviceId, "{}"));
				JSONObject config = new JSONObject();
				config.put("requested", requestedTime).put("ttl", ttlMillis).put("enabled", enabled);
				for (Map.Entry<PerceptionType, LocationInfo> entry : perceptionConfigs.entrySet()) {
					config.put(entry.getKey().getKey(), LocationInfo.serialize(entry.getValue()));
					// getLastPerceptionTime returns serverTime when nothing is stored, so this
					// seeds a missing last_perception key with the current serverTime; an existing
					// different value is left alone.
					if( serverTime != 0 && serverTime == getLastPerceptionTime(entry.getKey())) {
						Logger.logFormat("VigoConfig", "Setup lastPerception %d for svcid %s", serverTime, serviceId);
						vigoConfig.put("last_perception_" + entry.getKey().getKey(), serverTime);
					} else {
						Logger.logFormat("VigoConfig", "Current lastPerception is %d for svcid %s", getLastPerceptionTime(entry.getKey()), serviceId);
					}
				}
				for (Map.Entry<LocationId, LocationConfig> entry : locationConfigs.entrySet()) {
					config.put(entry.getKey().getKey(), LocationConfig.serialize(entry.getValue()));
				}
				if (language != null) {
					config.put("lang", language.toLanguageTag());
				}
				vigoConfig.put("config", config);
				// The read-modify-write keeps the last_perception and l_count keys already in the
				// entry.
				prefs.edit().putString("conf_" + serviceId, vigoConfig.toString()).apply();
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "save: ", e);
		}
	}

	static void disableAskLocation() {
		try {
			if (SdkGlobals.preferences != null) {
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				// checkBuildVersion carries this flag across build changes, so the opt-out
				// survives them.
				prefs.edit().putBoolean("askLocation", false).apply();
			}
		}
		catch (Exception e) {
			Logger.log("VigoConfig", "setAskLocationFlag: " + e.getMessage());
		}
	}

	private void setLocationCount(int locationCount, LocationId scenario) {
		try {
			if (SdkGlobals.preferences != null) {
				JSONObject vigoConfig = new JSONObject(SdkGlobals.preferences.getPreferences().getString("conf_" + serviceId, "{}"));
				vigoConfig.put("l_count_" + scenario.getKey(), locationCount);
				SdkGlobals.preferences.getPreferences().edit().putString("conf_" + serviceId, vigoConfig.toString()).apply();
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "setLocationCount: ", e);
		}
	}

	/**
	 * Requires, in order: fine location declared in the manifest but not yet granted, an enabled
	 * config, the askLocation flag, a config with non-zero frequency for the scenario, and the
	 * persisted counter reaching frequency. Every call that reaches the counter updates it.
	 * Example with frequency 3: the first call turns count 3 into 4, returns true and resets it to
	 * 0. The next two calls store 1 and 2 and return false, and the third after the reset reaches
	 * 3 and returns true.
	 */
	boolean canAskLocation(LocationId scenario) {
		try {
			if (!isFineLocationInManifest()) {
				Logger.log("VigoConfig", "no FINE_LOCATION permission in manifest");
				return false;
			}

			boolean flag;
			if (SdkGlobals.preferences != null) {
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				flag = prefs.getBoolean("askLocation", true);
			} else {
				flag = false;
			}

			if (!(ContextCompat.checkSelfPermission(SdkGlobals.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && enabled && flag)) {
				Logger.log("VigoConfig", "canAskLocation: flag is false (location is already granted, config is disabled or askLocation is false)");
				return false;
			}

			LocationConfig locationConfig = locationConfigs.get(scenario);
			if (locationConfig == null) {
				Logger.log("VigoConfig", "canAskLocation: no config for passed scenario: " + scenario);
				return false;
			} else {
				Logger.log("VigoConfig", "canAskLocation: freq: " + locationConfig.frequency);

				if(locationConfig.frequency == 0) {
					return false;
				}

				int locationCount = getLocationCount(scenario);
				Logger.log("VigoConfig", "canAskLocation: locationCount: " + locationCount);
				locationCount++;
				Logger.log("VigoConfig", "canAskLocation: locationCount + 1: " + locationCount);

				if (locationCount >= locationConfig.frequency) {
					setLocationCount(0, scenario);
					return true;
				} else {
					setLocationCount(locationCount, scenario);
					Logger.log("VigoConfig", "canAskLocation: locationCount before: " + (locationCount - 1));
				}
			}
		}
		catch (Exception e) {
			Logger.log("VigoConfig", "exception: " + e.getMessage());
			return false;
		}

		return false;
	}

	public boolean isAllowed(Context context, PlaybackSummary session, PerceptionType scenario) {
		boolean result = false;
		Logger.log("VigoConfig", "current server time: " + serverTime);

		LocationInfo locationInfo = perceptionConfigs.get(scenario); // find scenario
		if (locationInfo != null && serverTime != 0) {
			// serverTime plus the device time since the timestamp arrived estimates the current
			// server time; with no feedback timestamp, both values stay 0 and deviceDelta is 0.
			// Example: serverTime 1,000,000, 30,000 ms since the feedback stamp and a last
			// perception of 900,000 give a delta of 130,000, which passes when period is below
			// that.
			long timestamp = 0, now = 0, deviceDelta;
			if(feedbackTimestamps.containsKey(serviceId)) {
				timestamp = feedbackTimestamps.get(serviceId);
				now = SystemClock.elapsedRealtime();
			}
			deviceDelta = now - timestamp;
			long delta = (serverTime + deviceDelta) - getLastPerceptionTime(scenario); // delta time

			Logger.logFormat("VigoConfig", "feedbackTimestamp: now = %d, feedbackTimestamp = %d deviceDelta = %d",
				now, timestamp, deviceDelta);
			Logger.logFormat("VigoConfig", "currentServerTime = %d", serverTime);
			Logger.logFormat("VigoConfig", "lastServerPerception = %d for scenario %s", getLastPerceptionTime(scenario), scenario.getKey());
			Logger.logFormat("VigoConfig", "isAllowed delta = %d", delta);
			Logger.logFormat("VigoConfig", "isAllowed period = %d", locationInfo.period);
			long sessionStartTime = session.getStartTime();
			Logger.log("VigoConfig", "sessionStartTime: " + sessionStartTime);
			Logger.log("VigoConfig", "current time - startTime: " + (SystemClock.elapsedRealtime() - sessionStartTime));
			Logger.log("VigoConfig", "minSessionTime: " + locationInfo.minSessionTime);
			Logger.log("VigoConfig", "is enabled: " + enabled);
			// A session start of 0 skips the minimum session length; otherwise the elapsedRealtime
			// since the start must exceed minSessionTime.
			if (locationInfo.period < delta && delta > 0 && enabled &&
				(sessionStartTime == 0 || SystemClock.elapsedRealtime() - sessionStartTime > locationInfo.minSessionTime)) {
				result = true;
			}
		}

		return  result;
	}

	void clearLastPerceptionTime(PerceptionType perceptionType) {
		try {
			if (SdkGlobals.preferences != null) {
				SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
				JSONObject vigoConfig = new JSONObject(prefs.getString("conf_" + serviceId, "{}"));
				// With the key removed, getLastPerceptionTime falls back to serverTime.
				vigoConfig.remove("last_perception_" + perceptionType.getKey());
				prefs.edit().putString("conf_" + serviceId, vigoConfig.toString()).apply();
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "setLastPerceptionPollTimeInMillis: ", e);
		}
	}

	void setLastPerceptionTime(PerceptionType perceptionType, long time) {
		try {
			if (SdkGlobals.preferences != null) {
				Logger.log("VigoConfig", "setting perception time: " + time);
				JSONObject vigoConfig = new JSONObject(SdkGlobals.preferences.getPreferences().getString("conf_" + serviceId, "{}"));
				// Stored beside the config member, so a later save keeps it.
				vigoConfig.put("last_perception_" + perceptionType.getKey(), time);
				SdkGlobals.preferences.getPreferences().edit().putString("conf_" + serviceId, vigoConfig.toString()).apply();
			}
		} catch (Exception e) {
			Logger.logError("VigoConfig", "setLastPerceptionPollTimeInMillis: ", e);
		}
	}
}
