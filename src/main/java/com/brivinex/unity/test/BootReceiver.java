/*
 * On any broadcast it receives, it logs and then sets up the LeadBolt notification with the
 * receiver's context, without inspecting the intent.
 */
package com.brivinex.unity.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context ctx, Intent intent)
	{
        Log.i("edz", "BootReceiver - initLeadBoltNotification");
        CustomUnityActivity.initLeadBoltNotification(ctx);
	}
}
