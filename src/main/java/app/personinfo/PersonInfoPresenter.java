package app.personinfo;

/**
 * Drives the profile screen; attachView and detachView bracket the time the screen is shown.
 */
public interface PersonInfoPresenter {
    void attachView(PersonInfoView view);

    void detachView();

    void onLogoutClick();

    void confirmLogout();
}
