/*
 * Stand-in for the Amazon in-app purchasing observer base class, which games extend.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver
{
	public BasePurchasingObserver(Context context)
	{
	}

	public void onItemDataResponse(ItemDataResponse itemDataResponse)
	{
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
	}
}
