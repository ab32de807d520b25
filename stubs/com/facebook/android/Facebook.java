/*
 * Stand-in for the Facebook Android SDK's Facebook object and Facebook's sign-in and Graph servers:
 * authorize issues a new token, which the Graph stand-in then accepts; a request with a token it
 * never issued answers an OAuthException body, else the new object's id; the app request dialog
 * answers with the friends a person picked (only a test picks them; none cancels the dialog).
 * What would be sent is logged under "Facebook".
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final Set<String> issuedTokens = new HashSet<String>();
	private static String[] pickedFriends;
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	/** Test-only: the friends a person picks in the next app request dialogs. */
	public static void pickFriends(String... friendIds)
	{
		pickedFriends = friendIds;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	/** 0 means the token does not expire. */
	public void setAccessExpires(long time)
	{
		accessExpires = time;
	}

	public boolean isSessionValid()
	{
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * This completes at once with a new token, unlike the Facebook SDK, which answers the listener
	 * only after the person signs in.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener)
	{
		accessToken = UUID.randomUUID().toString();
		accessExpires = 0;
		issuedTokens.add(accessToken);
		Log.i("Facebook", "signed in to app " + appId + " with " + String.join(",", permissions));
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		Log.i("Facebook", "activity result " + requestCode + " " + resultCode);
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException
	{
		if (!issuedTokens.contains(accessToken))
		{
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid OAuth access token.\"}}";
		}
		String id = UUID.randomUUID().toString();
		Log.i("Facebook", httpMethod + " " + graphPath + " " + params.getString("message") + ": " + id);
		return "{\"id\":\"" + id + "\"}";
	}

	public void dialog(Context context, String action, Bundle params, DialogListener listener)
	{
		if (!issuedTokens.contains(accessToken))
		{
			listener.onFacebookError(new FacebookError("Invalid OAuth access token.", "OAuthException"));
			return;
		}
		Log.i("Facebook", action + " dialog: " + params.getString("message"));
		if (pickedFriends == null)
		{
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		for (int i = 0; i < pickedFriends.length; i++)
		{
			values.putString("to[" + i + "]", pickedFriends[i]);
		}
		listener.onComplete(values);
	}
}
