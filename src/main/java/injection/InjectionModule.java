/*
 * Builds the feed playback chain. A FeedElementDataSource uses the shared API client and a token
 * source, a FeedElementInteractor wraps it, and a FeedElementPresenter over the interactor is
 * exposed as PlaybackController.
 */
package injection;

import android.content.Context;

import com.app.App;

import app.audio.io.NetworkConnectionRepository;
import app.feed.repository.FeedElementDataSource;
import app.feed4.FeedElementInteractor;
import app.network.ApiClientFactory;
import app.ui.playback.FeedElementPresenter;
import app.ui.playback.PlaybackController;
import token.TokenDataSource;

public class InjectionModule {

    FeedElementDataSource provideConfig(TokenDataSource tokenDataSource) {
        // The API client comes from the ApiClientFactory singleton, not from a parameter, so this
        // method cannot swap it.
        return new FeedElementDataSource(ApiClientFactory.INSTANCE.getApiClient(), tokenDataSource);
    }

    FeedElementInteractor createClient(Context context, FeedElementDataSource dataSource) {
        return new FeedElementInteractor(context, dataSource);
    }

    PlaybackController provideHandler(FeedElementInteractor client,
                                      NetworkConnectionRepository networkConnectionHandler,
                                      App appInitializer
    ) {
        return new FeedElementPresenter(client, networkConnectionHandler, appInitializer);
    }
}
