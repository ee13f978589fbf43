package provider;

import android.content.ContentResolver;

import app.clock.Clock;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProvideStoreFactory implements Provider {

    /**
     * Builds the Clock from the ContentResolver via createStore, then null-checks it.
     */
    public static Clock provide(ProviderModule userModule, ContentResolver contentResolver) {
        return Preconditions.checkNotNull(userModule.createStore(contentResolver));
    }
}
