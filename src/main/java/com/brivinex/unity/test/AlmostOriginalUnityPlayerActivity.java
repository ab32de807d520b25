package com.brivinex.unity.test;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

/**
 * Unity's player activity, with the player's view inside a RelativeLayout so that ad banners and
 * overlays can be laid over the game.
 */
public class AlmostOriginalUnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;
	protected RelativeLayout rLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		rLayout = new RelativeLayout(this);
		// Later children of a RelativeLayout draw on top, so the player must stay first and
		// banners and overlays go after it.
		rLayout.addView(mUnityPlayer);
		setContentView(rLayout);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onDestroy()
	{
		mUnityPlayer.quit();
		super.onDestroy();
	}

	/**
	 * The application's meta-data value as text; numeric values arrive as Integer.
	 */
	public String getMetaData(String name)
	{
		try
		{
			// The running app's own package; should the lookup fail, the caller gets an unchecked
			// IllegalStateException.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData.get(name);
			// A missing name gives null rather than the text "null"; an integer value such as 3
			// gives "3".
			return value == null ? null : value.toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
