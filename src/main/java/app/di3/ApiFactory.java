/*
 * Hands out the SubscriptionApi built by DataModule.createServerBillingApi. Each get() calls the
 * module again, and checkNotNullFromProvides throws a NullPointerException if the module returns
 * null.
 */
package app.di3;

import app.billing.data.SubscriptionApi;

public final class ApiFactory implements javax.inject.Provider<SubscriptionApi> {
  private final DataModule component;

  public ApiFactory(DataModule component) {
    this.component = component;
  }

  public static ApiFactory create(DataModule component) {
    return new ApiFactory(component);
  }

  public static SubscriptionApi provideApi(DataModule component) {
    return dagger.internal.Preconditions.<SubscriptionApi>checkNotNullFromProvides(component.createServerBillingApi());
  }

  @Override
  public SubscriptionApi get() {
    return provideApi(component);
  }
}
