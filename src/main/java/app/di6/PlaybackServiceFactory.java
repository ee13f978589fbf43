package app.di6;

import android.content.Context;

import app.player.clicktrack.TrackItemClickListener;
import app.player.presentation.MiniPlayerPresenter;
import app.playback2.MusicServiceConnection;

public final class PlaybackServiceFactory implements xl.a_2<MiniPlayerPresenter> {

    private final AppModule module;
    private final xl.a_2<MusicServiceConnection> analyticsProvider;
    private final xl.a_2<Context> contextProvider;
    private final xl.a_2<TrackItemClickListener> settingsProvider;

    public PlaybackServiceFactory(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<TrackItemClickListener> settingsProvider,
        xl.a_2<MusicServiceConnection> analyticsProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public MiniPlayerPresenter get() {
        return provideService(
            module,
            contextProvider.get(),
            settingsProvider.get(),
            analyticsProvider.get()
        );
    }

    public static PlaybackServiceFactory create(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<TrackItemClickListener> settingsProvider,
        xl.a_2<MusicServiceConnection> analyticsProvider
    ) {
        return new PlaybackServiceFactory(module, contextProvider, settingsProvider, analyticsProvider);
    }

    public static MiniPlayerPresenter provideService(
        AppModule module,
        Context context,
        TrackItemClickListener clickListener,
        MusicServiceConnection connection
    ) {
        return rk.b_2.e(module.createTrackItemsFactory(context, clickListener, connection));
    }
}
