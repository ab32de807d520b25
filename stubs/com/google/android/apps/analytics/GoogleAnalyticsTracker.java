/*
 * Stand-in for the Google Analytics for Android tracker: one tracker, a session per account, and
 * page views logged under "GoogleAnalytics" instead of being dispatched.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance()
	{
		return instance;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context)
	{
		this.accountId = accountId;
		Log.i("GoogleAnalytics", "session started: " + accountId + " dispatching every " + dispatchPeriod + " s");
	}

	public void trackPageView(String page)
	{
		Log.i("GoogleAnalytics", "page view " + page + " for " + accountId);
	}

	public void stopSession()
	{
		Log.i("GoogleAnalytics", "session stopped: " + accountId);
		accountId = null;
	}
}
