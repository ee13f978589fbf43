/*
 * Runs a phone-and-password login for a PhoneLoginView, calling authorize on the io scheduler and
 * updating the view on the main thread. If authorization fails with CodedException.ItemsException,
 * the view is shown the listed sessions and the chain waits for publishSessions. Those sessions go
 * to syncSections, and a non-empty result leads to a second authorize call. Every subscription
 * sits in one CompositeDisposable, so detachView or disposeAll also cancels a login that is still
 * waiting for sessions.
 */
package app.auth.phone

import app.api.model.DeviceSession
import app.data.SectionListSource
import app.error.CodedException
import app.resources.ToolUtils
import com.app.authorization.phone.model.Phone
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class PhoneLoginPresenter(
    private val phoneLoginUseCase: PhoneLoginUseCase,
    private val clearSessionsInteractor: SectionListSource,
    private val phone: Phone,
) {
    private var view: PhoneLoginView? = null
    private val disposables = CompositeDisposable()
    /**
     * Keeps the last list given to publishSessions, so firstOrError emits an already published
     * list at once and otherwise waits for the next one.
     */
    private val clearedSession = BehaviorSubject.create<List<DeviceSession>>()

    fun attachView(view: PhoneLoginView) {
        this.view = view
    }

    /**
     * Cancels pending work but leaves the view attached, unlike detachView.
     */
    fun disposeAll() = disposables.clear()

    fun publishSessions(sessionInfos: List<DeviceSession>) = clearedSession.onNext(sessionInfos)

    fun openVerification() {
        view?.navigateToVerification(phone)
    }

    fun login(password: String) {
        // A blank password is rejected here and never reaches the use case.
        if (ToolUtils.isBlank(password)) {
            view?.showEmptyPasswordError()
        } else {
            view?.showProgress()
            // Only errors take the handleSessionsExist path, and its result replaces the first
            // failure: a successful retry ends in showSuccessView, while any other error or a
            // failed retry reaches showLoginError.
            disposables.add(
                phoneLoginUseCase.authorize(phone, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext { exception -> handleSessionsExist(exception, password) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(::hideProgress)
                    .subscribe(::showSuccessView, { e -> showLoginError(e) })
            )
        }
    }

    private fun clearedSessionsSingle(): Single<List<DeviceSession>> = clearedSession.firstOrError()

    // Shows the active sessions, then waits for the sessions published by the view before retrying
    private fun handleSessionsExist(
        throwable: Throwable,
        password: String,
    ): CompletableSource =
        if (throwable is CodedException.ItemsException) {
            view?.showSessions(throwable.items)
            // The chain pauses here until a session list is available, then clears those sessions
            // and retries.
            clearedSessionsSingle().flatMapCompletable { sessionInfos ->
                clearSessionsAndLogin(throwable, password, sessionInfos)
            }
        } else Completable.error(throwable)

    /**
     * Only reached from the ItemsException branch, so the cast holds, and that exception's label
     * is sent along with the chosen sessions.
     */
    private fun clearSessionsAndLogin(
        exception: Throwable,
        password: String,
        sessionInfos: List<DeviceSession>,
    ): CompletableSource = clearSessionsInteractor.syncSections(sessionInfos, (exception as CodedException.ItemsException).label)
        .subscribeOn(Schedulers.io())
        .flatMapCompletable { sessions -> loginWhenNoSessions(password, sessions) }

    // An empty result of the session clearing is reported as a failure with code -1
    private fun loginWhenNoSessions(password: String, sessions: List<DeviceSession>): CompletableSource =
        if (sessions.isEmpty()) Completable.error(CodedException(-1))
        else phoneLoginUseCase.authorize(phone, password)

    private fun hideProgress() {
        view?.hideProgress()
    }

    private fun showSuccessView() {
        view?.showSuccess()
    }

    private fun showLoginError(e: Throwable) {
        if (e is CodedException) {
            // Unlisted codes fall to the generic error; for example, the -1 from an empty clearing
            // result shows showGenericError.
            when (e.code) {
                1 -> view?.showInvalidCredentials()
                4 -> view?.showEmptyPasswordError()
                7 -> view?.showAccountLocked()
                9 -> view?.showTooManySessions()
                else -> view?.showGenericError()
            }
        } else view?.showGenericError()
    }

    /**
     * clear rather than dispose keeps the container usable, so a later attachView and login can
     * add new subscriptions.
     */
    fun detachView() {
        disposables.clear()
        view = null
    }

    interface PhoneLoginView {
        fun showSuccess()
        fun showProgress()
        fun hideProgress()
        fun showEmptyPasswordError()
        fun showInvalidCredentials()
        fun showGenericError()
        fun showAccountLocked()
        fun showTooManySessions()
        fun showSessions(sessions: List<DeviceSession>)
        fun navigateToVerification(phone: Phone)
    }
}
