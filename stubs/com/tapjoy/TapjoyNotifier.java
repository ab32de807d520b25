/*
 * Stand-in for the Tapjoy SDK's callback for a points balance fetch.
 */
package com.tapjoy;

public interface TapjoyNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
