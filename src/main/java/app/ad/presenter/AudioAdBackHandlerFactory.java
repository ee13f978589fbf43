/*
 * Provider that builds a new AudioAdBackHandler on every get, taking the ScreenView from its
 * provider at that moment.
 */
package app.ad.presenter;

import app.ads7.ScreenView;

public final class AudioAdBackHandlerFactory implements javax.inject.Provider<AudioAdBackHandler> {
    private final javax.inject.Provider<ScreenView> screenViewProvider;

    public AudioAdBackHandlerFactory(javax.inject.Provider<ScreenView> screenViewProvider) {
        this.screenViewProvider = screenViewProvider;
    }

    public static AudioAdBackHandlerFactory create(javax.inject.Provider<ScreenView> screenViewProvider) {
        return new AudioAdBackHandlerFactory(screenViewProvider);
    }

    /**
     * Can be called directly with a ScreenView, without a factory instance.
     */
    public static AudioAdBackHandler createPresenter(ScreenView screenView) {
        return new AudioAdBackHandler(screenView);
    }

    @Override
    public AudioAdBackHandler get() {
        // Nothing is cached; handlers share a ScreenView only if the provider returns the same
        // one.
        return createPresenter(this.screenViewProvider.get());
    }
}
