package app.ad.presenter;

import app.ads7.ScreenView;

public final class PresenterFactory implements xl.a_2<AudioAdBackHandler> {
    private final xl.a_2<ScreenView> sourceProvider;

    public PresenterFactory(xl.a_2<ScreenView> screenViewProvider) {
        this.sourceProvider = screenViewProvider;
    }

    public static PresenterFactory create(xl.a_2<ScreenView> screenViewProvider) {
        return new PresenterFactory(screenViewProvider);
    }

    public static AudioAdBackHandler createPresenter(ScreenView screenView) {
        return new AudioAdBackHandler(screenView);
    }

    @Override
    public AudioAdBackHandler get() {
        return createPresenter(this.sourceProvider.get());
    }
}
