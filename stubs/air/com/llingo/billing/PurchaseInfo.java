/*
 * Stand-in for the store's in-app billing purchase record (see BillingHelper).
 */
package air.com.llingo.billing;

/**
 * The item a purchase was made for.
 */
public final class PurchaseInfo {

	private final String sku;

	public PurchaseInfo(final String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
