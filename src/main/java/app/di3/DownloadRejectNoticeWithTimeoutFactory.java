/*
 * Exposes AppModule.createDownloadRejectNoticeWithTimeout as a Provider of Notice. The instance
 * path resolves Resources on each get() and then uses the static
 * provideDownloadRejectNoticeWithTimeout. The static method can also be called directly with
 * Resources already in hand.
 */
package app.di3;

import android.content.res.Resources;
import app.notice.Notice;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Same output type and input as DownloadRejectNoticeFactory, but built by
 * createDownloadRejectNoticeWithTimeout. Picking between the two decides which module method
 * builds the notice.
 */
public final class DownloadRejectNoticeWithTimeoutFactory implements Provider<Notice> {
    private final AppModule module;
    private final Provider<Resources> resourcesProvider;
    public DownloadRejectNoticeWithTimeoutFactory(AppModule module, Provider<Resources> resourcesProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
    }
    public static DownloadRejectNoticeWithTimeoutFactory create(AppModule module, Provider<Resources> resourcesProvider) {
        return new DownloadRejectNoticeWithTimeoutFactory(module, resourcesProvider);
    }
    public static Notice provideDownloadRejectNoticeWithTimeout(AppModule module, Resources resources) {
        // checkNotNullFromProvides turns a null return from the module into a
        // NullPointerException, so both Notice factories fail the same way on null.
        return Preconditions.checkNotNullFromProvides(module.createDownloadRejectNoticeWithTimeout(resources));
    }
    @Override
    public Notice get() {
        // Resources are resolved before the module is invoked. If the Resources provider throws,
        // createDownloadRejectNoticeWithTimeout is never reached.
        return provideDownloadRejectNoticeWithTimeout(module, resourcesProvider.get());
    }
}
