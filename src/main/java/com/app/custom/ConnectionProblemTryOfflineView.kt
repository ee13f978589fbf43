/*
 * A connection-problem panel whose no-internet state offers a button that opens MainActivity
 * through createModeSectionIntent. The superclass inflates the layout returned by layoutId while
 * it is being constructed, so the button lookup here finds a child of this class's own layout.
 * Server and unknown errors reuse the base behaviour and then hide the button.
 */
package com.app.custom

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.app.ui.activity.MainActivity
import solnoto.net.huawei.R

class ConnectionProblemTryOfflineView(context: Context, attrs: AttributeSet?) :
        ConnectionProblemView(context, attrs) {

    companion object

    private val tryOfflineButton: Button = findViewById<View>(R.id.button_offline_listening) as Button

    init {
        tryOfflineButton.setOnClickListener {
            context.startActivity(
                MainActivity.createModeSectionIntent(
                    context,
                    0
                )
            )
        }
        // Hides the icon on short landscape screens and shows it again otherwise while a problem is displayed
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val configuration = context.resources.configuration
            // Example: on a landscape screen 500dp high, the icon is hidden whatever is shown;
            // otherwise it is shown again only while one of the three problems is flagged.
            if (configuration.screenHeightDp < 600 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                connectionProblemIcon?.visibility = View.GONE
            } else if (isNoInternetMessageShow || isNoServerMessageShow || isUnknownErrorShow) {
                connectionProblemIcon?.visibility = View.VISIBLE
            }

            connectionProblemIcon?.parent?.requestLayout()
        }
    }

    override val layoutId: Int
        get() {
            return R.layout.connection_problem_try_offline
        }

    /**
     * Repeats the base logic instead of calling super, so that the message can differ and the
     * offline button can be shown.
     */
    override fun showNoInternet() {
        if (isNoInternetMessageShow) return
        isNoInternetMessageShow = true
        isNoServerMessageShow = false
        isUnknownErrorShow = false

        isClickable = false
        connectionProblemIcon?.setImageResource(R.drawable.no_internet_connection)
        connectionProblemTextView?.setText(R.string.no_internet_connection_try_listen_offline)
        tryOfflineButton.visibility = View.VISIBLE

        visibility = View.VISIBLE
    }

    override fun showNoServer() {
        // The button is hidden even when super returns early because that state is already
        // showing.
        super.showNoServer()
        tryOfflineButton.visibility = View.GONE
    }

    override fun showUnknownError() {
        super.showUnknownError()
        tryOfflineButton.visibility = View.GONE
    }
}
