package app.di3;

import android.content.Context;
import app.player.clicktrack.ClickTrackController;
import app.playback.CompositeClickTrackBehaviour;
import rk.b_2;
import xl.a_2;

/**
 * Builds a ClickTrackController with AppModule.createClickTrackController from a Context and a
 * CompositeClickTrackBehaviour.
 */
public final class PlayerEngineFactory implements a_2<ClickTrackController> {
    private final AppModule module;
    private final a_2<Context> contextProvider;
    private final a_2<CompositeClickTrackBehaviour> configProvider;
    public PlayerEngineFactory(AppModule module, a_2<Context> contextProvider, a_2<CompositeClickTrackBehaviour> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }
    public static PlayerEngineFactory create(AppModule module, a_2<Context> contextProvider, a_2<CompositeClickTrackBehaviour> configProvider) {
        return new PlayerEngineFactory(module, contextProvider, configProvider);
    }
    /**
     * Static form for callers already holding both values. The order, context then config, matches
     * the module call.
     */
    public static ClickTrackController provideClickTrackController(AppModule module, Context context, CompositeClickTrackBehaviour config) {
        return b_2.e(module.createClickTrackController(context, config));
    }
    @Override
    public ClickTrackController get() {
        return provideClickTrackController(module, contextProvider.get(), configProvider.get());
    }
}
