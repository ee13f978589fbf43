/*
 * Exposes AppModule.getPersonInfoRepository as a Provider of PersonInfoStore. The module is the
 * only field, and get() simply forwards to the static providePersonInfoStore.
 */
package app.di3;

import app.personinfo.PersonInfoStore;

public final class PersonInfoStoreFactory implements javax.inject.Provider<PersonInfoStore> {
  private final AppModule component;

  public PersonInfoStoreFactory(AppModule component) {
    this.component = component;
  }

  public static PersonInfoStoreFactory create(AppModule component) {
    return new PersonInfoStoreFactory(component);
  }

  /**
   * Reads the PersonInfoStore from AppModule.getPersonInfoRepository. This class keeps no state.
   */
  public static PersonInfoStore providePersonInfoStore(AppModule component) {
    // A null from getPersonInfoRepository surfaces here as a NullPointerException.
    return dagger.internal.Preconditions.<PersonInfoStore>checkNotNullFromProvides(component.getPersonInfoRepository());
  }

  @Override
  public PersonInfoStore get() {
    return providePersonInfoStore(component);
  }
}
