package app.di3;

import app.cache.PermissionCheck;
import app.content.ExplicitContentRules;

/**
 * Builds ExplicitContentRules from a PermissionCheck via createExplicitContentHelper.
 */
public final class ExplicitContentRulesFactory implements javax.inject.Provider<ExplicitContentRules> {
  private final HelperModule component;

  private final javax.inject.Provider<PermissionCheck> itemProvider;

  public ExplicitContentRulesFactory(HelperModule component,
      javax.inject.Provider<PermissionCheck> itemProvider) {
    this.component = component;
    this.itemProvider = itemProvider;
  }

  public static ExplicitContentRulesFactory create(HelperModule component,
      javax.inject.Provider<PermissionCheck> itemProvider) {
    return new ExplicitContentRulesFactory(component,itemProvider);
  }

  public static ExplicitContentRules provideRepository(HelperModule component,
      PermissionCheck item) {
    return dagger.internal.Preconditions.<ExplicitContentRules>checkNotNullFromProvides(component.createExplicitContentHelper(item));
  }

  @Override
  public ExplicitContentRules get() {
    // The PermissionCheck is fetched from itemProvider on each call and not retained.
    return provideRepository(component, itemProvider.get());
  }
}
