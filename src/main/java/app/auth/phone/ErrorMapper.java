/*
 * Rx function that maps each error to whatever the presenter's loginAfterSessionError returns for
 * the stored phone number; an input that is not a Throwable fails the cast.
 */
package app.auth.phone;

public final class ErrorMapper implements io.reactivex.functions.Function {
    public final PhoneLoginPresenter presenter;
    public final String phoneNumber;

    public ErrorMapper(PhoneLoginPresenter presenter, String phoneNumber) {
        this.presenter = presenter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Object apply(Object value) {
        return PhoneLoginPresenter.loginAfterSessionError(presenter, phoneNumber, (Throwable) value);
    }
}
