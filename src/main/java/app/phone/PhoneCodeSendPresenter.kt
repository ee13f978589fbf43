package app.phone

import app.network.error.ResponseException
import app.audio.io.NetworkConnectionRepository
import app.registration.data.PersonPhoneRegistrationDataSource
import com.app.authorization.phone.model.PhoneCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter that loads the available country phone codes.
 */
class PhoneCodeSendPresenter(
    private val personPhoneRegistrationDataSource: PersonPhoneRegistrationDataSource,
    private val networkConnectionRepository: NetworkConnectionRepository
) {

    /**
     * Nullable so results arriving after detachView are dropped.
     */
    private var view: PhoneCodeSendView? = null
    private val disposables = CompositeDisposable()

    interface PhoneCodeSendView {
        /**
         * Loading phone code is finished.
         */
        fun onLoadingFinished()

        /**
         * Loading phone codes is started.
         */
        fun showLoading()

        /**
         * To show list with available country phone codes.
         */
        fun showPhoneCodes(codes: List<PhoneCode>)

        /**
         * To show default error message.
         */
        fun showError()

        /**
         * To show "no connection" error.
         */
        fun showNoConnection()

        /**
         * To show "server internal error".
         */
        fun showServerError()
    }

    /**
     * Attach [PhoneCodeSendView] to the Presenter.
     */
    fun attachView(view: PhoneCodeSendView) {
        this.view = view

        // The request runs on the io scheduler and results arrive on the main thread, because the
        // view callbacks touch the UI.
        disposables.add(personPhoneRegistrationDataSource.getCountyPhoneCodes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { this.view?.showLoading() }
            .doFinally { onLoadingFinished() }
            .subscribe(this::handleCodes, this::handleError))
    }

    private fun handleCodes(response: PhoneCodesResponse) {
        view?.showPhoneCodes(
            response.codes.map { it.run { PhoneCode(title, code, numberLength, imageUrl) } })
    }

    private fun handleError(e: Throwable) {
        // Connectivity is checked when the error arrives; offline always wins over the error type.
        if (networkConnectionRepository.isConnected()) {
            // Compared by equality with the EmptyResponse instance, which is shown as a server
            // error.
            if (e == ResponseException.EmptyResponse) {
                view?.showServerError()
            } else {
                view?.showError()
            }
        } else {
            view?.showNoConnection()
        }
    }

    private fun onLoadingFinished() {
        view?.onLoadingFinished()
    }

    /**
     * Detach attached [PhoneCodeSendView].
     */
    fun detachView() {
        view = null

        // clear rather than dispose keeps the container reusable for a later attachView; it also
        // triggers doFinally for a request still in flight.
        disposables.clear()
    }
}
