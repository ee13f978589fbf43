package app.ui.constraints

/**
 * The view side of the track-constraints dialog: what the constraints presenter asks it to show.
 */
interface ConstraintDialogListener {
    /** Opens the subscription screen. */
    fun openActivity()

    fun showPurchaseButton()

    fun showCancelButton()

    fun showWhySoDescription(description: String)

    fun hideWhySoDescription()

    fun showWhySoLink()
}
