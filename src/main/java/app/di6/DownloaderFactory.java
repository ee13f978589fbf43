package app.di6;

import android.content.Context;

import app.lyrics.LyricsInteractorImpl;
import app.lyrics3.LyricsRepository;

public final class DownloaderFactory implements xl.a_2<LyricsInteractorImpl> {

    private final AppModule module;
    private final xl.a_2<Context> contextProvider;
    private final xl.a_2<LyricsRepository> storeProvider;

    public DownloaderFactory(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<LyricsRepository> storeProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public LyricsInteractorImpl get() {
        return provideDownloader(module, contextProvider.get(), storeProvider.get());
    }

    public static DownloaderFactory create(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<LyricsRepository> storeProvider
    ) {
        return new DownloaderFactory(module, contextProvider, storeProvider);
    }

    public static LyricsInteractorImpl provideDownloader(
        AppModule module,
        Context context,
        LyricsRepository repository
    ) {
        return rk.b_2.e(module.createLyricsInteractor(context, repository));
    }
}
