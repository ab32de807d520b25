/*
 * Checks the analytics sessions and prompts driven by CustomUnityActivity: page tracking set up by
 * the one-argument initFlurry, Flurry sessions that follow start and stop, ids of "0" that switch
 * Flurry off, score logging with forced offers, and the rate prompt's counting and answers. Each
 * test reads tagged log lines or the dialog left showing.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.flurry.android.AppCircle;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AnalyticsAndPromptsTest extends UnityTestSupport
{
	@Test
	public void googleAnalyticsTracksPageViewsAfterInitUntilDestroy()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		// This event is logged before init, so it is dropped; the expected list holds only level1.
		controller.get().logFlurryEvent("menu");
		controller.get().initFlurry("UA-7");
		controller.get().logFlurryEvent("level1");
		// Destroying the activity stops the session, so "session stopped" is the last entry.
		controller.pause().stop().destroy();
		assertEquals("[session started: UA-7 dispatching every 20 s, page view level1 for UA-7, session stopped: UA-7]", logged("GoogleAnalytics").toString());
	}

	@Test
	public void flurrySessionFollowsStartAndStop()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		controller.get().initFlurry("catalogIntent", "flurry-key");
		// Stop ends the session and start opens a new one, giving started, ended, started.
		controller.pause().stop().start();
		assertEquals("[session started: flurry-key catalog intent catalogIntent, session ended: flurry-key, session started: flurry-key catalog intent catalogIntent]", logged("Flurry").toString());
	}

	@Test
	public void flurryIdOfZeroStartsAndEndsNoSession()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		// A Flurry id of "0" here, and a key of "0" below, each leave no session, so neither stop
		// nor start logs anything.
		controller.get().initFlurry("0", "flurry-key");
		controller.pause().stop().start();
		controller.get().initFlurry("catalogIntent", "0");
		controller.stop();
		assertTrue(logged("Flurry").isEmpty());
	}

	@Test
	public void scoreLogsLevelAndForcedOfferOpensCatalogOrTapjoy()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initFlurry("catalogIntent", "flurry-key");
		activity.initTapConnect("app-1", "secret");
		TapjoyConnect.setFeaturedAppFill(true);
		// An unforced score only logs the level. A forced one with AppCircle unfilled shows
		// Tapjoy's featured app. Once AppCircle has fill and the session is started, a forced
		// score opens the catalog with the hook kpSetScore instead.
		activity.kpSetScore(2, 7, false);
		activity.kpSetScore(2, 8, true);
		AppCircle.setFill(true);
		activity.kpSetScore(3, 1, true);
		assertEquals("[session started: flurry-key catalog intent catalogIntent, event: kpSetScore Level: 7, event: kpSetScore Level: 8, event: kpSetScore Level: 1, catalog opened: kpSetScore]", logged("Flurry").toString());
		// Exactly one featured app is shown, from the forced level-8 score; the level-1 score went
		// to the catalog.
		assertEquals(1, logged("Tapjoy").stream().filter(m -> m.equals("featured app shown")).count());
	}

	private static void askToRate(CustomUnityActivity activity)
	{
		activity.askUserToRate("market://details?id=com.brivinex.unity.test", "Rate us", "Enjoying it?", "Later", "Never");
	}

	@Test
	public void rateAsksAfterThreeCallsAndYesOpensMarketOnce()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		// The first three calls are only counted; the fourth shows the dialog.
		for (int i = 0; i < 3; i++) askToRate(activity);
		assertNull(dialog());
		askToRate(activity);
		click(AlertDialog.BUTTON_POSITIVE);
		// Yes starts an ACTION_VIEW intent on the market URI that was passed in. After that, no
		// further calls show a dialog.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.brivinex.unity.test", market.getDataString());
		askToRate(activity);
		assertNull(dialog());
	}

	@Test
	public void rateLaterAsksAgainAndDontAskStops()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		for (int i = 0; i < 4; i++) askToRate(activity);
		// Later (the neutral button) logs RateLater and lets the very next call ask again. Never
		// (the negative button) logs RateNever and stops later prompts.
		click(AlertDialog.BUTTON_NEUTRAL);
		askToRate(activity);
		click(AlertDialog.BUTTON_NEGATIVE);
		askToRate(activity);
		assertNull(dialog());
		assertEquals("[event: RateLater, event: RateNever]", logged("Flurry").toString());
	}
}
