package app.personinfo;

import app.content.PersonInfo;
import wk.u_2;

/**
 * Contract for reading, saving, clearing and loading PersonInfo.
 */
public interface PersonInfoStore {
    void clearPersonInfo();

    PersonInfo getPersonInfo();

    boolean isFresh();

    u_2<PersonInfo> loadPersonInfo();

    void savePersonInfo(PersonInfo value);
}
