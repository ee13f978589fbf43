/*
 * Rx function that casts each emitted value to a List and returns what the presenter's
 * loginIfNoSessions produces for that list and the phone number fixed at construction.
 */
package app.auth.phone;

import java.util.List;

public final class ListMapper implements io.reactivex.functions.Function {
    public final PhoneLoginPresenter presenter;
    public final String phoneNumber;

    public ListMapper(PhoneLoginPresenter presenter, String phoneNumber) {
        this.presenter = presenter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Object apply(Object value) {
        return PhoneLoginPresenter.loginIfNoSessions(presenter, phoneNumber, (List) value);
    }
}
