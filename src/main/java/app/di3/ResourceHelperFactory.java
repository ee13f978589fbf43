package app.di3;

import android.content.res.Resources;
import notice.DownloadRejectNotice;
import rk.b_2;
import xl.a_2;

/**
 * Same output type and input as ResourceProviderFactory, but built by
 * createDownloadRejectNoticeWithTimeout. Picking between the two decides which module method
 * builds the notice.
 */
public final class ResourceHelperFactory implements a_2<DownloadRejectNotice> {
    private final AppModule module;
    private final a_2<Resources> resourcesProvider;
    public ResourceHelperFactory(AppModule module, a_2<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }
    public static ResourceHelperFactory create(AppModule module, a_2<Resources> resourcesProvider) {
        return new ResourceHelperFactory(module, resourcesProvider);
    }
    public static DownloadRejectNotice provideDownloadRejectNoticeWithTimeout(AppModule module, Resources resources) {
        return b_2.e(module.createDownloadRejectNoticeWithTimeout(resources));
    }
    @Override
    public DownloadRejectNotice get() {
        return provideDownloadRejectNoticeWithTimeout(module, resourcesProvider.get());
    }
}
