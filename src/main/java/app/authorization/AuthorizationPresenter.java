/*
 * Drives the login screen with RxJava. login checks the fields, runs the repository's saveSection
 * on an io thread and hands any error to LoginFlow; success is logged and shown as done, and the
 * errors that remain are mapped to screen messages by type and code. An ItemsException shows its
 * session list and waits for the user's choice through showSessions, and a TitledException shows
 * its message and waits for resendVerifiedMail. All subscriptions share one CompositeDisposable,
 * and view falls back to a no-op screen while detached.
 */
package app.authorization;

import java.util.List;

import app.analytics.AnalyticsLogger;
import app.api.model.DeviceSession;
import app.data.SyncRepository;
import app.error.CodedException;
import app.resources.Logger;
import app.resources.ToolUtils;
import util.params.ParameterHolder;

public class AuthorizationPresenter implements AuthorizationPresenterView {
	private static final String TAG = "u";
	// No-op screen used while no view is attached
	private static final AuthorizationScreen EMPTY_VIEW = new AuthorizationScreen() {
		@Override
		public void showProgress() {

		}

		@Override
		public void showEmptyLogin() {

		}

		@Override
		public void showEmptyPassword() {

		}

		@Override
		public void showUnavailable() {

		}

		@Override
		public void showNotFound() {

		}

		@Override
		public void showBlocked() {

		}

		@Override
		public void showWrongPassword() {

		}

		@Override
		public void showVerifyError() {

		}

		@Override
		public void showDone() {

		}

		@Override
		public void showLoginFailed() {

		}

		@Override
		public void showSessionList(List<DeviceSession> sessions) {

		}

		@Override
		public void hideProgress() {

		}

		@Override
		public void showLoading() {

		}

		@Override
		public void showServerError() {

		}

		@Override
		public void showMessage(String s) {

		}

		@Override
		public void showSessionsLoaded() {

		}

		@Override
		public void showLoggedOut() {

		}
	};
	private AnalyticsLogger analytics;
	private SyncRepository authService;

	/**
	 * Starts as the no-op screen and returns to it in detachView, so callbacks that arrive with no
	 * screen attached never hit null.
	 */
	private AuthorizationScreen view = EMPTY_VIEW;
	/**
	 * Latest startLogin subscription, kept so that dispose can remove only that chain; it is also
	 * held in disposables.
	 */
	private io.reactivex.disposables.Disposable disposable;
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	/**
	 * Both subjects are read with firstOrError, so a waiting chain takes only the first item
	 * emitted after it subscribes; items sent before that are lost.
	 */
	private io.reactivex.subjects.PublishSubject<List<DeviceSession>> sessionsSubject = io.reactivex.subjects.PublishSubject.create();
	private io.reactivex.subjects.PublishSubject<VerifyToken> loginSubject = io.reactivex.subjects.PublishSubject.create();

	public AuthorizationPresenter(AnalyticsLogger analytics, SyncRepository authService) {
		this.authService = authService;
		this.analytics = analytics;
	}

	/**
	 * The body of a TitledException arrives here as email and is shown as the message, while
	 * errorText, the title, is what LoginFunction later passes to onLogin. The chain ends when a
	 * resend token arrives, showing showVerifyError on success or a resend error otherwise.
	 */
	private void startLogin(String email, String errorText) {
		view.showMessage(email);
		disposable = loginSubject.firstOrError()
				.flatMapCompletable(new LoginFunction(this, errorText))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResendRunnable(this),new ResendErrorConsumer(this));
		disposables.add(disposable);
	}

	/**
	 * Static bridges through which the separate function, action and consumer classes reach this
	 * presenter's private methods.
	 */
	public static io.reactivex.CompletableSource handleResolveError(AuthorizationPresenter presenter, String email, String pass, Throwable throwable) {
		return presenter.onResolveError(email, pass, throwable);
	}

	public static io.reactivex.CompletableSource handleResolveSessions(AuthorizationPresenter presenter, CodedException.ItemsException errorType, String email, String pass, List sessions) {
		return presenter.onResolveSessions(errorType, email, pass, sessions);
	}

	public static void handleLoginError(AuthorizationPresenter presenter, Throwable throwable) {
		presenter.onLoginError(throwable);
	}

	public static void handleResendError(AuthorizationPresenter presenter, Throwable throwable) {
		presenter.onResendError(throwable);
	}

	public static io.reactivex.CompletableSource handleLogin(AuthorizationPresenter presenter, String email, VerifyToken token) {
		return presenter.onLogin(email, token);
	}

	public static void runVerifyComplete(AuthorizationPresenter presenter) {
		presenter.onVerifyComplete();
	}

	public static io.reactivex.CompletableSource handleRequestSessions(AuthorizationPresenter presenter, String email, String pass, List sessions) {
		return presenter.requestSessions(email, pass, sessions);
	}

	public static void runLoginSuccess(AuthorizationPresenter presenter) {
		presenter.onLoginSuccess();
	}

	public static void runLoginCancel(AuthorizationPresenter presenter) {
		presenter.onLoginCancel();
	}

	private io.reactivex.Single<List<DeviceSession>> getSessionsSubject() {
		return sessionsSubject.firstOrError();
	}

	/**
	 * An empty selection fails with CodedException(-1); otherwise saveSection runs again with the
	 * same email and password.
	 */
	private io.reactivex.CompletableSource requestSessions(String email, String pass, List sessions) {
		if (sessions.isEmpty()) {
			return io.reactivex.Completable.error(new CodedException(-1));
		}

		return authService.saveSection(email, pass);
	}

	/**
	 * Sends the chosen sessions and the error's label to syncSections on an io thread, then
	 * continues with OfflineDownloadsSort for the same email and password.
	 */
	private io.reactivex.CompletableSource onResolveSessions(CodedException.ItemsException errorType, String email, String pass, List<DeviceSession> activeSessions) {
		return authService.syncSections(activeSessions, errorType.getLabel())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.flatMapCompletable(new OfflineDownloadsSort(this, email, pass));
	}

	/**
	 * Only an ItemsException is resolved here, by showing its sessions and waiting for
	 * showSessions; any other error is passed on unchanged.
	 */
	private io.reactivex.CompletableSource onResolveError(String email, String pass, Throwable throwable) {
		if (throwable instanceof CodedException.ItemsException) {
			CodedException.ItemsException errorType = (CodedException.ItemsException) throwable;
			List<DeviceSession> activeSessions = errorType.getItems();
			view.showSessionList(activeSessions);
			return getSessionsSubject().flatMapCompletable(new ResolveSessionsFunction(this,errorType, email, pass));
		} else {
			return io.reactivex.Completable.error(throwable);
		}
	}

	private void onLoginCancel() {
		view.showLoggedOut();
	}

	private void onLoginSuccess() {
		ParameterHolder params = new ParameterHolder();
		params.putParam("result", "success");
		analytics.logEvent("login_auth_result", params);
		view.showDone();
	}

	private void onLoginError(Throwable throwable) {
		// This check comes before the general CodedException branch, so a TitledException never
		// reaches the code switch and starts the resend wait instead.
		if (throwable instanceof CodedException.TitledException) {
			CodedException.TitledException error = (CodedException.TitledException) throwable;
			startLogin(error.getBody(), error.getTitle());

			ParameterHolder params = new ParameterHolder();
			params.putParam("result", "account not verified yet");
			analytics.logEvent("login_auth_result", params);
		} else if (throwable instanceof CodedException) {

			CodedException codedError = (CodedException) throwable;
			ParameterHolder params = new ParameterHolder();

			int code = codedError.getCode();
			// Example: code 4 shows wrong password and logs invalid password; code 7 returns
			// early, so nothing is logged; an unlisted code such as 12 only hides progress and
			// logs unknown error code: 12.
			switch (code) {
				case 3: {
					view.showWrongPassword();
					params.putParam("result", "login not found");
					break;
				}
				case 4: {
					view.showWrongPassword();
					params.putParam("result", "invalid password");
					break;
				}
				case 7: {
					// not reported to analytics
					view.showNotFound();
					return;
				}
				case 9: {
					view.showBlocked();
					params.putParam("result", "person blocked");
					break;
				}
				case 1: {
					view.showUnavailable();
					params.putParam("result", "service unavailable");
					break;
				}
				default: {
					view.hideProgress();
					params.putParam("result", "unknown error code: " + code);
					break;
				}
			}
			analytics.logEvent("login_auth_result", params);
		} else {
			Logger.e(TAG, throwable);
			view.hideProgress();
		}
	}

	/**
	 * The token only signals the resend; the string passed to cancelSync is the one startLogin
	 * received as errorText.
	 */
	private io.reactivex.CompletableSource onLogin(String email, VerifyToken errorText) {
		return authService.cancelSync(email)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}

	private void onVerifyComplete() {
		view.showVerifyError();
	}

	private void onResendError(Throwable throwable) {
		if (throwable instanceof CodedException) {
			CodedException error = (CodedException) throwable;
			// Code 10 is the only code that gets the server-error screen; every other failure
			// shows login failed.
			if (error.getCode() == 10) {
				view.showServerError();
			} else {
				view.showLoginFailed();
			}
		} else {
			view.showLoginFailed();
		}
	}

	@Override
	public void detachView() {
		// clear runs while the old view is still set, so doFinally actions fired by the disposed
		// chains reach that view before it is swapped for the no-op screen.
		disposables.clear();
		view = EMPTY_VIEW;
	}

	@Override
	public void resendVerifiedMail() {
		analytics.log("login_auth_resend_verified_mail");
		// Completes the wait set up by startLogin; if no chain is waiting, the token is dropped.
		loginSubject.onNext(new VerifyToken());
	}

	@Override
	public void showResendScreen() {
		view.showSessionsLoaded();
	}

	@Override
	public void login(String email, String pass) {
		if (ToolUtils.isBlank(email)) {
			view.showEmptyLogin();
			return;
		}

		if (ToolUtils.isBlank(pass)) {
			view.showEmptyPassword();
			return;
		}

		view.showProgress();

		// The first observeOn moves errors to the main thread before LoginFlow sees them.
		// doFinally shows logged out after success, after an error, and on disposal by cancelLogin
		// or detachView.
		disposables.add(authService.saveSection(email, pass)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.onErrorResumeNext(new LoginFlow(this, email, pass))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(new LoginCancelRunnable(this))
				.subscribe(new LoginSuccessRunnable(this),new LoginErrorConsumer(this)));
	}

	@Override
	public void cancelLogin() {
		// clear, unlike dispose, leaves the container usable for a later login.
		disposables.clear();
		view.showLoading();
	}

	@Override
	public void attachView(AuthorizationScreen view) {
		this.view = view;
		view.showLoading();
	}

	@Override
	public void showSessions(List<DeviceSession> sessions) {
		// Delivers the chosen sessions to the chain waiting in onResolveError; if nothing is
		// waiting, they are dropped.
		sessionsSubject.onNext(sessions);
	}

	@Override
	public void dispose() {
		// remove also disposes the startLogin chain; the field is never reset, so a later call
		// finds nothing to remove.
		if (disposable != null) {
			disposables.remove(disposable);
		}
	}

	/**
	 * Empty signal object for the resend subject; its private constructor limits creation to the
	 * enclosing presenter.
	 */
	static class VerifyToken {
		private VerifyToken() {

		}
	}
}
