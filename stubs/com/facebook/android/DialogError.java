/*
 * Stand-in for the Facebook Android SDK's error from a dialog that could not load.
 */
package com.facebook.android;

public class DialogError extends Exception
{
}
