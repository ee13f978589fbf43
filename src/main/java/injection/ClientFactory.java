package injection;

import android.content.Context;

import app.feed.repository.FeedElementDataSource;
import app.feed4.FeedElementInteractor;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ClientFactory implements xl.a_2 {
    public static FeedElementInteractor provideClient(InjectionModule module, Context context, FeedElementDataSource dataSource) {
        return rk.b_2.e(module.createClient(context, dataSource));
    }
}
