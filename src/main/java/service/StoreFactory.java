package service;

import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StoreFactory implements javax.inject.Provider {
    public static Router provideStore(ServiceModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideStore());
    }
}
