/*
 * Callers go through builder(), set a PresenterContext and call build() before inject. Each inject
 * call reads the context and key captured at build time, opens the default preferences, and chains
 * store, interactor and presenter before binding them to the dialog.
 */
package app.ui.checkbox;

import androidx.preference.PreferenceManager;

import app.cellular.PrefsCellularWarningStore;
import app.ui.dialogs.WarningDialogBase;
import app.ui.dialogs.WarningDialogPresenterBinder;

/**
 * Gives a warning dialog its presenter: a CheckboxPresenter over the settings kept under the
 * dialog's key in the app's preferences.
 */
public final class PresenterComponent {
    private final PresenterContext presenterContext;

    private PresenterComponent(PresenterContext presenterContext) {
        this.presenterContext = presenterContext;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call creates a new store, interactor and presenter, so dialogs injected from one
     * component share only the preferences under the key, not presenter state.
     */
    public void inject(WarningDialogBase dialog) {
        PrefsCellularWarningStore store = new PrefsCellularWarningStore(
                PreferenceManager.getDefaultSharedPreferences(presenterContext.context), presenterContext.key);
        WarningDialogPresenterBinder.bindPresenter(dialog, new CheckboxPresenter(new CheckboxInteractor(store)));
    }

    public static final class Builder {
        private PresenterContext presenterContext;

        private Builder() {
        }

        public Builder presenterContext(PresenterContext presenterContext) {
            this.presenterContext = presenterContext;
            return this;
        }

        public PresenterComponent build() {
            // Failing here means inject never runs without a context and key.
            if (presenterContext == null) {
                throw new IllegalStateException("PresenterContext must be set");
            }
            return new PresenterComponent(presenterContext);
        }
    }
}
