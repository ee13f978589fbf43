package app.component;

import android.net.Uri;

import app.di6.PlayerViewInjector;
import app.playback2.MusicServiceConnection;
import loader.UriLoader;

/**
 * The player's part of the graph (App.playerComponent()): it injects the player screens and hands
 * the player the readers of track locations and the connection to the playback service.
 */
public interface PlayerComponent extends PlayerViewInjector {

    /** Picks the data source factory for each queued track's location. */
    UriLoader<Uri> dataSourceFactoryProvider();

    /** The app's connection to the playback service: current metadata and playback state. */
    MusicServiceConnection playbackManager();
}
