/*
 * Screen contract the support presenter drives: form reads, field error toggles, progress, success
 * and sent states, email prefill, and a Completable that sends the built request.
 */
package techsupport;

import io.reactivex.Completable;

public interface TechSupportView {
    Completable sendMessageRequest(String message);

    void showSuccess();

    void showSentDialog();

    void setUserEmail(String email);

    void showEmailError();

    String getSendFrom();

    void showProgress();

    String getEmail();

    String getProblemText();

    void showProblemError();

    void hideProblemError();

    void hideEmailError();
}
