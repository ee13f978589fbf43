package di;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.notification3.NotificationPermissionStore;
import app.notification3.RejectNotifierDescription;
import app.ui.ForegroundDialogFragment;
import app.ui.PlayerPresenter;
import dagger.internal.Preconditions;

/**
 * The foreground-mode dialog's graph, in the form the Dagger compiler gives a component: the
 * dialog's presenter shows the restriction text and, through "don't show again", switches the
 * foreground-streaming notice off in the same preference the track rules read
 * (NotificationPermissionStore).
 */
public final class AppComponent {

    private AppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Injects the foreground-mode dialog. */
    public interface Injector {
        void inject(ForegroundDialogFragment fragment);
    }

    public static final class Builder {
        private ContextModule contextModule;

        private Builder() {
        }

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        public Injector build() {
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            ContextModule module = contextModule;
            return fragment -> {
                Context context = module.getContext();
                NotificationPermissionStore permissionStore =
                        new NotificationPermissionStore(PreferenceManager.getDefaultSharedPreferences(context));
                // "Don't show again" checked (interactive) turns the notice off.
                fragment.setPresenter(new PlayerPresenter(loading -> permissionStore.setPermission(loading),
                        new RejectNotifierDescription(context.getResources())));
            };
        }
    }
}
