/*
 * Gives each test class an activity started as Android would start it, plus readers for what the
 * SDK classes logged and for the dialog on screen. Before each test, AsyncTask work is set to run
 * inline, and the non-final static fields of the listed classes go back to false, 0 or null. The
 * helpers launch an activity, drain the main looper, read log messages by tag, and click a dialog
 * button and then drain the looper.
 */
package com.brivinex.unity.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.brightroll.androidsdk.Ad;
import com.facebook.android.Facebook;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the activities as Android does and reads what Unity, the stand-ins and dialogs show. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestSupport
{
	/** The stand-ins and the activity keep static state, which outlives a test in Robolectric. */
	@Before
	public void resetStaticState() throws Exception
	{
		// Tasks passed to AsyncTask's executor run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Class<?> c : new Class<?>[] { CustomUnityActivity.class, GenericActivity.class, TapjoyConnect.class, FlurryAgent.class, AppCircle.class, MobclixFullScreenAdView.class, Ad.class, Facebook.class, PurchasingManager.class })
		{
			for (Field f : c.getDeclaredFields())
			{
				// Final statics are skipped, so Facebook's set of issued tokens keeps its entries
				// from one test to the next.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				{
					f.setAccessible(true);
					f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
				}
			}
		}
	}

	static <T extends CustomUnityActivity> ActivityController<T> launch(Class<T> activityClass)
	{
		// setup runs create, start, resume and making the activity visible.
		return Robolectric.buildActivity(activityClass).setup();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the stand-ins logged under tag, in order. */
	static List<String> logged(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	/** The dialog shown last, or null. */
	static AlertDialog dialog()
	{
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dismissed dialog remains the latest one, so it counts as null unless it is still
		// showing. Tests rely on this to assert that no prompt appeared.
		return d != null && d.isShowing() ? d : null;
	}

	static void click(int button)
	{
		// Needs a showing dialog. idle lets any handlers posted by the click run before the test
		// asserts.
		dialog().getButton(button).performClick();
		idle();
	}
}
