package app.di3;

import android.content.res.Resources;
import notice.DownloadRejectNotice;
import rk.b_2;
import xl.a_2;

/**
 * One of two factories here that yield DownloadRejectNotice. This one uses
 * createDownloadRejectNotice; ResourceHelperFactory uses the WithTimeout variant.
 */
public final class ResourceProviderFactory implements a_2<DownloadRejectNotice> {
    private final AppModule module;
    private final a_2<Resources> resourcesProvider;
    public ResourceProviderFactory(AppModule module, a_2<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }
    public static ResourceProviderFactory create(AppModule module, a_2<Resources> resourcesProvider) {
        return new ResourceProviderFactory(module, resourcesProvider);
    }
    public static DownloadRejectNotice provideDownloadRejectNotice(AppModule module, Resources resources) {
        return b_2.e(module.createDownloadRejectNotice(resources));
    }
    @Override
    public DownloadRejectNotice get() {
        return provideDownloadRejectNotice(module, resourcesProvider.get());
    }
}
