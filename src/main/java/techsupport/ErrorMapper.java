package techsupport;

import io.reactivex.functions.Function;

/**
 * Fallback for a failed send that builds the view's request from the text in sendFrom. The throwable
 * itself is not used.
 */
public final class ErrorMapper implements Function {
    public final TechSupportPresenter presenter;
    public final String sendFrom;

    public ErrorMapper(TechSupportPresenter presenter, String sendFrom) {
        this.presenter = presenter;
        this.sendFrom = sendFrom;
    }

    @Override
    public final Object apply(Object throwable) {
        return TechSupportPresenter.invokeSendMessage(presenter, sendFrom, (Throwable) throwable);
    }
}
