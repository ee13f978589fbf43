package injection;

import app.feed.repository.FeedElementDataSource;
import token.TokenDataSource;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConfigFactory implements xl.a_2 {
    public static FeedElementDataSource provideConfig(InjectionModule module, TokenDataSource tokenDataSource) {
        return rk.b_2.e(module.provideConfig(tokenDataSource));
    }
}
