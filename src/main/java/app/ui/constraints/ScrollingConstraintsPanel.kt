/*
 * Extends the constraints panel so that expanding or collapsing the why-so description also
 * animates the scroll view. Expanding scrolls toward the view's bottom coordinate, and collapsing
 * scrolls back to the top, each over one second. Only one scroll animation is tracked at a time. A
 * new one cancels a running one, and the end listener clears the reference once an animation
 * finishes.
 */
package app.ui.constraints

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import presenter.ConstraintsPresenter

class ScrollingConstraintsPanel(constraintsPresenter: ConstraintsPresenter, whySoLink: View, whySoImage: View, constraintsDescription: TextView,
                                whySoDescriptionContainer: View, cancelButton: View, purchaseSubscriptionButton: View,
                                activity: Activity, private val scrollView: ScrollView)
    : ConstraintsPanel(constraintsPresenter, whySoLink, whySoImage, constraintsDescription, whySoDescriptionContainer, cancelButton, purchaseSubscriptionButton, activity) {

    private var scrollAnimator: ObjectAnimator? = null

    /**
     * Android calls onAnimationEnd after both a normal finish and a cancel, so the field is
     * cleared in either case.
     */
    private class ScrollEndListener(private val animator: ObjectAnimator,
                                    private val panel: ScrollingConstraintsPanel) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            animator.removeAllListeners()
            panel.scrollAnimator = null
        }
    }

    override fun showWhySoDescription(description: String) {
        super.showWhySoDescription(description)
        // The target is the scroll view's bottom edge in its parent's coordinates, used directly
        // as the scrollY value.
        animateScrollTo(scrollView.bottom)
    }

    override fun hideWhySoDescription() {
        super.hideWhySoDescription()
        animateScrollTo(0)
    }

    private fun animateScrollTo(y: Int) {
        if (scrollAnimator != null && scrollAnimator!!.isRunning) {
            scrollAnimator!!.cancel()
        }
        // With a single value, the animator starts from the current scrollY and ends at y.
        val scrollMotion = ObjectAnimator.ofInt(scrollView, "scrollY", y)
        scrollMotion.duration = 1000
        scrollMotion.addListener(ScrollEndListener(scrollMotion, this))
        scrollMotion.start()
        // This is assigned last because the cancel above already ran the old animator's end
        // callback, which set this field to null.
        scrollAnimator = scrollMotion
    }

}
