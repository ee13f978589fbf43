package app.di6;

import app.lyrics.LyricsInteractorImpl;
import app.lyrics.LyricsPresenter;

public final class SessionFactory implements javax.inject.Provider<LyricsPresenter> {

    private final AppModule module;
    private final javax.inject.Provider<LyricsInteractorImpl> dataProvider;

    public SessionFactory(AppModule module, javax.inject.Provider<LyricsInteractorImpl> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public LyricsPresenter get() {
        return provideSession(module, dataProvider.get());
    }

    public static SessionFactory create(AppModule module, javax.inject.Provider<LyricsInteractorImpl> dataProvider) {
        return new SessionFactory(module, dataProvider);
    }

    public static LyricsPresenter provideSession(AppModule module, LyricsInteractorImpl interactor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLyricsController(interactor));
    }
}
