/*
 * Supplies MiniPlayerPresenter: get() fetches a Context, a TrackItemClickListener and a
 * MusicServiceConnection, then provideMiniPlayerPresenter builds the presenter through the
 * module's createTrackItemsFactory and rejects a null result. Go by the held types to tell the
 * providers apart: settingsProvider supplies the TrackItemClickListener and analyticsProvider the
 * MusicServiceConnection.
 */
package app.di6;

import android.content.Context;

import app.player.clicktrack.TrackItemClickListener;
import app.player.presentation.MiniPlayerPresenter;
import app.playback2.MusicServiceConnection;

public final class MiniPlayerPresenterFactory implements javax.inject.Provider<MiniPlayerPresenter> {

    private final AppModule module;
    private final javax.inject.Provider<MusicServiceConnection> analyticsProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<TrackItemClickListener> settingsProvider;

    /**
     * Parameters come in the order context, click listener, connection, which create and
     * provideMiniPlayerPresenter share; the differing field declaration order has no effect.
     */
    public MiniPlayerPresenterFactory(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<TrackItemClickListener> settingsProvider,
        javax.inject.Provider<MusicServiceConnection> analyticsProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public MiniPlayerPresenter get() {
        // Java evaluates these arguments left to right, so the providers are queried context
        // first, then click listener, then connection, and any side effects of their get() calls
        // follow that order.
        return provideMiniPlayerPresenter(
            module,
            contextProvider.get(),
            settingsProvider.get(),
            analyticsProvider.get()
        );
    }

    public static MiniPlayerPresenterFactory create(
        AppModule module,
        javax.inject.Provider<Context> contextProvider,
        javax.inject.Provider<TrackItemClickListener> settingsProvider,
        javax.inject.Provider<MusicServiceConnection> analyticsProvider
    ) {
        return new MiniPlayerPresenterFactory(module, contextProvider, settingsProvider, analyticsProvider);
    }

    public static MiniPlayerPresenter provideMiniPlayerPresenter(
        AppModule module,
        Context context,
        TrackItemClickListener clickListener,
        MusicServiceConnection connection
    ) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createTrackItemsFactory(context, clickListener, connection));
    }
}
