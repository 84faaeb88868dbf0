/*
 * Receives the billing helper's setup result and only writes it to the log under the activity's
 * tag; no state changes.
 */
package air.com.llingo.activities;

import air.com.llingo.billing.PurchaseResult;
import air.com.llingo.billing.SetupListener;

import android.util.Log;

/**
 * Logs the outcome of the billing helper's setup.
 */
final class BillingSetupListener implements SetupListener {

	final BasicPurchaseActivity activity;
	BillingSetupListener(BasicPurchaseActivity activity) { this.activity = activity; }

	@Override
	public final void onSetupFinished(PurchaseResult result) {
		// The response and the message are logged on one info line whether setup succeeded or
		// failed.
		Log.i(activity.tag, "Billing setup finished: " + result.getResponse() + " "
				+ result.getMessage());
	}
}
