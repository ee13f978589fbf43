package presenter

/**
 * What the constraints panel (app.ui.constraints.ConstraintsPanel) reports to the presenter of the
 * rejected-track dialog (app.constraint.dialog.ConstraintsPresenter implements it).
 */
interface ConstraintsPresenter {

    /**
     * The "why so?" link was tapped; [expanded] tells whether its description is open now.
     */
    fun onWhySoClicked(expanded: Boolean)

    fun onPurchaseClicked()

    fun onCancelClicked()
}
