/*
 * Adapts an EmailValidatorDatasource and a string into a raw SingleOnSubscribe. Each subscription
 * hands both, plus the emitter, to the static EmailValidatorDatasource.subscribe.
 */
package app.auth;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PhoneAuthSubscriber implements SingleOnSubscribe {
    public final EmailValidatorDatasource datasource;
    public final String value;

    public PhoneAuthSubscriber(EmailValidatorDatasource emailValidatorDatasource, String str) {
        this.datasource = emailValidatorDatasource;
        this.value = str;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        EmailValidatorDatasource.subscribe(this.datasource, this.value, singleEmitter);
    }
}
