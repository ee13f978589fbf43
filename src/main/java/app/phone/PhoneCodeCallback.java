/*
 * Single-method callback that receives a selected PhoneCode.
 */
package app.phone;

import com.app.authorization.phone.model.PhoneCode;

public interface PhoneCodeCallback {
  void onPhoneCodeSelected(PhoneCode phoneCode);
}
