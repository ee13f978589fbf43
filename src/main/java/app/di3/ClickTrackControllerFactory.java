package app.di3;

import android.content.Context;
import app.player.clicktrack.ClickTrackController;
import app.playback.CompositeClickTrackBehaviour;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a ClickTrackController with AppModule.createClickTrackController from a Context and a
 * CompositeClickTrackBehaviour.
 */
public final class ClickTrackControllerFactory implements Provider<ClickTrackController> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<CompositeClickTrackBehaviour> configProvider;
    public ClickTrackControllerFactory(AppModule module, Provider<Context> contextProvider, Provider<CompositeClickTrackBehaviour> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }
    public static ClickTrackControllerFactory create(AppModule module, Provider<Context> contextProvider, Provider<CompositeClickTrackBehaviour> configProvider) {
        return new ClickTrackControllerFactory(module, contextProvider, configProvider);
    }
    /**
     * Static form for callers already holding both values. The order, context then config, matches
     * the module call.
     */
    public static ClickTrackController provideClickTrackController(AppModule module, Context context, CompositeClickTrackBehaviour config) {
        return Preconditions.checkNotNullFromProvides(module.createClickTrackController(context, config));
    }
    @Override
    public ClickTrackController get() {
        return provideClickTrackController(module, contextProvider.get(), configProvider.get());
    }
}
