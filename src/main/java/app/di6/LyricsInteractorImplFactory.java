/*
 * Supplies LyricsInteractorImpl: each get() fetches a Context and a LyricsRepository from their
 * providers, in that order, and passes them with the module to provideLyricsInteractor, which
 * delegates to the module's createLyricsInteractor. The factory stores no instance, so any reuse
 * across calls depends on the module or on how this provider is wrapped.
 */
package app.di6;

import android.content.Context;

import app.lyrics.LyricsInteractorImpl;
import app.lyrics3.LyricsRepository;

public final class LyricsInteractorImplFactory implements javax.inject.Provider<LyricsInteractorImpl> {

    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<LyricsRepository> storeProvider;

    public LyricsInteractorImplFactory(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<LyricsRepository> storeProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public LyricsInteractorImpl get() {
        return provideLyricsInteractor(module, contextProvider.get(), storeProvider.get());
    }

    public static LyricsInteractorImplFactory create(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<LyricsRepository> storeProvider
    ) {
        return new LyricsInteractorImplFactory(module, contextProvider, storeProvider);
    }

    public static LyricsInteractorImpl provideLyricsInteractor(
        AppModule module,
        Context context,
        LyricsRepository repository
    ) {
        // A null from createLyricsInteractor becomes a NullPointerException here rather than a
        // null dependency further on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLyricsInteractor(context, repository));
    }
}
