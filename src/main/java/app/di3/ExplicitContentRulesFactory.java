/*
 * Adapts HelperModule.createExplicitContentHelper to a Provider of ExplicitContentRules. get()
 * pulls a PermissionCheck and passes it, with the module, to the static
 * provideExplicitContentRules. That method makes the module call and rejects a null result. Only
 * the module and the PermissionCheck provider are held as state.
 */
package app.di3;

import app.cache.PermissionCheck;
import app.content.ExplicitContentRules;

/**
 * Builds ExplicitContentRules from a PermissionCheck via createExplicitContentHelper.
 */
public final class ExplicitContentRulesFactory implements javax.inject.Provider<ExplicitContentRules> {
  private final HelperModule component;

  /**
   * The single input to the module call. It is queried once per get() and the result is not
   * stored.
   */
  private final javax.inject.Provider<PermissionCheck> permissionCheckProvider;

  public ExplicitContentRulesFactory(HelperModule component,
      javax.inject.Provider<PermissionCheck> permissionCheckProvider) {
    this.component = component;
    this.permissionCheckProvider = permissionCheckProvider;
  }

  public static ExplicitContentRulesFactory create(HelperModule component,
      javax.inject.Provider<PermissionCheck> permissionCheckProvider) {
    return new ExplicitContentRulesFactory(component,permissionCheckProvider);
  }

  public static ExplicitContentRules provideExplicitContentRules(HelperModule component,
      PermissionCheck permissionCheck) {
    // The module method invoked is createExplicitContentHelper. Its return is passed through
    // unchanged as ExplicitContentRules, or causes a NullPointerException when it is null.
    return dagger.internal.Preconditions.<ExplicitContentRules>checkNotNullFromProvides(component.createExplicitContentHelper(permissionCheck));
  }

  @Override
  public ExplicitContentRules get() {
    // The PermissionCheck is fetched from permissionCheckProvider on each call and not retained.
    return provideExplicitContentRules(component, permissionCheckProvider.get());
  }
}
