package app.di3;

import app.cache.PermissionCheck;
import app.content.ExplicitContentRules;

/**
 * Builds ExplicitContentRules from a PermissionCheck via createExplicitContentHelper.
 */
public final class RepositoryFactory implements xl.a_2<ExplicitContentRules> {
  private final HelperModule component;

  private final xl.a_2<PermissionCheck> itemProvider;

  public RepositoryFactory(HelperModule component,
      xl.a_2<PermissionCheck> itemProvider) {
    this.component = component;
    this.itemProvider = itemProvider;
  }

  public static RepositoryFactory create(HelperModule component,
      xl.a_2<PermissionCheck> itemProvider) {
    return new RepositoryFactory(component,itemProvider);
  }

  public static ExplicitContentRules provideRepository(HelperModule component,
      PermissionCheck item) {
    return rk.b_2.<ExplicitContentRules>e(component.createExplicitContentHelper(item));
  }

  @Override
  public ExplicitContentRules get() {
    // The PermissionCheck is fetched from itemProvider on each call and not retained.
    return provideRepository(component, itemProvider.get());
  }
}
