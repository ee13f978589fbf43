package app.di3;

import app.network.PhoneApi;

/**
 * Supplies PhoneApi from AppModule.createPhoneApi. No instance is kept, so each get() asks
 * the module again.
 */
public final class PhoneApiFactory implements javax.inject.Provider<PhoneApi> {
  private final AppModule component;

  public PhoneApiFactory(AppModule component) {
    this.component = component;
  }

  public static PhoneApiFactory create(AppModule component) {
    return new PhoneApiFactory(component);
  }

  public static PhoneApi providePhoneApi(AppModule component) {
    return dagger.internal.Preconditions.<PhoneApi>checkNotNullFromProvides(component.createPhoneApi());
  }

  @Override
  public PhoneApi get() {
    return providePhoneApi(component);
  }
}
