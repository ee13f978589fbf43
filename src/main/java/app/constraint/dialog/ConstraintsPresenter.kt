/*
 * Loads constraint settings from the track source and shows them in a dialog view, with a progress
 * indicator while loading. attachView stores the view and subscribes; results are moved to the
 * main thread and routed to one of three displays, and failures are mapped from their message text
 * to error screens. The view and the disposable are the shared state: every callback returns early
 * or does nothing once detachView has cleared the view, so late results are dropped. The "why so"
 * action can start a second load that reuses the same disposable field.
 */
package app.constraint.dialog

import app.constraint.ConstraintSettings
import app.notifier.text.TextProvider
import app.resources.CloseableScreen
import app.resources.ToolUtils
import app.tracks2.TrackSource
import app.ui.constraints.ConstraintDialogListener
import presenter.ConstraintsPresenter as ConstraintsPresenterContract
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The track source supplies both the settings stream and the offline flag, and the text provider
 * turns the settings into the strings that are shown.
 */
class ConstraintsPresenter(
    private val mRejectNotifierInteractor: TrackSource,
    private val mConstraintsDescriptionFactory: TextProvider
) : ConstraintsPresenterContract {

    /**
     * Nullable so that results arriving after detachView are ignored rather than drawn on a dead
     * screen.
     */
    private var view: ConstraintsPresenter.ConstraintsView? = null
    private var disposable: Disposable? = null

    /**
     * Must run before any result can reach the screen, since every later callback depends on the
     * stored view.
     */
    fun attachView(view: ConstraintsPresenter.ConstraintsView) {
        this.view = view
        this.view?.showCancelButton()
        subscribeConstraints()
    }

    /**
     * The disposable is disposed only if it is still live, and the view is cleared afterwards,
     * which turns any emission that is still queued into a no-op.
     */
    fun detachView() {
        disposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
        view = null
    }

    /**
     * doOnSubscribe shows progress as soon as the subscription starts, and observeOn keeps every
     * view call on the main thread.
     */
    private fun subscribeConstraints() {
        disposable = mRejectNotifierInteractor.getTracks()
            .doOnSubscribe(::notifyDisposed)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showConstraints, ::showErrorState)
    }

    /**
     * The disposable argument is ignored, because this method is only a doOnSubscribe hook.
     */
    private fun notifyDisposed(@Suppress("UNUSED_PARAMETER") disposable: Disposable) {
        view?.showProgress()
    }

    /**
     * isRuleF is checked first and wins over isRuleC: with F true the dialog and cancel button
     * show, with F false and C false the full rules, texts, purchase button and link show, and
     * with F false and C true only the regional restriction message shows.
     */
    private fun showConstraints(constraintRules: ConstraintSettings) {
        val view = view ?: return
        view.hideProgress()
        if (constraintRules.isRuleF) {
            view.showConstraintDialog()
            view.showCancelButton()
            return
        }
        if (!constraintRules.isRuleC) {
            view.showConstraintRules(constraintRules)
            val description = mConstraintsDescriptionFactory.getTitle(constraintRules)
            view.setFreemiumDescription(description)
            val premiumDescription = mConstraintsDescriptionFactory.getText(constraintRules)
            view.setPremiumDescription(premiumDescription)
            view.showPurchaseButton()
            view.showWhySoLink()
            return
        }
        val message = mConstraintsDescriptionFactory.getCode()
        view.showRegionalRestriction(message)
    }

    private fun showErrorState(throwable: Throwable) {
        view?.hideProgress()
        handleThrowable(throwable)
    }

    /**
     * Unlike attachView, the offline path reloads without a progress indicator.
     */
    override fun onWhySoClicked(isOnline: Boolean) {
        val view = view ?: return
        if (isOnline) {
            view.hideWhySoDescription()
        } else {
            subscribeOfflineState()
        }
    }

    private fun subscribeOfflineState() {
        disposable = mRejectNotifierInteractor.getTracks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showDescription, ::showErrorDescription)
    }

    private fun showDescription(constraintRules: ConstraintSettings) =
        showText(mConstraintsDescriptionFactory.getSubtitle(constraintRules))

    /**
     * The offline message shows explanatory text in place instead of an error screen, and other
     * failures go through the normal error mapping.
     */
    private fun showErrorDescription(throwable: Throwable) {
        if (isOfflineError(throwable)) {
            showText(mConstraintsDescriptionFactory.getKey())
        } else {
            handleThrowable(throwable)
        }
    }

    private fun showText(text: String) {
        view?.showWhySoDescription(text)
    }

    /**
     * In both branches onCancelClicked then closes the screen, so this dialog never stays open
     * after a purchase click.
     */
    override fun onPurchaseClicked() {
        val view = view ?: return
        if (mRejectNotifierInteractor.isOffline()) {
            view.closeDialog()
        } else {
            view.openActivity()
        }
        onCancelClicked()
    }

    override fun onCancelClicked() {
        view?.close()
    }

    // Shows the error screen that matches the error message
    private fun applyErrorCode(message: String?, constraintsView: ConstraintsView) {
        // A message that is not listed falls back to the service-unavailable screen, the same
        // screen as "connection_problem".
        when (message) {
            "offline_zaes" -> {
                constraintsView.showOfflineError()
                constraintsView.showPurchaseButton()
                constraintsView.showWhySoLink()
            }
            "connection_problem" -> constraintsView.showServiceUnavailable()
            "no_internet_connection" -> constraintsView.showNoInternetError()
            else -> constraintsView.showServiceUnavailable()
        }
    }

    /**
     * A null or blank message changes nothing on screen, and by then progress has already been
     * hidden.
     */
    private fun handleThrowable(throwable: Throwable) {
        val view = view ?: return
        val code = throwable.message
        if (!ToolUtils.isBlank(code)) {
            applyErrorCode(code, view)
        }
    }

    /**
     * This must match the literal in applyErrorCode's first branch.
     */
    private fun isOfflineError(throwable: Throwable): Boolean = throwable.message == "offline_zaes"

    /**
     * Calls such as close, showCancelButton and showWhySoDescription come from the inherited
     * interfaces, because they are not declared here.
     */
    interface ConstraintsView : CloseableScreen, ConstraintDialogListener {

        fun showProgress()

        fun hideProgress()

        fun setFreemiumDescription(description: String)

        fun setPremiumDescription(description: String)

        fun showConstraintRules(constraintRules: ConstraintSettings)

        fun showConstraintDialog()

        fun showRegionalRestriction(message: String)

        fun showOfflineError()

        fun showNoInternetError()

        fun showServiceUnavailable()

        fun closeDialog()
    }
}
