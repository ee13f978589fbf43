package service;

import app.music.source.RouteFactory;
import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ServiceFactory implements javax.inject.Provider {
    public static RouteFactory provideService(ServiceModule module, Router store) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideService(store));
    }
}
