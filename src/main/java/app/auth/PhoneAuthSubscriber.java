package app.auth;

import wk.v_2;
import wk.x_2;

/**
 * Forwards a(emitter) to EmailValidatorDatasource.subscribe with the stored datasource and value.
 */
public final class PhoneAuthSubscriber implements x_2 {
    public final EmailValidatorDatasource datasource;
    public final String value;

    public PhoneAuthSubscriber(EmailValidatorDatasource emailValidatorDatasource, String str) {
        this.datasource = emailValidatorDatasource;
        this.value = str;
    }

    @Override
    public final void a(v_2 singleEmitter) {
        EmailValidatorDatasource.subscribe(this.datasource, this.value, singleEmitter);
    }
}
