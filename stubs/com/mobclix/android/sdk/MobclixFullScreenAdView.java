/*
 * Stand-in for the Mobclix ad SDK's full-screen ad: a request loads an ad when the network has
 * fill (none until a test gives it), a display shows it under "Mobclix", uses it up and, as the
 * person closes it, dismisses it.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobclixFullScreenAdView
{
	private static boolean fill;
	private MobclixFullScreenAdViewListener listener;
	private boolean loaded;

	public MobclixFullScreenAdView(Activity activity)
	{
	}

	/** Test-only: whether the ad network has a full-screen ad to give. */
	public static void setFill(boolean hasFill)
	{
		fill = hasFill;
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Never calls onFinishLoad or onFailedLoad, unlike the Mobclix SDK.
	 */
	public void requestAd()
	{
		loaded = fill;
		Log.i("Mobclix", loaded ? "full-screen ad loaded" : "no full-screen ad");
	}

	public boolean hasAd()
	{
		return loaded;
	}

	public void displayRequestedAd()
	{
		if (!loaded) return;
		loaded = false;
		Log.i("Mobclix", "full-screen ad shown");
		if (listener != null)
		{
			listener.onPresentAd(this);
			listener.onDismissAd(this);
		}
	}
}
