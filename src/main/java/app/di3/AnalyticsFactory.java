package app.di3;

import app.personinfo.PersonInfoStore;

public final class AnalyticsFactory implements javax.inject.Provider<PersonInfoStore> {
  /**
   * Reads the PersonInfoStore from AppModule.getPersonInfoRepository. This class keeps no state.
   */
  public static PersonInfoStore provideAnalytics(AppModule component) {
    return dagger.internal.Preconditions.<PersonInfoStore>checkNotNullFromProvides(component.getPersonInfoRepository());
  }
}
