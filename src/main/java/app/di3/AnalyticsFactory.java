package app.di3;

import app.personinfo.PersonInfoStore;

public final class AnalyticsFactory implements xl.a_2<PersonInfoStore> {
  /**
   * Reads the PersonInfoStore from AppModule.getPersonInfoRepository. This class keeps no state.
   */
  public static PersonInfoStore provideAnalytics(AppModule component) {
    return rk.b_2.<PersonInfoStore>e(component.getPersonInfoRepository());
  }
}
