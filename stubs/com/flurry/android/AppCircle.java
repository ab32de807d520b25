/*
 * Stand-in for Flurry's AppCircle offers: it has ads only in a started session with AppCircle
 * enabled and once a test has given it fill; opening the catalog is logged under "Flurry".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class AppCircle
{
	private static boolean fill;

	/** Test-only: whether the offer network has ads to show. */
	public static void setFill(boolean hasFill)
	{
		fill = hasFill;
	}

	public boolean hasAds()
	{
		return fill && FlurryAgent.appCircleEnabled && FlurryAgent.sessionKey != null;
	}

	public void openCatalog(Context context, String hook)
	{
		Log.i("Flurry", "catalog opened: " + hook);
	}
}
