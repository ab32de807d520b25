/*
 * Stand-in for the Facebook Android SDK's error from the Graph servers, with its error type.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	private final String errorType;

	public FacebookError(String message, String errorType)
	{
		super(message);
		this.errorType = errorType;
	}

	public String getErrorType()
	{
		return errorType;
	}
}
