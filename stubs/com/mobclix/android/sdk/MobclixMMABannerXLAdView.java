/*
 * Stand-in for the Mobclix ad SDK's 300x50 banner view.
 */
package com.mobclix.android.sdk;

import android.app.Activity;

public class MobclixMMABannerXLAdView extends MobclixAdView
{
	public MobclixMMABannerXLAdView(Activity activity)
	{
		super(activity, 300, 50);
	}
}
