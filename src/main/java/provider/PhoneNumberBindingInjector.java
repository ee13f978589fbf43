/*
 * Contract for supplying dependencies to a PhoneNumberBindingActivity instance.
 */
package provider;

import com.app.authorization.ui.PhoneNumberBindingActivity;

public interface PhoneNumberBindingInjector {
    void inject(PhoneNumberBindingActivity phoneNumberBindingActivity);
}
