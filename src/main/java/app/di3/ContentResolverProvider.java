package app.di3;

import android.content.ContentResolver;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Lets the ContentResolver reach factories such as TokenDataSourceFactory as a provider. Every get()
 * asks the module again.
 */
public final class ContentResolverProvider implements Provider<ContentResolver> {
    private final AppModule module;
    public ContentResolverProvider(AppModule module) {
        this.module = module;
    }
    public static ContentResolverProvider create(AppModule module) {
        return new ContentResolverProvider(module);
    }
    public static ContentResolver provideContentResolver(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.getContentResolver());
    }
    @Override
    public ContentResolver get() {
        return provideContentResolver(module);
    }
}
