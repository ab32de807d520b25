/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect: one connection once requested, a points balance
 * that starts at zero (only a test may credit earned points), and offer wall, featured app, video
 * and action calls logged under "Tapjoy".
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect
{
	private static TapjoyConnect instance;
	private static int balance;
	private static boolean featuredAppFill;
	private final String appId;

	private TapjoyConnect(Context context, String appId, String secretKey)
	{
		this.appId = appId;
		Log.i("Tapjoy", "connected: " + appId + " from " + context.getPackageName());
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey)
	{
		instance = new TapjoyConnect(context, appId, secretKey);
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	/** Test-only: points a person earned on the offer wall. */
	public static void earnPoints(int points)
	{
		balance += points;
	}

	/** Test-only: whether a featured app is there to show. */
	public static void setFeaturedAppFill(boolean fill)
	{
		featuredAppFill = fill;
	}

	public void initVideoAd(TapjoyVideoNotifier notifier)
	{
		Log.i("Tapjoy", "video ads ready for " + appId);
		notifier.videoReady();
	}

	public void enablePaidAppWithActionID(String actionId)
	{
		Log.i("Tapjoy", "paid app action: " + actionId);
	}

	public void actionComplete(String actionId)
	{
		Log.i("Tapjoy", "action complete: " + actionId);
	}

	/**
	 * Answers at once on the caller's thread, never through getUpdatePointsFailed; the Tapjoy SDK
	 * answers after a server call.
	 */
	public void getTapPoints(TapjoyNotifier notifier)
	{
		notifier.getUpdatePoints("points", balance);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		if (amount > balance)
		{
			notifier.getSpendPointsResponseFailed("balance " + balance + " is below " + amount);
			return;
		}
		balance -= amount;
		Log.i("Tapjoy", "spent " + amount + " points");
		notifier.getSpendPointsResponse("points", balance);
	}

	public void showOffers()
	{
		Log.i("Tapjoy", "offer wall shown");
	}

	public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier)
	{
		if (featuredAppFill)
		{
			notifier.getFeaturedAppResponse(new TapjoyFeaturedAppObject());
		}
		else
		{
			notifier.getFeaturedAppResponseFailed("no featured app");
		}
	}

	public void showFeaturedAppFullScreenAd()
	{
		Log.i("Tapjoy", "featured app shown");
	}
}
