/*
 * Checks how CustomUnityActivity signs in to Facebook, posts to the feed and sends app requests,
 * reporting each step to the Unity object named by the caller. The token is kept in the
 * "fbSettingsKey" preferences under "fbatoken", and a later initFacebook reuses it.
 */
package com.brivinex.unity.test;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.facebook.android.Facebook;

import org.junit.Test;

public class FacebookTest extends UnityTestSupport
{
	private static void post(CustomUnityActivity activity, String msg)
	{
		activity.fbPost(msg, "http://img", "Game", "http://game", "caption", "desc", "Social");
		// Posting finishes on the main looper, so the looper is drained before assertions.
		idle();
	}

	@Test
	public void postSignsInWhenNeededAndStoresToken()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initFacebook("app-9");
		post(activity, "High score!");
		// Sign-in brackets the post with pause and resume to Unity. Facebook's first log line is
		// the sign-in and its second is the feed POST.
		assertEquals("[Social.pause(null), Social.resume(null)]", logged("Unity").toString());
		assertTrue(logged("Facebook").get(1).startsWith("POST /me/feed High score!: "));
		assertEquals(GenericActivity.facebook.getAccessToken(), activity.getSharedPreferences("fbSettingsKey", 0).getString("fbatoken", null));
	}

	@Test
	public void storedTokenIsReusedAndDroppedOnOAuthException()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initFacebook("app-9");
		post(activity, "first");
		String token = activity.getSharedPreferences("fbSettingsKey", 0).getString("fbatoken", null);
		activity.initFacebook("app-9");
		post(activity, "second");
		// Still two Unity messages and the same token: the second post reused the stored token
		// without signing in.
		assertEquals(2, logged("Unity").size());
		assertEquals(token, GenericActivity.facebook.getAccessToken());

		SharedPreferences prefs = activity.getSharedPreferences("fbSettingsKey", 0);
		// After the stored token is replaced by one the Graph call rejects with an OAuthException,
		// the third post adds two Unity messages. The stored token becomes the one the Facebook
		// object now holds.
		prefs.edit().putString("fbatoken", "revoked").commit();
		post(activity, "third");
		assertEquals(4, logged("Unity").size());
		assertNotEquals("revoked", prefs.getString("fbatoken", null));
		assertEquals(GenericActivity.facebook.getAccessToken(), prefs.getString("fbatoken", null));
	}

	@Test
	public void appRequestSignsInFirstAndSendsRecipients()
	{
		Facebook.pickFriends("1001", "1002");
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initFacebook("app-9");
		activity.fbRequest("Join me", "Social");
		idle();
		// Sign-in and the dialog each send pause. apprequestsSuccess then lists the picked ids
		// joined by commas, before the final resume.
		assertEquals("[Social.pause(null), Social.pause(null), Social.apprequestsSuccess(1001,1002), Social.resume(null)]", logged("Unity").toString());
	}

	@Test
	public void appRequestWithNoRecipientsFails()
	{
		CustomUnityActivity activity = launch(CustomUnityActivity.class).get();
		activity.initFacebook("app-9");
		activity.fbRequest("Join me", "Social");
		activity.fbRequest("Join me", "Social");
		idle();
		// With no friends picked, the dialog cancels, which is reported as apprequestsFailed. The
		// second request, already signed in, sends one pause and then fails, with no resume.
		assertEquals("[Social.pause(null), Social.pause(null), Social.apprequestsFailed(null), Social.resume(null), Social.pause(null), Social.apprequestsFailed(null)]", logged("Unity").toString());
	}
}
