/*
 * Rx consumer that casts each item to Disposable and hands it, with the stored presenter, to the
 * presenter's static onAddResult.
 */
package app.auth.phone;

public final class ResultConsumer3 implements io.reactivex.functions.Consumer {
    public final PhoneInputPresenter presenter;

    public ResultConsumer3(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        PhoneInputPresenter.onAddResult(presenter, (io.reactivex.disposables.Disposable) result);
    }
}
