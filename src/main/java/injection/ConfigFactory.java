package injection;

import app.feed.repository.FeedElementDataSource;
import token.TokenDataSource;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConfigFactory implements javax.inject.Provider {
    public static FeedElementDataSource provideConfig(InjectionModule module, TokenDataSource tokenDataSource) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig(tokenDataSource));
    }
}
