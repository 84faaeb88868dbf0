/*
 * Robolectric shadow of the platform's ContextImpl that relaxes the service-intent check, so an
 * implicit bind succeeds for apps targeting an SDK below 21.
 */
package air.com.llingo;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android lets an app that targets an SDK below 21 bind a service with an
 * implicit intent, as BasicPurchaseActivity does; Robolectric refuses it for every target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class LegacyServiceIntentShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// The target comes from the running application's info; at 21 or above the stock check
		// runs unchanged.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21)
			super.validateServiceIntent(service);
	}
}
