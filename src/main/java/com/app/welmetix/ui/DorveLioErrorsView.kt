/*
 * Turns each error case a screen may meet into an ErrorConfig and passes it to the inherited
 * showError. Every method reads its texts from string resources at call time, picks an
 * illustration and places listeners in the button slots. All listeners come from the caller except
 * in the update case, which builds its own listener. Slots a method leaves unset stay null in the
 * config. ButtonConfig defaults apply wherever a method does not override the drawable or text
 * color.
 */
package com.app.welmetix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.app.custom.CommonErrorsView
import com.app.custom.ErrorConfig
import app.update.UpdateLauncher
import solnoto.net.huawei.R
import app.update.UpdateSettings

class DorveLioErrorsView(context: Context, attrs: AttributeSet) : CommonErrorsView(context, attrs) {

    /**
     * The config holds only an image and a subtitle, with no title and no button slot filled, so
     * nothing here gives the user an action.
     */
    fun showServiceUnavailable() {
        showError(
            ErrorConfig.Builder()
                .withImageResId(R.drawable.no_server_connection)
                .withSubtitle(
                    ErrorConfig.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.service_unavailable_description)
                    )
                )
                .build()
        )
    }

    /**
     * Fills the title, the subtitle and the top button, wiring the caller's listener to the button
     * while the drawable and text color fall back to the ButtonConfig defaults.
     */
    fun showNotAuthorized(buttonListener: OnClickListener) {
        val config = ErrorConfig.Builder()
            .withImageResId(R.drawable.who_is_here)
            .withTitle(
                ErrorConfig.TextConfig.TitleTextConfig(resources.getString(R.string.who_is_here))
            )
            .withSubtitle(
                ErrorConfig.TextConfig.SubtitleTextConfig(
                    resources.getString(R.string.welmetix_not_auth_subtitle)
                )
            )
            .withTopButtonConfig(
                ErrorConfig.ButtonConfig(
                    text = resources.getString(R.string.login_into_account),
                    clickListener = buttonListener
                )
            )
            .build()
        showError(config)
    }

    /**
     * The button listener is created here and captures the updateSettings passed in, so callers
     * supply settings rather than a click handler.
     */
    fun showUpdateRequired(updateSettings: UpdateSettings) {
        showError(
            ErrorConfig.Builder()
                .withImageResId(R.drawable.ic_exclamation_point)
                .withTitle(
                    ErrorConfig.TextConfig.TitleTextConfig(
                        resources.getString(R.string.update_application)
                    )
                )
                .withSubtitle(
                    ErrorConfig.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.section_update_application_explain)
                    )
                )
                .withTopButtonConfig(
                    ErrorConfig.ButtonConfig(
                        text = resources.getString(R.string.update),
                        clickListener = View.OnClickListener { v ->
                            val context = v.context
                            // The context is read from the clicked view at click time, not taken
                            // from the context this view was constructed with.
                            UpdateLauncher.launch(context, updateSettings)
                        }
                    )
                )
                .build()
        )
    }

    /**
     * Leaves the title unset and overrides both the button drawable and the text color, so this
     * button does not use the default colored-button look.
     */
    fun showOfflineMode(buttonListener: OnClickListener) {
        showError(
            ErrorConfig.Builder()
                .withImageResId(R.drawable.no_internet_connection)
                .withSubtitle(
                    ErrorConfig.TextConfig.SubtitleTextConfig(
                        text = resources.getString(R.string.no_internet_connection_try_listen_offline),
                    )
                )
                .withTopButtonConfig(
                    ErrorConfig.ButtonConfig(
                        text = resources.getString(R.string.offline_listen),
                        backgroudDrawable = R.drawable.background_states_button,
                        textColor = R.color.primary_text,
                        clickListener = buttonListener
                    )
                )
                .build()
        )
    }

    /**
     * The only case that fills both button slots. Both buttons share the accent blue drawable but
     * keep the default text color, and each one is wired to its own caller-supplied listener.
     */
    fun showSectionClosed(topButtonListener: OnClickListener, bottomButtonListener: OnClickListener) {
        showError(
            ErrorConfig.Builder()
                .withImageResId(R.drawable.no_server_connection)
                .withTitle(
                    ErrorConfig.TextConfig.TitleTextConfig(resources.getString(R.string.feature_section_closed))
                )
                .withSubtitle(
                    ErrorConfig.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.feature_section_closed_explain)
                    )
                )
                .withTopButtonConfig(
                    ErrorConfig.ButtonConfig(
                        text = resources.getString(R.string.go_to_obrelio),
                        backgroudDrawable = R.drawable.background_accent_blue_buttons,
                        clickListener = topButtonListener
                    )
                )
                .withBottomButtonConfig(
                    ErrorConfig.ButtonConfig(
                        text = resources.getString(R.string.go_to_top),
                        backgroudDrawable = R.drawable.background_accent_blue_buttons,
                        clickListener = bottomButtonListener
                    )
                )
                .build()
        )
    }

    /**
     * Puts its single button in the bottom slot and leaves the top slot null, while every other
     * one-button method here uses the top slot.
     */
    fun showUnknownError(buttonListener: OnClickListener) {
        showError(
            ErrorConfig.Builder()
                .withImageResId(R.drawable.image_unknown_error)
                .withSubtitle(
                    ErrorConfig.TextConfig.SubtitleTextConfig(
                        resources.getString(R.string.unknown_error_description)
                    )
                )
                .withBottomButtonConfig(
                    ErrorConfig.ButtonConfig(
                        text = resources.getString(R.string.unknown_error_button_text),
                        clickListener = buttonListener
                    )
                )
                .build()
        )
    }
}
