/*
 * Stand-in for the BrightRoll video ad SDK's Ad: fetch answers the delegate (fetched only once a
 * test gives the network fill), the endpoint comes from host and placement id, and showing the ad
 * logs it under "BrightRoll" and ends, as the person closes it, with adDismissed.
 */
package com.brightroll.androidsdk;

import android.util.Log;

public class Ad
{
	private static boolean fill;
	private AdDelegate delegate;
	private String host;
	private int sitePlacementId;

	/** Test-only: whether the ad network has a video ad to give. */
	public static void setFill(boolean hasFill)
	{
		fill = hasFill;
	}

	public void setDelegate(AdDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setSitePlacementId(int sitePlacementId)
	{
		this.sitePlacementId = sitePlacementId;
	}

	public String getEndpointUrl()
	{
		return "https://" + host + "/placements/" + sitePlacementId;
	}

	public void fetch()
	{
		if (fill) delegate.adFetched(this);
		else delegate.adFetchFailed(this);
	}

	public void show()
	{
		Log.i("BrightRoll", "ad shown over " + delegate.getAdActivity().getLocalClassName() + ": " + getEndpointUrl());
		delegate.adDismissed(this);
	}
}
