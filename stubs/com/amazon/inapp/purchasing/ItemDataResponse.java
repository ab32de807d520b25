/*
 * Stand-in for the Amazon in-app purchasing service's answer to an item data request, which the
 * project never makes.
 */
package com.amazon.inapp.purchasing;

public class ItemDataResponse
{
	public enum ItemDataRequestStatus
	{
		SUCCESSFUL, FAILED
	}

	private ItemDataRequestStatus status;

	public ItemDataRequestStatus getItemDataRequestStatus()
	{
		return status;
	}
}
