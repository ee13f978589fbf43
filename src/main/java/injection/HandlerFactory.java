package injection;

import com.app.App;

import app.audio.io.NetworkConnectionRepository;
import app.feed4.FeedElementInteractor;
import app.ui.playback.PlaybackController;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class HandlerFactory implements xl.a_2 {
    public static PlaybackController provideHandler(InjectionModule module, FeedElementInteractor client, NetworkConnectionRepository networkConnectionHandler, App appInitializer) {
        return rk.b_2.e(module.provideHandler(client, networkConnectionHandler, appInitializer));
    }
}
