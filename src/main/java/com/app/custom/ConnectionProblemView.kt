/*
 * Shows a panel that reports one of three connection problems, each with its own icon and message.
 * Three boolean flags record which problem is on screen. Every show method sets its own flag,
 * clears the other two and returns early if its message is already showing, so at most one flag is
 * true. reset clears all three flags, hides the panel and drops the icon.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import solnoto.net.huawei.R

open class ConnectionProblemView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {
    protected var isNoInternetMessageShow = false
    protected var isNoServerMessageShow = false
    protected var isUnknownErrorShow = false
    /**
     * Read by init while the superclass is being constructed, so an override must not depend on
     * subclass fields, which are not yet initialized at that point.
     */
    protected open val layoutId: Int
        get() {
            return R.layout.connection_problem_wrapper
        }
    protected var connectionProblemIcon: ImageView? = null
    protected var connectionProblemTextView: TextView? = null

    init {
        inflate(context, layoutId, this)
        visibility = View.GONE

        connectionProblemIcon = findViewById<View>(R.id.connection_problem_icon) as ImageView
        connectionProblemTextView = findViewById<View>(R.id.connection_problem_desc_tv) as TextView
    }

    open fun reset() {
        isUnknownErrorShow = false
        // Chained assignment: all three flags end up false.
        isNoServerMessageShow = isUnknownErrorShow
        isNoInternetMessageShow = isNoServerMessageShow
        visibility = View.GONE
        connectionProblemIcon?.setImageDrawable(null)
    }

    open fun showNoInternet() {
        if (isNoInternetMessageShow) return
        isNoInternetMessageShow = true
        isNoServerMessageShow = false
        isUnknownErrorShow = false

        // The no-internet state leaves the panel non-clickable, while the server and unknown
        // states make it clickable.
        isClickable = false
        connectionProblemIcon?.setImageResource(R.drawable.no_internet_connection)
        connectionProblemTextView?.setText(R.string.no_internet_connection)

        visibility = View.VISIBLE
    }

    open fun showNoServer() {
        if (isNoServerMessageShow) return
        isNoServerMessageShow = true
        isNoInternetMessageShow = false
        isUnknownErrorShow = false

        isClickable = true
        connectionProblemIcon?.setImageResource(R.drawable.no_server_connection)
        val serviceUnavailableDescription =
            context.getString(R.string.service_unavailable_description)
        connectionProblemTextView?.text = serviceUnavailableDescription

        visibility = View.VISIBLE
    }

    open fun showUnknownError() {
        if (isUnknownErrorShow) return
        isUnknownErrorShow = true
        isNoInternetMessageShow = false
        isNoServerMessageShow = false

        isClickable = true
        connectionProblemIcon?.setImageResource(R.drawable.image_unknown_error)
        connectionProblemTextView?.setText(R.string.unknown_error_description)

        visibility = View.VISIBLE
    }
}
