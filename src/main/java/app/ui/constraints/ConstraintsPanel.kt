/*
 * Binds the views of a constraints dialog to a presenter in both directions. The presenter drives
 * the panel through listener calls that show the purchase and cancel buttons, the why-so link and
 * the expandable description. Clicks come back through small listener classes that forward to the
 * presenter. Whether the description is expanded is never stored; it is read from the container's
 * visibility, so view state and reported state cannot drift apart.
 */
package app.ui.constraints

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.billing.callback.BillingNavigator
import presenter.ConstraintsPresenter

/**
 * Open so that a subclass can add behaviour around showing and hiding the description.
 */
open class ConstraintsPanel constructor(private val constraintsPresenter: ConstraintsPresenter,
                                   private val whySoLink: View,
                                   private val whySoImage: View,
                                   private val constraintsDescription: TextView,
                                   private val whySoDescriptionContainer: View,
                                   private val cancelButton: View,
                                   private val purchaseSubscriptionButton: View,
                                   private val activity: Activity): ConstraintDialogListener {

    /**
     * This is sent to the presenter on each why-so click, so the presenter decides whether to call
     * showWhySoDescription or hideWhySoDescription.
     */
    private val isWhySoExpanded: Boolean
        get() = whySoDescriptionContainer.visibility == View.VISIBLE

    /**
     * Only the why-so link gets a listener at construction; the cancel and purchase buttons get
     * theirs when they are first shown.
     */
    init {
        bindListeners()
    }

    private fun bindListeners() {
        whySoLink.setOnClickListener(WhySoClickListener(this))
    }

    override fun openActivity() {
        BillingNavigator.openBillingScreen(activity)
    }

    /**
     * Each call installs a fresh listener, replacing any earlier one, so calling this twice is
     * harmless.
     */
    override fun showPurchaseButton() {
        purchaseSubscriptionButton.visibility = View.VISIBLE
        purchaseSubscriptionButton.setOnClickListener(PurchaseClickListener(this))
    }

    override fun showCancelButton() {
        cancelButton.visibility = View.VISIBLE
        cancelButton.setOnClickListener(CancelClickListener(this))
    }

    /**
     * A rotation of 180 turns the image upside down to mark the expanded state, and
     * hideWhySoDescription resets it to 0.
     */
    override fun showWhySoDescription(description: String) {
        whySoImage.rotation = 180f
        constraintsDescription.text = description
        constraintsDescription.visibility = View.VISIBLE
        whySoDescriptionContainer.visibility = View.VISIBLE
    }

    override fun hideWhySoDescription() {
        whySoImage.rotation = 0f
        whySoDescriptionContainer.visibility = View.GONE
    }

    override fun showWhySoLink() {
        whySoLink.visibility = View.VISIBLE
    }

    /**
     * The handlers take the panel explicitly because the listener classes are nested in the
     * companion and hold their own panel reference.
     */
    companion object {
        private fun handleWhySoClick(panel: ConstraintsPanel, v: View) {
            panel.constraintsPresenter.onWhySoClicked(panel.isWhySoExpanded)
        }

        private fun handleCancelClick(panel: ConstraintsPanel, v: View) {
            panel.constraintsPresenter.onCancelClicked()
        }

        private fun handlePurchaseClick(panel: ConstraintsPanel, v: View) {
            panel.constraintsPresenter.onPurchaseClicked()
        }

        private class WhySoClickListener(panel: ConstraintsPanel) : View.OnClickListener {
            /**
             * Set in init from a non-null parameter and never reassigned, so the !! in onClick
             * cannot throw.
             */
            private var panel: ConstraintsPanel? = null

            init {
                this.panel = panel
            }

            override fun onClick(v: View) {
                handleWhySoClick(panel!!, v)
            }
        }

        private class CancelClickListener(panel: ConstraintsPanel) : View.OnClickListener {
            private var panel: ConstraintsPanel? = null

            init {
                this.panel = panel
            }

            override fun onClick(v: View) {
                handleCancelClick(panel!!, v)
            }
        }

        private class PurchaseClickListener(panel: ConstraintsPanel) : View.OnClickListener {
            private var panel: ConstraintsPanel? = null

            init {
                this.panel = panel
            }

            override fun onClick(v: View) {
                handlePurchaseClick(panel!!, v)
            }
        }
    }
}
