/*
 * Stand-in for the Tapjoy SDK's callback for a featured app fetch.
 */
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier
{
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApp);

	void getFeaturedAppResponseFailed(String error);
}
