/*
 * RxJava consumer that fixes a Phone and a code string at construction. For each SendCodeState it
 * receives, it calls PhoneCodeResendPresenter.onSendCodeResult with the presenter, that phone,
 * that code and the state. Using other phone or code values needs a new instance.
 */
package app.phone;

import com.app.authorization.phone.model.Phone;

import app.phone.state.SendCodeState;
import io.reactivex.functions.Consumer;

public final class PhoneSignInConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;
  public final Phone phone;
  public final String code;

  public PhoneSignInConsumer(PhoneCodeResendPresenter presenter, Phone phone, String code) {
    this.presenter = presenter;
    this.phone = phone;
    this.code = code;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onSendCodeResult(this.presenter, this.phone, this.code, (SendCodeState) value);
  }
}
