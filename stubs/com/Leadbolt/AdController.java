/*
 * Stand-in for the LeadBolt ad SDK's AdController: keeps its section and logs, under "LeadBolt",
 * the app icon and the notification it would set up.
 */
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController
{
	private final String sectionId;

	public AdController(Context context, String sectionId)
	{
		this.sectionId = sectionId;
	}

	public void loadIcon()
	{
		Log.i("LeadBolt", "icon loaded for section " + sectionId);
	}

	public void loadNotification()
	{
		Log.i("LeadBolt", "notification armed for section " + sectionId);
	}
}
