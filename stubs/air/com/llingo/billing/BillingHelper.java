/*
 * Stand-in for the store's in-app billing helper. No store runs here, so nothing is bought: every
 * purchase comes back cancelled, unless a test's own call to setItemOwned says the item is owned.
 */
package air.com.llingo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Answers setup and purchases at once, on the caller's thread.
 */
public final class BillingHelper {

	private static boolean itemOwned;

	public BillingHelper(final Context context, final String publicKey) {
	}

	/**
	 * For tests only: makes the next purchases report the item as already owned (response 7).
	 */
	public static void setItemOwned(final boolean owned) {
		itemOwned = owned;
	}

	public void startSetup(final SetupListener listener) {
		listener.onSetupFinished(new PurchaseResult(3, "Billing unavailable: no store here"));
	}

	public void launchPurchase(final Activity activity, final String sku, final String itemType,
			final PurchaseListener listener, final String payload) {
		if (itemOwned) {
			listener.onPurchaseFinished(new PurchaseResult(7, "Item already owned"),
					new PurchaseInfo(sku));
		} else {
			listener.onPurchaseFinished(new PurchaseResult(1, "User canceled"), null);
		}
	}

	/**
	 * No purchase ever waits for an activity result, so none is claimed.
	 */
	public boolean handleActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		return false;
	}

	public void dispose() {
	}
}
