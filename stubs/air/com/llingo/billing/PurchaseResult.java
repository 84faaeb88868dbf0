/*
 * Stand-in for the store's in-app billing result (see BillingHelper).
 */
package air.com.llingo.billing;

/**
 * A store response code with its message; 0 is success, 7 an item already owned.
 */
public final class PurchaseResult {

	private final int response;
	private final String message;

	public PurchaseResult(final int response, final String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != 0;
	}

	public String getMessage() {
		return message;
	}
}
