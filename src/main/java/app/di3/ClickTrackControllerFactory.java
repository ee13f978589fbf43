/*
 * Nothing is cached here. When the behaviour provider is a CompositeClickTrackBehaviourFactory,
 * every controller gets its own behaviour instance, and that factory in turn resolves five more
 * inputs on each call. The static form lets a caller build a controller without any provider.
 */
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
    private final Provider<CompositeClickTrackBehaviour> compositeClickTrackBehaviourProvider;
    public ClickTrackControllerFactory(AppModule module, Provider<Context> contextProvider, Provider<CompositeClickTrackBehaviour> compositeClickTrackBehaviourProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.compositeClickTrackBehaviourProvider = compositeClickTrackBehaviourProvider;
    }
    public static ClickTrackControllerFactory create(AppModule module, Provider<Context> contextProvider, Provider<CompositeClickTrackBehaviour> compositeClickTrackBehaviourProvider) {
        return new ClickTrackControllerFactory(module, contextProvider, compositeClickTrackBehaviourProvider);
    }
    /**
     * Static form for callers already holding both values. The order, context then compositeClickTrackBehaviour, matches
     * the module call.
     */
    public static ClickTrackController provideClickTrackController(AppModule module, Context context, CompositeClickTrackBehaviour compositeClickTrackBehaviour) {
        // A null controller from the module throws NullPointerException rather than being
        // returned.
        return Preconditions.checkNotNullFromProvides(module.createClickTrackController(context, compositeClickTrackBehaviour));
    }
    @Override
    public ClickTrackController get() {
        // The context is resolved before the behaviour, so if the context provider throws, the
        // behaviour is never built.
        return provideClickTrackController(module, contextProvider.get(), compositeClickTrackBehaviourProvider.get());
    }
}
