/*
 * Stand-in for the Amazon Appstore's in-app purchasing service: answers the registered observer,
 * and a purchase stays unpaid (FAILED) unless a test has a person pay for it.
 */
package com.amazon.inapp.purchasing;

import android.util.Log;

import java.util.UUID;

public class PurchasingManager
{
	private static BasePurchasingObserver observer;
	private static boolean paid;

	/** Test-only: a person pays for the next purchase. */
	public static void payNextPurchase()
	{
		paid = true;
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
	}

	public static String initiatePurchaseRequest(String sku)
	{
		String requestId = UUID.randomUUID().toString();
		// The observer is answered before the request id returns, unlike Amazon's asynchronous
		// service.
		PurchaseResponse.PurchaseRequestStatus status = paid ? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL : PurchaseResponse.PurchaseRequestStatus.FAILED;
		paid = false;
		Log.i("Amazon", "purchase " + requestId + " of " + sku + ": " + status);
		observer.onPurchaseResponse(new PurchaseResponse(status));
		return requestId;
	}
}
