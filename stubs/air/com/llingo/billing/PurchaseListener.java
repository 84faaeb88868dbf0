/*
 * Stand-in for the store's in-app billing purchase callback (see BillingHelper).
 */
package air.com.llingo.billing;

/**
 * Told the outcome of a purchase; info is null when nothing was bought.
 */
public interface PurchaseListener {
	void onPurchaseFinished(PurchaseResult result, PurchaseInfo info);
}
