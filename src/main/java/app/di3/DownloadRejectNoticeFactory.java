/*
 * Exposes AppModule.createDownloadRejectNotice as a Provider of Notice. get() first resolves
 * Resources from the held provider, then passes module and Resources to the static
 * provideDownloadRejectNotice. That method calls the module and rejects a null result.
 */
package app.di3;

import android.content.res.Resources;
import app.notice.Notice;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * One of two factories here that yield Notice. This one uses
 * createDownloadRejectNotice; DownloadRejectNoticeWithTimeoutFactory uses the WithTimeout variant.
 */
public final class DownloadRejectNoticeFactory implements Provider<Notice> {
    private final AppModule module;
    /**
     * Queried on every get(); this factory keeps neither the Resources nor the Notice built from
     * them.
     */
    private final Provider<Resources> resourcesProvider;
    public DownloadRejectNoticeFactory(AppModule module, Provider<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }
    public static DownloadRejectNoticeFactory create(AppModule module, Provider<Resources> resourcesProvider) {
        return new DownloadRejectNoticeFactory(module, resourcesProvider);
    }
    public static Notice provideDownloadRejectNotice(AppModule module, Resources resources) {
        // A null Notice from the module ends here with a NullPointerException instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(module.createDownloadRejectNotice(resources));
    }
    @Override
    public Notice get() {
        return provideDownloadRejectNotice(module, resourcesProvider.get());
    }
}
