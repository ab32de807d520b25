/*
 * Checks that an Amazon purchase reaches Unity: the first, unpaid request is reported as
 * onPurchaseFailed, and after payNextPurchase the next one is reported as onPurchaseSuccessful.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.*;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Test;

public class AmazonActivityTest extends UnityTestSupport
{
	@Test
	public void purchaseIsReportedToUnityAndUnpaidFails()
	{
		AmazonActivity activity = launch(AmazonActivity.class).get();
		activity.buyAmazonItem("coins_100", "Store");
		PurchasingManager.payNextPurchase();
		activity.buyAmazonItem("coins_100", "Store");
		assertEquals("[Store.onPurchaseFailed(null), Store.onPurchaseSuccessful(null)]", logged("Unity").toString());
	}
}
