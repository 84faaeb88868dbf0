/*
 * Stand-in for the store's in-app billing service interface. No store runs here; it only wraps the
 * binder that a bound service hands over, so BasicPurchaseActivity can hold and release it.
 */
package com.inapp.billing.service;

import android.os.IBinder;

/**
 * The billing service behind a binder.
 */
public final class BillingService {

	private final IBinder binder;

	private BillingService(final IBinder binder) {
		this.binder = binder;
	}

	/**
	 * Null for a null binder.
	 */
	public static BillingService asInterface(final IBinder binder) {
		return binder == null ? null : new BillingService(binder);
	}
}
