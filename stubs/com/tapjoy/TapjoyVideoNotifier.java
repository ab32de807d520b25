/*
 * Stand-in for the Tapjoy SDK's callback for video ads.
 */
package com.tapjoy;

public interface TapjoyVideoNotifier
{
	void videoReady();

	void videoError(int statusCode);

	void videoComplete();
}
