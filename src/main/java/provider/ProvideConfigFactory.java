package provider;

import javax.inject.Provider;
import app.network.MusicApi;
import dagger.internal.Preconditions;

public final class ProvideConfigFactory implements Provider {

    /**
     * Needs only the module; the API client result is null-checked.
     */
    public static MusicApi provide(ProviderModule userModule) {
        return Preconditions.checkNotNull(userModule.createConfig());
    }
}
