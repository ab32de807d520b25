/*
 * Stand-in for the Flurry analytics SDK's FlurryAgent: one session at a time, AppCircle enabled
 * or not, and events logged under "Flurry" instead of being sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	static String sessionKey;
	static boolean appCircleEnabled;
	private static String catalogIntentName;
	private static final AppCircle appCircle = new AppCircle();

	public static void setCatalogIntentName(String name)
	{
		catalogIntentName = name;
	}

	public static void enableAppCircle()
	{
		appCircleEnabled = true;
	}

	public static void onStartSession(Context context, String apiKey)
	{
		sessionKey = apiKey;
		Log.i("Flurry", "session started: " + apiKey + " catalog intent " + catalogIntentName);
	}

	public static void onEndSession(Context context)
	{
		Log.i("Flurry", "session ended: " + sessionKey);
		sessionKey = null;
	}

	public static void logEvent(String event)
	{
		Log.i("Flurry", "event: " + event);
	}

	public static AppCircle getAppCircle()
	{
		return appCircle;
	}
}
