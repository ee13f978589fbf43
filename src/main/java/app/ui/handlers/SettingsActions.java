/*
 * Static helpers that inject dependencies into a SettingsActivity, each passing one object to one
 * setter: the TokenRepository to setAuthKeeper, the AnalyticsLogger to setEventLogger, the
 * UpdateAppSettings to setUpdateAppSettings and the PermissionSetter to
 * setExplicitConstraintSettings.
 */
package app.ui.handlers;

import app.analytics.AnalyticsLogger;
import app.cache.PermissionSetter;
import app.data.TokenRepository;
import com.app.ui.activity.SettingsActivity;
import app.update.UpdateAppSettings;

public final class SettingsActions {
    public static void applyPreference(SettingsActivity settingsActivity, TokenRepository tokenRepository) {
        settingsActivity.setAuthKeeper(tokenRepository);
    }

    public static void applyOption(SettingsActivity settingsActivity, AnalyticsLogger analyticsLogger) {
        settingsActivity.setEventLogger(analyticsLogger);
    }

    public static void applyChoice(SettingsActivity settingsActivity, UpdateAppSettings updateAppSettings) {
        settingsActivity.setUpdateAppSettings(updateAppSettings);
    }

    public static void applyLimit(SettingsActivity settingsActivity, PermissionSetter permissionSetter) {
        settingsActivity.setExplicitConstraintSettings(permissionSetter);
    }
}
