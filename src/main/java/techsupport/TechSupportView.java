package techsupport;

import io.reactivex.Completable;

/**
 * Screen the presenter drives. sendMessageRequest returns a task for an already formatted message.
 */
public interface TechSupportView {
    Completable sendMessageRequest(String str);

    void showSuccess();

    void showSentDialog();

    void setUserEmail(String str);

    void showEmailError();

    String getMessage();

    void showProgress();

    String getEmail();

    String getName();

    void showNameError();

    void hideNameError();

    void hideEmailError();
}
