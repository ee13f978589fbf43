package injection;

import android.content.Context;

import app.feed.repository.FeedElementDataSource;
import app.feed4.FeedElementInteractor;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ClientFactory implements javax.inject.Provider {
    public static FeedElementInteractor provideClient(InjectionModule module, Context context, FeedElementDataSource dataSource) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createClient(context, dataSource));
    }
}
