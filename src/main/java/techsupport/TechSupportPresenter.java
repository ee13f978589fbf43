/*
 * Presenter for a support form. On click it validates the email and problem text from the view,
 * marks each field, and sends through the repository only when both pass. The send chain's hooks
 * are static invoke wrappers called by the Action and Function classes; they run private methods
 * and rethrow checked exceptions unchecked. sendDisposables holds sends in flight, which
 * attachView uses to show progress for a send still running. The stream callbacks check view for
 * null, but the click, start and attach paths expect it to be set.
 */
package techsupport;

import android.util.Patterns;
import android.view.View;

import app.resources.Logger;
import app.resources.ToolUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import support.SupportRepository;
import supportcache.SupportCache;

public class TechSupportPresenter implements TechSupportClickHandler {
    /**
     * Non-empty while a send subscription is held; clearCaches empties it once the chain
     * terminates.
     */
    private final CompositeDisposable sendDisposables = new CompositeDisposable();
    private SupportRepository repository;
    private SupportCache cache;
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    private TechSupportView view;

    public TechSupportPresenter(SupportRepository repository, SupportCache cache) {
        this.repository = repository;
        this.cache = cache;
    }

    private boolean isValidEmail(CharSequence charSequence) {
        return !ToolUtils.isEmpty(charSequence) && Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }

    private boolean isNotBlank(CharSequence charSequence) {
        return !ToolUtils.isEmpty(charSequence);
    }

    private void clearInputs() throws Exception {
        if (this.view != null) {
            view.showSentDialog();
        }
    }

    /**
     * Used as the error fallback: in place of the failure, the chain continues with the view's
     * request built from device info for sendFrom, and with no view attached it completes at once.
     */
    private CompletableSource sendMessage(String sendFrom, Throwable error) throws Exception {
        if (view != null) {
            return view.sendMessageRequest(repository.buildDeviceInfo(sendFrom));
        }
        return Completable.complete();
    }

    private void clearCaches() {
        // Runs after the chain terminates; clearing drops the finished subscription, so its size
        // returns to 0 for the next attachView.
        sendDisposables.clear();
        cache.clear();
    }

    /**
     * Arguments are email, message and sendFrom, and only the message goes into the logged event.
     */
    private void sendSupportMessage(String email, String message, String sendFrom) {
        view.showProgress();
        // Order matters here. doFinally shows the sent dialog once the repository call ends,
        // whether by success, error or dispose. onErrorResumeNext then replaces an error with the
        // fallback request, and doAfterTerminate clears state after the whole chain ends.
        sendDisposables.add(repository.sendSupport(email, message, sendFrom)
                .doFinally(new ClearInputRunnable(this))
                .onErrorResumeNext(new ErrorMapper(this, sendFrom))
                .doAfterTerminate(new ClearCacheRunnable(this)).subscribe());
        // Logged right after subscribing, before the outcome is known.
        Logger.logEvent("SendMessageInSupport", message);
    }

    private void restoreEmail() {
        String savedEmail = repository.getUserEmail();
        if (!ToolUtils.isEmpty(savedEmail)) {
            view.setUserEmail(savedEmail);
        }
    }

    @Override
    public void onStop() {
        loadDisposables.clear();
    }

    @Override
    public void onStart() {
        view.showSuccess();
        restoreEmail();
    }

    @Override
    public void attachView(TechSupportView view) {
        this.view = view;
        // With no send subscription held, the saved email is restored; otherwise a send is still
        // running, so the newly attached view shows progress instead.
        if (sendDisposables.size() == 0) {
            restoreEmail();
        } else {
            this.view.showProgress();
        }
    }

    @Override
    public void onClick(View view) {
        String email = this.view.getEmail();
        String problemText = this.view.getProblemText();
        boolean isValidEmail = isValidEmail(email);
        boolean isNotBlank = isNotBlank(problemText);
        // Both fields are checked and marked before deciding, so one click flags every invalid
        // field at once.
        if (!isValidEmail) {
            this.view.showEmailError();
        } else {
            this.view.hideEmailError();
        }
        if (!isNotBlank) {
            this.view.showProblemError();
        } else {
            this.view.hideProblemError();
        }
        if (isValidEmail && isNotBlank) {
            sendSupportMessage(email, problemText, this.view.getSendFrom());
        }
    }

    public static void invokeClearInputs(TechSupportPresenter techSupportPresenter) {
        try {
            techSupportPresenter.clearInputs();
        } catch (Throwable th) {
            // rethrow lets these static wrappers pass a checked exception out of methods that do
            // not declare it.
            throw rethrow(th);
        }
    }

    public static CompletableSource invokeSendMessage(TechSupportPresenter techSupportPresenter, String sendFrom, Throwable error) {
        try {
            return techSupportPresenter.sendMessage(sendFrom, error);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeClearCaches(TechSupportPresenter techSupportPresenter) {
        try {
            techSupportPresenter.clearCaches();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
        // type only lets callers write throw.
        throw (T) th;
    }
}
