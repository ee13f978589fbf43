package app.di6;

import app.lyrics.LyricsInteractorImpl;
import app.lyrics.LyricsPresenter;

public final class SessionFactory implements xl.a_2<LyricsPresenter> {

    private final AppModule module;
    private final xl.a_2<LyricsInteractorImpl> dataProvider;

    public SessionFactory(AppModule module, xl.a_2<LyricsInteractorImpl> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public LyricsPresenter get() {
        return provideSession(module, dataProvider.get());
    }

    public static SessionFactory create(AppModule module, xl.a_2<LyricsInteractorImpl> dataProvider) {
        return new SessionFactory(module, dataProvider);
    }

    public static LyricsPresenter provideSession(AppModule module, LyricsInteractorImpl interactor) {
        return rk.b_2.e(module.createLyricsController(interactor));
    }
}
