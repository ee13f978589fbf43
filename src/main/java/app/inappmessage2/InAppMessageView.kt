/*
 * Fills and shows a custom in-app message banner inside an existing view tree. The constructor
 * looks up the four child views once. bind makes the root visible and applies text, colors, an
 * image and a click action from InAppMessageData, while hide only sets the root to GONE. Colors
 * arrive as strings and pass through parseColorOrNull, so an unreadable color is skipped instead
 * of thrown. Clicks are logged to analytics, then routed to a video screen, a web view or the
 * in-app router, depending on the action type.
 */
package app.inappmessage2

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsLogger
import app.inappmessage.AppUrlAction
import app.inappmessage.InAppMessageData
import app.inappmessage.VideoUrlAction
import app.inappmessage.WebUrlAction
import app.resources.ToolUtils
import app.routing.Router
import com.app.ui.activity.AutoPlayVideoActivity
import com.app.ui.activity.ZWebViewActivity
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

class InAppMessageView(
    private val parentActivity: Activity,
    private val rootView: View,
    private val logger: AnalyticsLogger,
    private val deepLinksInteractor: Router
) {

    private val titleView: TextView = rootView.findViewById(R.id.in_app_message_text)
    private val buttonView: TextView = rootView.findViewById(R.id.in_app_message_button)
    private val backgroundView: ImageView = rootView.findViewById(R.id.in_app_message_background)
    private val imageView: ImageView = rootView.findViewById(R.id.in_app_message_image)

    /**
     * Color.parseColor throws on a malformed string, and runCatching turns that into null, so
     * callers leave the view's current color untouched.
     */
    private fun parseColorOrNull(color: String): Int? {
        return runCatching { Color.parseColor(color) }.getOrNull()
    }

    /**
     * Null or blank URLs and failed downloads both end with the default icon. Otherwise Picasso
     * loads a square image sized to in_app_message_height, center-cropped and without the fade-in.
     */
    private fun loadImage(url: String?) {
        if (!ToolUtils.isBlank(url)) {
            Picasso
                .get()
                .load(url)
                .centerCrop()
                .noFade()
                .resizeDimen(R.dimen.in_app_message_height, R.dimen.in_app_message_height)
                .into(imageView, object : com.squareup.picasso.Callback.EmptyCallback() {
                    override fun onError(e: Exception) {
                        imageView.setImageResource(R.drawable.ic_default_in_app_msg_icon)
                    }
                })
        } else {
            imageView.setImageResource(R.drawable.ic_default_in_app_msg_icon)
        }
    }

    fun hide() {
        rootView.visibility = View.GONE
    }

    fun bind(data: InAppMessageData) {
        rootView.visibility = View.VISIBLE
        // The brand placeholder in the title is replaced with the localized brand name
        rootView.contentDescription = rootView.context.getString(R.string.brand_name).let { brandName ->
            data.titleSettings.text.value.replace("musicbrand.example", brandName)
        }
        // The title reuses the substituted text stored as the content description, so the
        // accessibility label and the visible title match.
        titleView.text = rootView.contentDescription

        val titleColor = data.titleSettings.textColor
        // A color that is absent from the data or can't be parsed leaves the view with the color
        // it already had.
        if (titleColor != null) {
            titleColor.color?.let { parseColorOrNull(it) }?.let { titleView.setTextColor(it) }
        }

        val buttonSettings = data.buttonSettings
        if (buttonSettings != null) {
            val buttonText = buttonSettings.text.value
            buttonView.text = buttonText

            buttonSettings.bgColor?.let {
                it.color?.let { color -> parseColorOrNull(color) }?.let { cl ->
                    buttonView.setBackgroundColor(cl)
                }
            }

            buttonSettings.textColor?.let {
                it.color?.let { color -> parseColorOrNull(color) }?.let { cl ->
                    buttonView.setTextColor(cl)
                }
            }
        }

        val backgroundColor = data.backgroundColor
        if (backgroundColor != null) {
            // SRC_IN tints only the opaque pixels of the background drawable with the parsed
            // color.
            backgroundColor.color?.let { parseColorOrNull(it) }?.let { cl ->
                backgroundView.setColorFilter(cl, PorterDuff.Mode.SRC_IN)
            }
        }

        val image = data.imageUrl
        loadImage(image?.url)

        val action = data.action
        // The listener is set only when an action exists. An action of any type other than the
        // three handled ones is logged but does nothing else.
        if (action != null) {
            rootView.setOnClickListener {
                logger.log("click_custom_in_app")
                when (action) {
                    is VideoUrlAction -> {
                        AutoPlayVideoActivity.start(parentActivity, action.url)
                    }
                    is WebUrlAction -> {
                        ZWebViewActivity.openUrl(parentActivity, action.url)

                    }
                    is AppUrlAction -> {
                        deepLinksInteractor.resolve(action.url).route()
                    }
                }
            }
        }
    }
}
