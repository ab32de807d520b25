/*
 * Checks the full-screen ads, Tapjoy offers and exit prompt of CustomUnityActivity. Each test
 * turns on ad fill through each SDK's static switch and then reads the log lines those classes
 * write. adsShown collects, in log order, every line containing "shown". Points earned in Tapjoy
 * reach Unity when the activity resumes, so the tests call pause and then resume on the controller
 * to bring the player back.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import com.brightroll.androidsdk.Ad;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsAndOffersTest extends UnityTestSupport
{
	/** Which networks showed an ad, in order. */
	private static List<String> adsShown()
	{
		List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			// Tapjoy logs several kinds of "shown" (offer wall, featured app), so its whole
			// message is kept to tell them apart. For any other network, its tag is enough to name
			// the ad.
			if (item.msg.contains("shown")) shown.add(item.tag.equals("Tapjoy") ? item.msg : item.tag);
		}
		return shown;
	}

	@Test
	public void fullScreenAdsAlternateBetweenMobclixAndBrightRoll()
	{
		// With both networks filled, successive calls alternate between them, starting with
		// Mobclix.
		MobclixFullScreenAdView.setFill(true);
		Ad.setFill(true);
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initBrightRoll("4242");
		activity.displayFullScreenAd();
		activity.displayFullScreenAd();
		activity.displayFullScreenAd();
		assertEquals("[Mobclix, BrightRoll, Mobclix]", adsShown().toString());
		// BrightRoll's line ends with the endpoint Ad builds from its host and the placement id
		// passed to initBrightRoll, here 4242.
		assertTrue(logged("BrightRoll").get(0).endsWith("mobile.btrll.com/placements/4242"));
		// Returns true: Mobclix still reports a full-screen ad after the three alternating calls.
		assertTrue(activity.displayMobclixFullscreenAd());
	}

	@Test
	public void fullScreenAdFallsBackAndMobclixRequestsAgainWhenEmpty()
	{
		Ad.setFill(true);
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initBrightRoll("4242");
		// Without Mobclix fill, this call falls back to BrightRoll. displayMobclixFullscreenAd
		// then reports false, and Mobclix has logged three lines in all.
		activity.displayFullScreenAd();
		assertEquals("[BrightRoll]", adsShown().toString());
		assertFalse(activity.displayMobclixFullscreenAd());
		assertEquals(3, logged("Mobclix").size());
	}

	@Test
	public void tapjoyConnectsOnceAndReportsActions()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initTapConnect("app-1", "secret");
		// The second connect is ignored: only app-1 appears in the expected Tapjoy log.
		activity.initTapConnect("app-2", "secret");
		activity.paidVersionStarted();
		activity.finishedTapjoyAction("level-done");
		assertEquals("[connected: app-1 from com.brivinex.unity.test, video ads ready for app-1, paid app action: 00000000-0000-0000-0000-000000000000, action complete: level-done]",
				logged("Tapjoy").toString());
	}

	private static void promptForCoins(CustomUnityActivity activity, boolean canBuy)
	{
		activity.initTapConnect("app-1", "secret");
		// The last argument decides whether a Buy button is offered besides Free.
		activity.showTapjoyPrompt("Shop", "Coins", "Get coins?", "coins won", "no coins", canBuy);
	}

	@Test
	public void tapjoyPromptOffersFreePointsAndBuy()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		CustomUnityActivity activity = controller.get();
		promptForCoins(activity, true);
		// Buy is the neutral button. Clicking it sends doPrime31IAP to the Unity object named
		// first, Shop.
		assertEquals("Buy", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		click(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("[Shop.doPrime31IAP(null)]", logged("Unity").toString());

		promptForCoins(activity, false);
		assertEquals("Free", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Free opens the offer wall. Points earned there are fetched on resume, sent to Unity as
		// onGotTapPoints, then spent. The success dialog shows the count followed by the success
		// text: 5 and " coins won".
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(logged("Tapjoy").contains("offer wall shown"));
		TapjoyConnect.earnPoints(5);
		controller.pause().resume();
		assertEquals("[Shop.doPrime31IAP(null), Shop.onGotTapPoints(5)]", logged("Unity").toString());
		assertTrue(logged("Tapjoy").contains("spent 5 points"));
		assertEquals("5 coins won", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void tapjoyZeroPointsShowFailTextOnceAndOnDemandFetchShowsNoDialog()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		CustomUnityActivity activity = controller.get();
		promptForCoins(activity, false);
		// Without canBuy, the neutral button is hidden.
		assertEquals(Button.GONE, dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		click(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		// Zero points gives a message of a space followed by the fail text. Dismissing it and
		// resuming again shows no dialog, so the fail text appears only once.
		assertEquals(" no coins", shadowOf(dialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		controller.pause().resume();
		assertNull(dialog());

		TapjoyConnect.earnPoints(3);
		// Calling getTapPoints directly reports the points to the named Unity object but shows no
		// dialog.
		activity.getTapPoints("Wallet");
		assertEquals("[Wallet.onGotTapPoints(3)]", logged("Unity").toString());
		assertNull(dialog());
	}

	@Test
	public void exitPromptFinishesOnYesOnly()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.exitGame("Quit?", "Leave the game?");
		// No keeps the game running. Yes finishes it when no ad can be shown.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.exitGame("Quit?", "Leave the game?");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitTriesBrightRollThenMobclixThenTapjoyAndFinishesOnReturn()
	{
		ActivityController<CustomUnityActivity> controller = launch(CustomUnityActivity.class);
		CustomUnityActivity activity = controller.get();
		// Each yes shows the first network that has an ad, in the order BrightRoll, Mobclix,
		// Tapjoy's featured app, and otherwise the offer wall. Fill is added from the last of
		// these to the first, so each exit reaches one network higher.
		activity.initTapConnect("app-1", "secret");
		confirmExit(activity);
		TapjoyConnect.setFeaturedAppFill(true);
		confirmExit(activity);
		MobclixFullScreenAdView.setFill(true);
		activity.displayMobclixFullscreenAd();
		confirmExit(activity);
		Ad.setFill(true);
		activity.initBrightRoll("4242");
		confirmExit(activity);
		assertEquals("[offer wall shown, featured app shown, Mobclix, BrightRoll]", adsShown().toString());
		// The game stays open while the ad is up; resuming after it finishes the activity.
		assertFalse(activity.isFinishing());
		controller.pause().resume();
		assertTrue(activity.isFinishing());
	}

	private static void confirmExit(CustomUnityActivity activity)
	{
		activity.exitGame("Quit?", "Leave the game?");
		click(AlertDialog.BUTTON_POSITIVE);
	}
}
