/*
 * Stand-in for the store's in-app billing service interface. No store runs here; it only stands
 * for the service behind a bound binder, so BasicPurchaseActivity can hold and release it.
 */
package com.inapp.billing.service;

import android.os.IBinder;

/**
 * The billing service behind a binder.
 */
public final class BillingService {

	private BillingService() {
	}

	/**
	 * Null for a null binder.
	 */
	public static BillingService asInterface(final IBinder binder) {
		// Any non-null binder gives an object with no methods, whereas an AIDL asInterface gives a
		// proxy that calls across that binder.
		return binder == null ? null : new BillingService();
	}
}
