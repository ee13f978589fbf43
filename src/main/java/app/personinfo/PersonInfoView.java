package app.personinfo;

import app.content.PersonInfo;

/**
 * The profile screen: the person's e-mail, phone and name, and the logout confirmation.
 */
public interface PersonInfoView {
    void showPersonInfo(PersonInfo person);

    void showLogoutDialog();

    void close();
}
