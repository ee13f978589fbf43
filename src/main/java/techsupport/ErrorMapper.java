package techsupport;

import io.reactivex.functions.Function;

/**
 * Fallback for a failed send that builds the view's request from the text in email. The throwable
 * itself is not used.
 */
public final class ErrorMapper implements Function {
    public final TechSupportPresenter presenter;
    public final String email;

    public ErrorMapper(TechSupportPresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public final Object apply(Object throwable) {
        return TechSupportPresenter.invokeSendMessage(presenter, email, (Throwable) throwable);
    }
}
