/*
 * Declares one operation that injects dependencies into a given PersonInfoActivity.
 */
package app.authorization.di;

import com.app.authorization.personinfo.ui.PersonInfoActivity;

public interface PersonInfoInjector {
    void inject(PersonInfoActivity activity);
}
