/*
 * Function adapter that casts each incoming value to Result and passes it, with the stored owner
 * and request, to PhoneBindInteractor.handlePhoneBind. A value that is not a Result fails with
 * ClassCastException.
 */
package app.data;

import app.api.model.PhoneBindRequest;
import app.flow.Result;

import io.reactivex.functions.Function;

public final class SyncMapper implements Function {

    public final PhoneBindInteractor owner;
    public final PhoneBindRequest request;

    public SyncMapper(PhoneBindInteractor owner, PhoneBindRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object apply(Object value) {
        return PhoneBindInteractor.handlePhoneBind(owner, request, (Result) value);
    }

}
