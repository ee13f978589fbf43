/*
 * Relays item events to a bound SessionItemCallback; binding the view triggers onRetry when the
 * session state is not PersonInfo.EMPTY.
 */
package app.authorization

import app.content.PersonInfo
import playback.session.SessionController

class PersonInfoPresenter(private val interactor: SessionController) : SessionItemListener {

    private var view: SessionItemCallback? = null

    override fun onSelect() {
        // From here on, deselect and recycle events reach no callback until bindView runs again.
        view = null
    }

    override fun onDeselect() {
        view?.onReject()
    }

    override fun bindView(view: SessionItemCallback) {
        this.view = view
        if (interactor.state != PersonInfo.EMPTY) {
            this.view?.onRetry()
        }
    }

    override fun onRecycle() {
        view?.onAccept()
    }
}
