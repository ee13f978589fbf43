package app.di6;

import android.content.Context;

import app.filter.TrackScoreRule;
import app.player.clicktrack.TrackItemClickListener;
import app.playback2.MusicServiceConnection;
import app.playlist.TrackFavoriteRepository;

import com.app.player.MusicPlayer;
import com.app.player.RepeatController;

public final class MusicPlayerFactory implements xl.a_2<MusicPlayer> {

    private final AppModule module;
    private final xl.a_2<Context> contextProvider;
    private final xl.a_2<MusicServiceConnection> analyticsProvider;
    private final xl.a_2<TrackItemClickListener> settingsProvider;
    private final xl.a_2<TrackScoreRule> billingProvider;
    private final xl.a_2<TrackFavoriteRepository> prefsProvider;
    private final xl.a_2<RepeatController> playerProvider;

    public MusicPlayerFactory(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<MusicServiceConnection> analyticsProvider,
        xl.a_2<TrackItemClickListener> settingsProvider,
        xl.a_2<TrackScoreRule> billingProvider,
        xl.a_2<TrackFavoriteRepository> prefsProvider,
        xl.a_2<RepeatController> playerProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
        this.settingsProvider = settingsProvider;
        this.billingProvider = billingProvider;
        this.prefsProvider = prefsProvider;
        this.playerProvider = playerProvider;
    }

    @Override
    public MusicPlayer get() {
        return provideMusicPlayer(
            module,
            contextProvider.get(),
            analyticsProvider.get(),
            settingsProvider.get(),
            billingProvider.get(),
            prefsProvider.get(),
            playerProvider.get()
        );
    }

    public static MusicPlayerFactory create(
        AppModule module,
        xl.a_2<Context> contextProvider,
        xl.a_2<MusicServiceConnection> analyticsProvider,
        xl.a_2<TrackItemClickListener> settingsProvider,
        xl.a_2<TrackScoreRule> billingProvider,
        xl.a_2<TrackFavoriteRepository> prefsProvider,
        xl.a_2<RepeatController> playerProvider
    ) {
        return new MusicPlayerFactory(
            module,
            contextProvider,
            analyticsProvider,
            settingsProvider,
            billingProvider,
            prefsProvider,
            playerProvider
        );
    }

    public static MusicPlayer provideMusicPlayer(
        AppModule module,
        Context context,
        MusicServiceConnection connection,
        TrackItemClickListener clickListener,
        TrackScoreRule scoreRule,
        TrackFavoriteRepository favoriteRepository,
        RepeatController repeatController
    ) {
        return rk.b_2.e(
            module.createMusicPlayer(
                context,
                connection,
                clickListener,
                scoreRule,
                favoriteRepository,
                repeatController
            )
        );
    }
}
