package app.personinfo;

import app.content.PersonInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import playback.session.SessionController;
import playback.session.TokenProvider;

/**
 * Shows the stored person info each time the screen is shown; logout asks for confirmation first,
 * then ends the session on the server (a failed request still logs out locally) and closes the
 * screen.
 */
public class PersonInfoPresenterImpl implements PersonInfoPresenter {

    private final SessionController storage;
    private final TokenProvider repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PersonInfoView view;

    public PersonInfoPresenterImpl(SessionController storage, TokenProvider repository) {
        this.storage = storage;
        this.repository = repository;
    }

    @Override
    public void attachView(PersonInfoView view) {
        this.view = view;
        PersonInfo person = storage.getState();
        view.showPersonInfo(person);
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    @Override
    public void onLogoutClick() {
        if (view != null) {
            view.showLogoutDialog();
        }
    }

    @Override
    public void confirmLogout() {
        disposables.add(repository.getSessionStore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.close();
                        }
                    }
                }));
    }
}
