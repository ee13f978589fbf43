/*
 * Submits a sign-up for a phone and its already-entered code, taking the name and password from a
 * RegisterView. attach wires submit clicks to the latest name and password pair. startRegistration
 * calls register on the io scheduler, maps each emitted RegisterState to a view call through
 * dispatchState, and shows success on completion. registerDisposable stays non-null while a
 * request runs, so extra submits are ignored. detach drops the view and cancels the input
 * subscriptions and any running request.
 */
package app.phone

import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import app.registration2.PhoneSignUpUseCase
import com.app.authorization.phone.model.Phone
import java.util.concurrent.TimeUnit

class PhoneRegisterPresenter(
        private val phoneRegisterUseCase: PhoneSignUpUseCase,
        private val networkConnectionRepository: NetworkConnectionRepository,
        private val phone: Phone, private val code: String) {

    private var view: RegisterView? = null
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    private var registerDisposable: io.reactivex.disposables.Disposable? = null

    fun attach(view: RegisterView) {
        this.view = view
        // On each submit click (at most once a second) registers with the latest name and password
        compositeDisposable.add(view.submitClicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .withLatestFrom(
                        io.reactivex.Observable.combineLatest(view.nameChanges(),
                                view.passwordChanges(),
                                { name: String, password: String -> Pair(name, password) }),
                        { _: Unit, nameAndPassword: Pair<String, String> -> nameAndPassword })
                .subscribe {
                    // withLatestFrom emits only after both name and password have emitted at least
                    // once. A click made after typing a name but before touching the password is
                    // dropped.
                    val name = it.first
                    val password = it.second

                    // phone and code come from the constructor, so only name and password vary
                    // between submits.
                    startRegistration(name, password, phone, code)
                })
    }

    fun detach() {
        view = null
        compositeDisposable.clear()
        // Disposing a running request triggers its doFinally; with the view already null,
        // hideLoading has no effect, and the field is reset.
        registerDisposable?.let {
            it.dispose()
            registerDisposable = null
        }
    }

    /**
     * Maps each listed state to exactly one view call; a state not listed leaves the view
     * unchanged.
     */
    private fun dispatchState(event: RegisterState) {
        if (event == RegisterState.RegisteredState)
            view?.showRegistered()
        else if (event == RegisterState.CodeExpiredState)
            view?.showCodeExpired()
        else if (event == RegisterState.NameTakenState)
            view?.showRegistrationSuccess()
        else if (event == RegisterState.NetworkErrorState)
            view?.showError()
        else if (event == RegisterState.UnknownErrorState)
            view?.showError()
        else if (event == RegisterState.InvalidCodeState)
            view?.showIncorrectCode()
        else if (event == RegisterState.EmptyFieldState)
            view?.showNameError()
        else if (event == RegisterState.WeakPasswordState)
            view?.showEmailError()
        else if (event == RegisterState.ServerErrorState)
            view?.showTermsError()
        else if (event == RegisterState.IdleRegisterState)
            view?.showError()
    }

    private fun startRegistration(name: String, password: String, phone: Phone, code: String) {
        // A submit while a registration is pending is ignored.
        if (registerDisposable == null) {
            registerDisposable = phoneRegisterUseCase.register(phone, code, name, password)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally {
                        view?.hideLoading()
                        registerDisposable = null
                    }
                    .doOnSubscribe { view?.showLoading() }
                    .subscribe({ dispatchState(it) },
                       {
                           // An EmptyResponse is reported as a server error; other failures are
                           // reported as no connection when the device is offline, and as a
                           // generic error otherwise.
                           if (it is ResponseException.EmptyResponse) {
                               view?.showServerError()
                           } else if (!networkConnectionRepository.isConnected()) {
                               view?.showNoConnection()
                           } else {
                               view?.showError()
                           }
                       },
                       { view?.showSuccess() })
        }
    }

    /**
     * The contract the sign-up screen implements: three input streams and the display callbacks
     * the presenter invokes.
     */
    interface RegisterView {

        fun showLoading()

        fun hideLoading()

        fun submitClicks(): io.reactivex.Observable<Unit>

        fun nameChanges(): io.reactivex.Observable<String>

        fun passwordChanges(): io.reactivex.Observable<String>

        fun showRegistered()

        fun showRegistrationSuccess()

        fun showSuccess()

        fun showCodeExpired()

        fun showIncorrectCode()

        fun showNameError()

        fun showEmailError()

        fun showTermsError()

        fun showNoConnection()

        fun showServerError()

        fun showError()
    }
}
