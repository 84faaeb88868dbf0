/*
 * Stand-in for the store's in-app billing setup callback (see BillingHelper).
 */
package air.com.llingo.billing;

/**
 * Told the outcome of BillingHelper.startSetup.
 */
public interface SetupListener {
	void onSetupFinished(PurchaseResult result);
}
