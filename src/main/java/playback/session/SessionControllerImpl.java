/*
 * Keeps the stored PersonInfo in step with the access token. refresh() clears the store when there
 * is no token; otherwise it starts a load on the io scheduler and saves the result. getState()
 * returns the stored value and may trigger refresh(). A new load is skipped while
 * refreshDisposable is still live.
 */
package playback.session;

import app.content.PersonInfo;
import app.error.CodedException;
import app.personinfo.PersonInfoStore;

import app.data.SyncScheduler;

import token.TokenDataSource;

public class SessionControllerImpl implements SessionController{

	private final PersonInfoStore sessionStore;
	private final SyncScheduler retryHandler;
	private final TokenDataSource credentials;
	private io.reactivex.disposables.Disposable refreshDisposable;

	public SessionControllerImpl(final PersonInfoStore sessionStore,
								 final SyncScheduler retryHandler, final TokenDataSource credentials) {
		this.sessionStore = sessionStore;
		this.retryHandler = retryHandler;
		this.credentials = credentials;
	}

	@Override
	public void refresh() {
		if(credentials.getTokens().getAccessToken() == null){
			sessionStore.clearPersonInfo();
		} else if(refreshDisposable == null || refreshDisposable.isDisposed()) {
			final io.reactivex.disposables.CompositeDisposable loadDisposable = new io.reactivex.disposables.CompositeDisposable();
			refreshDisposable = loadDisposable;
			loadDisposable.add(sessionStore.loadPersonInfo()
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.doAfterTerminate(new io.reactivex.functions.Action() {
						@Override
						public void run() throws Exception {
							loadDisposable.dispose();
						}
					} )
					.subscribe(new io.reactivex.functions.Consumer<PersonInfo>() {
						@Override
						public void accept(final PersonInfo personInfo) throws Exception {
							sessionStore.savePersonInfo(personInfo);
						}
					}, new io.reactivex.functions.Consumer<Throwable>() {
						@Override
						public void accept(final Throwable throwable) throws Exception {
							// This compares by reference with EMPTY. While EMPTY is stored, any
							// error resets the SyncScheduler; otherwise only CodedException codes
							// 2 and 3 reset it, and all other errors are ignored.
							if (sessionStore.getPersonInfo() == PersonInfo.Companion.getEMPTY()) {
								retryHandler.reset();
							} else if (throwable instanceof CodedException) {
								switch (((CodedException) throwable).getCode()) {
									case 2:
									case 3:
										retryHandler.reset();
										break;
								}
							}
						}
					}));
		}
	}

	@Override
	public PersonInfo getState() {
		final PersonInfo personInfo = sessionStore.getPersonInfo();
		// Refreshes only when a non-EMPTY person is stored and isFresh() is true. Loading is
		// asynchronous, so the caller receives the value read before the refresh.
		if(personInfo != PersonInfo.Companion.getEMPTY() && sessionStore.isFresh()) {
			refresh();
		}
		return personInfo;
	}
}
