/*
 * Supplies LyricsPresenter: get() fetches the interactor from dataProvider, and the static
 * provideLyricsPresenter builds the presenter through the module's createLyricsController.
 */
package app.di6;

import app.lyrics.LyricsInteractorImpl;
import app.lyrics.LyricsPresenter;

public final class LyricsPresenterFactory implements javax.inject.Provider<LyricsPresenter> {

    private final AppModule module;
    private final javax.inject.Provider<LyricsInteractorImpl> dataProvider;

    public LyricsPresenterFactory(AppModule module, javax.inject.Provider<LyricsInteractorImpl> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public LyricsPresenter get() {
        return provideLyricsPresenter(module, dataProvider.get());
    }

    public static LyricsPresenterFactory create(AppModule module, javax.inject.Provider<LyricsInteractorImpl> dataProvider) {
        return new LyricsPresenterFactory(module, dataProvider);
    }

    public static LyricsPresenter provideLyricsPresenter(AppModule module, LyricsInteractorImpl interactor) {
        // checkNotNullFromProvides throws NullPointerException when createLyricsController returns
        // null, so a presenter is never handed out as null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createLyricsController(interactor));
    }
}
