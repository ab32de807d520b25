/*
 * Stand-in for the Mobclix ad SDK's full-screen ad callbacks.
 */
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener
{
	String keywords();

	String query();

	void onFinishLoad(MobclixFullScreenAdView view);

	void onFailedLoad(MobclixFullScreenAdView view, int errorCode);

	void onPresentAd(MobclixFullScreenAdView view);

	void onDismissAd(MobclixFullScreenAdView view);
}
