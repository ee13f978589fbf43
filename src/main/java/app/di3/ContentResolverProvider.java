package app.di3;

import android.content.ContentResolver;
import rk.b_2;
import xl.a_2;

/**
 * Lets the ContentResolver reach factories such as ContentStoreFactory as a provider. Every get()
 * asks the module again.
 */
public final class ContentResolverProvider implements a_2<ContentResolver> {
    private final AppModule module;
    public ContentResolverProvider(AppModule module) {
        this.module = module;
    }
    public static ContentResolverProvider create(AppModule module) {
        return new ContentResolverProvider(module);
    }
    public static ContentResolver provideContentResolver(AppModule module) {
        return b_2.e(module.getContentResolver());
    }
    @Override
    public ContentResolver get() {
        return provideContentResolver(module);
    }
}
