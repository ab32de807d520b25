/*
 * Stand-in for the Mobclix ad SDK's banner view: a plain grey block where the banner would be.
 */
package com.mobclix.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class MobclixAdView extends View
{
	public MobclixAdView(Activity activity, int width, int height)
	{
		super(activity);
		setBackgroundColor(Color.GRAY);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}
}
