/*
 * Provides a CreatePlaylistRepository by calling the content module's createResolver with a
 * context taken from the provider on each get(), and keeps nothing between calls.
 */
package app.media.store;

import android.content.Context;

import app.playlist.create.CreatePlaylistRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for resolver
 */
public final class CreatePlaylistRepositoryFactory implements Provider<CreatePlaylistRepository> {
    private final ContentModule module;

    private final Provider<Context> contextProvider;

    public CreatePlaylistRepositoryFactory(ContentModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Wraps the module's resolver builder, so each call makes a new repository.
     */
    public static CreatePlaylistRepository provide(ContentModule module, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.createResolver(context));
    }

    @Override
    public CreatePlaylistRepository get() {
        // The context is read from its provider again on every call.
        return provide(module, contextProvider.get());
    }
}
