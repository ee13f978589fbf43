/*
 * Dagger-style component that puts an EqualizerService into an EqualizerActivity. The Builder must
 * be given an AndroidContextModule and an EqualizerModule before build, which hands both to
 * EqualizerComponentImpl. When inject runs, service() calls repository() and settings(),
 * repository() calls analyticsLogger(), and settings() calls EqualizerPreferencesFactory. These
 * methods store nothing in fields, so each inject call asks every factory again.
 */
package app.di.equalizer;

import com.app.ui.equalizer.EqualizerActivity;

import app.analytics.AnalyticsLogger;

import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;

import equalizerengine.EqualizerRepository;
import equalizerengine.EqualizerService;

import equalizerprefs.EqualizerSettings;

import equalizerui.EqualizerActivityInjector;

public final class EqualizerComponent {
  private static final class EqualizerComponentImpl implements EqualizerInjector {
    private final AndroidContextModule appDeps;

    private final EqualizerComponentImpl self = this;

    private final EqualizerModule module;

    private EqualizerComponentImpl(AndroidContextModule appDepsParam,
        EqualizerModule moduleParam) {
      this.module = moduleParam;
      this.appDeps = appDepsParam;
    }

    /**
     * Builds the logger from the app module together with a client that ClientBuilder provides
     * from the same module.
     */
    private AnalyticsLogger analyticsLogger() {
      return AnalyticsLoggerFactory.provide(appDeps, ClientBuilder.provide(appDeps));
    }

    private EqualizerService service() {
      return EqualizerServiceFactory.create(module, repository(), settings());
    }

    private EqualizerRepository repository() {
      return EqualizerRepositoryFactory.create(module, analyticsLogger());
    }

    private EqualizerSettings settings() {
      return EqualizerSettingsFactory.create(module, EqualizerPreferencesFactory.create(module));
    }

    /**
     * Passes a newly built service into the activity and returns that same activity instance.
     */
    private EqualizerActivity injectActivity(EqualizerActivity instance) {
      EqualizerActivityInjector.injectService(instance, service());
      return instance;
    }

    @Override
    public void inject(EqualizerActivity activity) {
      injectActivity(activity);
    }
  }

  public static final class Builder {
    private AndroidContextModule androidContextModule;

    private EqualizerModule equalizerModule;

    private Builder() {
    }

    /**
     * Throws, naming the missing module, if either setter was not called before build.
     */
    public EqualizerInjector build() {
      dagger.internal.Preconditions.checkBuilderRequirement(androidContextModule, AndroidContextModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(equalizerModule, EqualizerModule.class);
      return new EqualizerComponentImpl(androidContextModule, equalizerModule);
    }

    public Builder androidContextModule(AndroidContextModule androidContext) {
      // A null module is rejected here, when it is set, rather than later at build.
      this.androidContextModule = dagger.internal.Preconditions.checkNotNull(androidContext);
      return this;
    }

    public Builder equalizerModule(EqualizerModule equalizerModule) {
      this.equalizerModule = dagger.internal.Preconditions.checkNotNull(equalizerModule);
      return this;
    }
  }

  public static Builder builder() {
    return new Builder();
  }
}
