/*
 * Keeps each extra layer as a child view keyed by an int id and fades it in or out over 200 ms.
 * showLayer and hideLayer cancel the layer's running fade before starting their own, so the last
 * call wins, and the cancelled fade's listener stays silent.
 */
package net.solnoto.mobile.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar

/**
 * A toolbar that holds extra layers (a search field, an edit field ...) over its title row. Each
 * layer is inflated once by addLayer and stays hidden until showLayer; the listener hears when a
 * show or hide starts and ends.
 */
class CompositeToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    interface ToolbarListener {
        fun onTransitionStart(layer: Int)

        fun onTransitionEnd(layer: Int)
    }

    private val layers = HashMap<Int, View>()

    /**
     * Inflates the layout as the given layer, full width over the title row, hidden.
     */
    fun addLayer(@LayoutRes layoutRes: Int, layer: Int) {
        // Re-adding a layer id first removes its old view, so one id never maps to two children.
        layers.remove(layer)?.let { removeView(it) }
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        view.visibility = View.GONE
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layers[layer] = view
    }

    fun showLayer(layer: Int, animate: Boolean, listener: ToolbarListener?) {
        val view = layers[layer] ?: return
        listener?.onTransitionStart(layer)
        // Stops a running fade, such as a hide in progress, whose end listener then sees the
        // cancel and neither hides the view nor reports an end.
        view.animate().cancel()
        view.visibility = View.VISIBLE
        if (animate) {
            // Starts from transparent even when a cancelled hide left the view partly faded.
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setDuration(TRANSITION_MS)
                .setListener(endListener(layer, listener, null))
        } else {
            view.alpha = 1f
            listener?.onTransitionEnd(layer)
        }
    }

    fun hideLayer(layer: Int, animate: Boolean, listener: ToolbarListener?) {
        val view = layers[layer] ?: return
        listener?.onTransitionStart(layer)
        view.animate().cancel()
        // A layer that is already gone has nothing to fade, so it is hidden at once and the end is
        // reported within this call.
        if (animate && view.visibility == View.VISIBLE) {
            view.animate()
                .alpha(0f)
                .setDuration(TRANSITION_MS)
                .setListener(endListener(layer, listener, view))
        } else {
            view.visibility = View.GONE
            listener?.onTransitionEnd(layer)
        }
    }

    /**
     * hiding is the view to set GONE once the fade completes; showLayer passes null because its
     * view is already visible.
     */
    private fun endListener(layer: Int, listener: ToolbarListener?, hiding: View?) = object : AnimatorListenerAdapter() {
        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            // A cancelled fade leaves visibility to the call that cancelled it.
            if (cancelled) {
                return
            }
            hiding?.visibility = View.GONE
            listener?.onTransitionEnd(layer)
        }
    }

    companion object {
        private const val TRANSITION_MS = 200L
    }
}
