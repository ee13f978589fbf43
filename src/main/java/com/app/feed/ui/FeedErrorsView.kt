/*
 * Shows each feed error state by building an ErrorConfig and passing it to the inherited
 * showError, so the base view does all drawing and this class only picks the image, texts and
 * buttons. Callers supply the click listeners, except for the update button, which launches the
 * update flow itself from the given settings.
 */
package com.app.feed.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.update.UpdateLauncher
import app.update.UpdateSettings
import com.app.custom.CommonErrorsView
import com.app.custom.ErrorConfig
import solnoto.net.huawei.R

class FeedErrorsView(context: Context, attrs: AttributeSet) : CommonErrorsView(context, attrs) {

    /**
     * Image and description only, with no title or button, so nothing on this screen lets the user
     * act.
     */
    fun showServiceUnavailable() {
        showError(ErrorConfig.Builder()
                .withImageResId(R.drawable.no_server_connection)
                .withSubtitle(ErrorConfig.TextConfig.SubtitleTextConfig(resources.getString(R.string.service_unavailable_description)))
                .build())
    }

    /**
     * The button uses the clicked view's context and the updateSettings captured when this is
     * called, so a later call with new settings replaces the listener.
     */
    fun showUpdateRequired(updateSettings: UpdateSettings) {
        showError(ErrorConfig.Builder()
                .withImageResId(R.drawable.ic_exclamation_point)
                .withTitle(ErrorConfig.TextConfig.TitleTextConfig(resources.getString(R.string.update_application)))
                .withSubtitle(ErrorConfig.TextConfig.SubtitleTextConfig(resources.getString(R.string.section_update_application_explain)))
                .withTopButtonConfig(ErrorConfig.ButtonConfig(
                        resources.getString(R.string.update),
                        View.OnClickListener { v -> UpdateLauncher.launch(v.context, updateSettings) }))
                .build())
    }

    /**
     * The single action sits in the top slot and, unlike the other screens, also sets its own
     * background and text colour resources.
     */
    fun showOfflineError(buttonListener: OnClickListener) {
        showError(ErrorConfig.Builder()
                .withImageResId(R.drawable.no_internet_connection)
                .withSubtitle(ErrorConfig.TextConfig.SubtitleTextConfig(resources.getString(R.string.no_internet_connection_try_listen_offline)))
                .withTopButtonConfig(ErrorConfig.ButtonConfig(resources.getString(R.string.offline_listen), buttonListener, R.drawable
                                .background_states_button, R.color.primary_text))
                .build())
    }

    /**
     * Both buttons share the same accent background. Each forwards to its own caller-supplied
     * listener, so the caller decides where each one leads.
     */
    fun showSectionClosed(topButtonListener: OnClickListener, bottomButtonListener: OnClickListener) {
        showError(ErrorConfig.Builder()
                .withImageResId(R.drawable.no_server_connection)
                .withTitle(ErrorConfig.TextConfig.TitleTextConfig(resources.getString(R.string.feature_section_closed)))
                .withSubtitle(ErrorConfig.TextConfig.SubtitleTextConfig(resources.getString(R.string.feature_section_closed_explain)))
                .withTopButtonConfig(ErrorConfig.ButtonConfig(resources.getString(R.string.go_to_obrelio), topButtonListener, R.drawable
                        .background_accent_blue_buttons))
                .withBottomButtonConfig(ErrorConfig.ButtonConfig(resources.getString(R.string.go_to_top), bottomButtonListener, R.drawable.background_accent_blue_buttons))
                .build())
    }

    /**
     * The only button goes in the bottom slot, leaving the top slot empty.
     */
    fun showUnknownError(buttonListener: OnClickListener) {
        showError(ErrorConfig.Builder()
                .withImageResId(R.drawable.image_unknown_error)
                .withSubtitle(ErrorConfig.TextConfig.SubtitleTextConfig(resources.getString(R.string.unknown_error_description)))
                .withBottomButtonConfig(ErrorConfig.ButtonConfig(resources.getString(R.string.unknown_error_button_text), buttonListener))
                .build())
    }
}
