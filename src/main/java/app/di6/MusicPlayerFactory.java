/*
 * Provider that builds a MusicPlayer by taking one instance from each of six dependency providers
 * and handing them, with the stored AppModule, to createMusicPlayer. get keeps no cache, so each
 * call asks every provider and the module again. The static create and provideMusicPlayer let
 * callers build the factory, or the player directly, without an instance.
 */
package app.di6;

import android.content.Context;

import app.filter.TrackScoreRule;
import app.player.clicktrack.TrackItemClickListener;
import app.playback2.MusicServiceConnection;
import app.playlist.TrackFavoriteRepository;

import com.app.player.MusicPlayer;
import com.app.player.RepeatController;

public final class MusicPlayerFactory implements javax.inject.Provider<MusicPlayer> {

    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Supplies the MusicServiceConnection. The next four fields supply, in order, the
     * TrackItemClickListener, TrackScoreRule, TrackFavoriteRepository and RepeatController.
     */
    private final javax.inject.Provider<MusicServiceConnection> analyticsProvider;
    private final javax.inject.Provider<TrackItemClickListener> settingsProvider;
    private final javax.inject.Provider<TrackScoreRule> billingProvider;
    private final javax.inject.Provider<TrackFavoriteRepository> prefsProvider;
    private final javax.inject.Provider<RepeatController> playerProvider;

    public MusicPlayerFactory(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<MusicServiceConnection> analyticsProvider,
        javax.inject.Provider<TrackItemClickListener> settingsProvider,
        javax.inject.Provider<TrackScoreRule> billingProvider,
        javax.inject.Provider<TrackFavoriteRepository> prefsProvider,
        javax.inject.Provider<RepeatController> playerProvider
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
        // Providers are resolved in argument order on every call. If any get throws, no player is
        // built and the exception reaches the caller.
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

    /**
     * Only stores the arguments: nothing is resolved or checked for null until get runs.
     */
    public static MusicPlayerFactory create(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<MusicServiceConnection> analyticsProvider,
        javax.inject.Provider<TrackItemClickListener> settingsProvider,
        javax.inject.Provider<TrackScoreRule> billingProvider,
        javax.inject.Provider<TrackFavoriteRepository> prefsProvider,
        javax.inject.Provider<RepeatController> playerProvider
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
        // Dagger's check throws a NullPointerException when the module returns null, so get never
        // hands back null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(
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
