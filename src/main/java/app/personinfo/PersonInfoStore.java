/*
 * Contract for reading, saving and clearing cached person info, checking its freshness, and
 * loading it as a Single.
 */
package app.personinfo;

import app.content.PersonInfo;
import io.reactivex.Single;

public interface PersonInfoStore {
    void clearPersonInfo();

    PersonInfo getPersonInfo();

    boolean isFresh();

    Single<PersonInfo> loadPersonInfo();

    void savePersonInfo(PersonInfo value);
}
