/*
 * Static helper that only hands a PhoneBindInteractor to the activity's setBindPhoneUseCase.
 */
package app.authorization;

import com.app.authorization.ui.PhoneNumberBindingActivity;

import app.data.PhoneBindInteractor;

public final class PhoneNumberBindingHelper {
	public static void bindPhone(PhoneNumberBindingActivity activity, PhoneBindInteractor phoneBindUseCase) {
		activity.setBindPhoneUseCase(phoneBindUseCase);
	}
}
