/*
 * Builds the app.screens ActionListener from LoaderModule.provideLoader. The BackupController is
 * passed lazily, so resolving the listener does not build the backup controller. The context and
 * the analytics logger are resolved at once.
 */
package di;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.screens.ActionListener;
import backupcontroller.BackupController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ActionListenerFactory implements javax.inject.Provider<ActionListener> {
  private final LoaderModule module;
  private final javax.inject.Provider<BackupController> controllerProvider;
  private final javax.inject.Provider<Context> androidContextProvider;
  private final javax.inject.Provider<AnalyticsLogger> analyticsProvider;

  public ActionListenerFactory(LoaderModule module, javax.inject.Provider<BackupController> controllerProvider, javax.inject.Provider<Context> androidContextProvider, javax.inject.Provider<AnalyticsLogger> analyticsProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.androidContextProvider = androidContextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ActionListenerFactory create(LoaderModule module, javax.inject.Provider<BackupController> controllerProvider, javax.inject.Provider<Context> androidContextProvider, javax.inject.Provider<AnalyticsLogger> analyticsProvider) {
    return new ActionListenerFactory(module, controllerProvider, androidContextProvider, analyticsProvider);
  }

    public static ActionListener provideActionListener(LoaderModule module,
                                               dagger.Lazy<BackupController> controller,
                                               Context androidContext,
                                               AnalyticsLogger analytics) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never get a null listener.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideLoader(controller, androidContext, analytics));
    }

  @Override
  public ActionListener get() {
    // DoubleCheck.lazy wraps the provider so that BackupController is only obtained when the
    // listener first calls get on it, and then at most once for this Lazy. Each get() of this
    // factory makes a new Lazy, so two listeners do not share one through it.
    return provideActionListener(module, dagger.internal.DoubleCheck.lazy(controllerProvider), androidContextProvider.get(), analyticsProvider.get());
  }
}
