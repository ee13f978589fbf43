package app.ad.binding;

import app.ad.presenter.AttachableScreen;

import com.app.ad.audio.instreamatic.AdmanDialogActivity;

public final class AdmanDialogBinder {

    /**
     * Bind presenter with Activity.
     *
     * @param admanDialogActivity AdmanDialogActivity to bind with.
     * @param admanDialogPresenter AttachableScreen to bind.
     */
    public static void bind(final AdmanDialogActivity admanDialogActivity,
            final AttachableScreen admanDialogPresenter) {
        // The activity keeps this presenter in its field; a later call replaces the earlier
        // presenter.
        admanDialogActivity.admanDialogPresenter = admanDialogPresenter;
    }

}
