/*
 * Checks what launching CustomUnityActivity builds: rLayout as the content view, holding the Unity
 * player and then a hidden Mobclix banner placed by the adPosition meta-data, plus the LeadBolt
 * notification and icon. It also checks that a boot broadcast re-arms only the notification, that
 * toggleAd flips the banner's visibility, and that displayText adds a CanvasHelper view scaled to
 * the screen width.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class LaunchTest extends UnityTestSupport
{
	@Test
	public void launchHostsPlayerAndHiddenBannerAndArmsLeadBolt()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		// android.R.id.content is the frame that setContentView fills, so its first child is the
		// layout passed to it.
		assertSame(activity.rLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(activity.rLayout.getChildAt(0) instanceof UnityPlayer);
		View banner = activity.rLayout.getChildAt(1);
		assertTrue(banner instanceof MobclixAdView);
		assertEquals(View.GONE, banner.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// RelativeLayout stores a set rule as -1 (TRUE) and an unset one as 0.
		assertEquals(-1, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(-1, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals("[no full-screen ad]", logged("Mobclix").toString());
		assertEquals("[notification armed for section 185080847, icon loaded for section 335937461]", logged("LeadBolt").toString());
	}

	@Test
	public void adPositionPlacesTheBannerOrNone()
	{
		// Meta-data is written before launch because the activity reads adPosition while being
		// created. "3" puts the banner top-right, and "0" adds no banner, leaving only the player.
		setAdPosition("3");
		int[] rules = ((RelativeLayout.LayoutParams) launch(CustomUnityActivity.class).get().rLayout.getChildAt(1).getLayoutParams()).getRules();
		assertEquals(-1, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(-1, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		setAdPosition("0");
		assertEquals(1, launch(CustomUnityActivity.class).get().rLayout.getChildCount());
	}

	@Test
	public void bootRearmsLeadBoltNotification()
	{
		// Idling delivers the BOOT_COMPLETED broadcast. Only the notification is logged, not the
		// icon.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals("[notification armed for section 185080847]", logged("LeadBolt").toString());
	}

	@Test
	public void toggleAdShowsAndHidesBanner()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.toggleAd(true);
		assertEquals(View.VISIBLE, activity.rLayout.getChildAt(1).getVisibility());
		activity.toggleAd(false);
		assertEquals(View.GONE, activity.rLayout.getChildAt(1).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void displayTextScalesToScreenDrawsWhiteOverBlackAndUnDisplayTextHides()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		// displayText's sizes are given for an 800-wide screen, and mult scales them to the
		// display. For example, a 480-wide display gives 0.6, so left 100 becomes 60, bottom 20
		// becomes 12 and scale 2 becomes 1.2.
		float mult = activity.getWindowManager().getDefaultDisplay().getWidth() / 800.0f;
		activity.displayText("  Level 2 ", 100, 10, 200, 20, 2f);
		// Index 2, after the player and the banner, is the text view.
		CanvasHelper text = (CanvasHelper) activity.rLayout.getChildAt(2);
		// Leading and trailing spaces are trimmed from the text.
		assertEquals("Level 2", text.mText);
		assertEquals((int) (100 * mult), text.left);
		// bottom comes from the fourth number passed, 20, and not from the second.
		assertEquals((int) (20 * mult), text.bottom);
		assertEquals(2f * mult, text.textScale, 0.001f);
		assertEquals(View.VISIBLE, text.getVisibility());
		Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		text.draw(new Canvas(bitmap));
		boolean white = false, black = false;
		// In NATIVE graphics mode, draw renders real pixels. The scan needs at least one pure
		// white pixel and one opaque pixel with red under 20.
		for (int x = 0; x < 400; x++)
		{
			for (int y = 0; y < 100; y++)
			{
				int pixel = bitmap.getPixel(x, y);
				white |= pixel == Color.WHITE;
				black |= Color.alpha(pixel) == 255 && Color.red(pixel) < 20;
			}
		}
		assertTrue(white && black);
		activity.unDisplayText();
		assertEquals(View.GONE, text.getVisibility());
	}

	private static void setAdPosition(String position)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("adPosition", position);
	}
}
