/*
 * Supplies PermissionPreference for injection, and PermissionCheckFactory and
 * PermissionSetterFactory consume this type. The factory holds only the HelperModule and a
 * SharedPreferences provider. get() passes a freshly resolved SharedPreferences to the static
 * providePreferenceStore.
 */
package app.di3;

import android.content.SharedPreferences;
import app.cache.PermissionPreference;

/**
 * Builds PermissionPreference through HelperModule.createPermissionPreference from the SharedPreferences a
 * provider supplies.
 */
public final class PermissionPreferenceFactory implements javax.inject.Provider<PermissionPreference> {
  private final HelperModule component;

  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public PermissionPreferenceFactory(HelperModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.component = component;
    this.preferencesProvider = preferencesProvider;
  }

  public static PermissionPreferenceFactory create(HelperModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new PermissionPreferenceFactory(component,preferencesProvider);
  }

  public static PermissionPreference providePreferenceStore(HelperModule component,
      SharedPreferences preferences) {
    // checkNotNullFromProvides turns a null result from createPermissionPreference into a
    // NullPointerException, so consumers such as PermissionCheckFactory never receive null from
    // this path.
    return dagger.internal.Preconditions.<PermissionPreference>checkNotNullFromProvides(component.createPermissionPreference(preferences));
  }

  @Override
  public PermissionPreference get() {
    // SharedPreferences are resolved on each get(), and the module is asked again on every call.
    return providePreferenceStore(component, preferencesProvider.get());
  }
}
