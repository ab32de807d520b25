/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): a plain view that the
 * activity hosts, logging its pause, resume and quit under "UnityPlayer", and UnitySendMessage,
 * which logs what the game's scripts would be sent under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String arg)
	{
		Log.i("Unity", gameObject + "." + method + "(" + arg + ")");
	}

	public void pause()
	{
		Log.i("UnityPlayer", "paused");
	}

	public void resume()
	{
		Log.i("UnityPlayer", "resumed");
	}

	public void quit()
	{
		Log.i("UnityPlayer", "quit");
	}
}
