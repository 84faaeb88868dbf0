package air.com.llingo.activities;

import air.com.llingo.Application;
import air.com.llingo.billing.BillingHelper;
import air.com.llingo.billing.PurchaseListener;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base activity that manages in-app purchases for devices with Google Play.
 */
public class BasicPurchaseActivity extends SherlockFragmentActivity {

	private ServiceConnection serviceConnection;
	public BillingHelper billingHelper;
	com.inapp.billing.service.BillingService billingService;
	String tag = "air.com.llingo.activities.BasicPurchaseActivity";
	
    /**
     * Starts the purchase process.
     * @param listener the listener that handles the purchase result
     */
    public final void startPurchase(PurchaseListener listener) {
        if (billingHelper != null)
            billingHelper.dispose();
        billingHelper.launchPurchase(this, "android.test.canceled", "inapp",
                listener, "");
    }

	/**
	 * Binds the Google billing service and sets up the billing helper when not on QNX.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceConnection = new BillingServiceConnection(this);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    // The bind request is made on every create, regardless of the QNX and enabled checks
	    // below.
	    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The helper is created only off QNX and while Application.enabled is false. In every
        // other case billingHelper stays null.
        if (!"qnx".equals(System.getProperty("os.name")) && !Application.enabled) {
            // create a billing helper
            billingHelper = new BillingHelper(this, "");
            // The setup result goes to BillingSetupListener, which holds this activity.
            billingHelper.startSetup(new BillingSetupListener(this));
        }
	}

	/**
	 * Releases the billing service.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (billingService != null)
			unbindService(serviceConnection);
	}
}
