/*
 * Stand-in for the BrightRoll video ad SDK's callbacks.
 */
package com.brightroll.androidsdk;

import android.app.Activity;

public interface AdDelegate
{
	Activity getAdActivity();

	void adFetched(Ad ad);

	void adFetchFailed(Ad ad);

	void adDismissed(Ad ad);
}
