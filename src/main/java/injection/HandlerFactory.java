package injection;

import com.app.App;

import app.audio.io.NetworkConnectionRepository;
import app.feed4.FeedElementInteractor;
import app.ui.playback.PlaybackController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HandlerFactory implements javax.inject.Provider {
    public static PlaybackController provideHandler(InjectionModule module, FeedElementInteractor client, NetworkConnectionRepository networkConnectionHandler, App appInitializer) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideHandler(client, networkConnectionHandler, appInitializer));
    }
}
