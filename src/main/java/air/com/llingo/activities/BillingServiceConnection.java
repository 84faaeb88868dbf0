/*
 * Bridges the Android service binding to the purchase activity: on connect, the binder is wrapped
 * and stored in the activity's billingService field, which later billing calls read.
 */
package air.com.llingo.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.inapp.billing.service.BillingService;

/**
 * Keeps the activity's billing service while the store's service is bound.
 */
final class BillingServiceConnection implements ServiceConnection {

	final BasicPurchaseActivity activity;
	BillingServiceConnection(BasicPurchaseActivity activity) { this.activity = activity; }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.billingService = BillingService.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Cleared when the connection drops, so billingService is null both before binding and
		// after a disconnect.
		activity.billingService = null;
	}
}
