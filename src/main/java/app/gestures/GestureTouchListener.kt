package app.gestures

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns the touches on a view into taps, long presses and horizontal swipes and hands them to the
 * callback. Each callback method returns true when it consumed the gesture; the defaults consume
 * nothing.
 */
class GestureTouchListener(private val callback: GestureCallback) : View.OnTouchListener {

    private var detector: GestureDetector? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val gestureDetector = detector ?: GestureDetector(view.context, GestureHandler()).also { detector = it }
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureHandler : GestureDetector.SimpleOnGestureListener() {

        // The down event has to be taken, or the detector never sees the rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean = callback.onClick() || callback.onTap()

        override fun onLongPress(e: MotionEvent) {
            callback.onLongClick()
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            // Only a mostly horizontal move, long and fast enough, counts as a swipe.
            if (abs(dx) <= abs(dy) || abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) {
                return false
            }
            return if (dx < 0) callback.onSwipeLeft() else callback.onSwipeRight()
        }
    }

    /**
     * Override the gestures of interest; a method that returns false leaves the gesture unhandled.
     */
    open class GestureCallback {
        open fun onClick(): Boolean = false

        /** A tap, for callers that name it so (the mini player). */
        open fun onTap(): Boolean = false

        open fun onLongClick(): Boolean = false

        open fun onSwipeLeft(): Boolean = false

        open fun onSwipeRight(): Boolean = false
    }

    companion object {
        private const val SWIPE_DISTANCE = 100
        private const val SWIPE_VELOCITY = 100
    }
}
