/*
 * Receives the phone authorization activity to bind to.
 */
package app.phoneauth;

import com.app.authorization.phone.PhoneAuthActivity;

public interface PhoneAuthListener {

  void bindActivity(PhoneAuthActivity activity);
}
