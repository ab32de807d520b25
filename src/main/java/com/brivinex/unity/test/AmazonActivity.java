/*
 * Starts an Amazon in-app purchase for a SKU and reports the outcome to a Unity object by name.
 * buyAmazonItem builds a new observer for each call, registers it with PurchasingManager, and then
 * starts the request. The observer's purchase callback sends onPurchaseSuccessful or
 * onPurchaseFailed with a null argument, and item data responses are only logged.
 */
package com.brivinex.unity.test;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.unity3d.player.UnityPlayer;

public class AmazonActivity extends CustomUnityActivity {

	public void buyAmazonItem(final String itemSku, final String unityCallbackObjectName) {
		BasePurchasingObserver purchasingObserver = new BasePurchasingObserver(this) {
	        @Override
	        public void onItemDataResponse(final ItemDataResponse itemDataResponse)
	        {
	                super.onItemDataResponse(itemDataResponse);
	                Log.i("edz", "onItemDataResponse: "+itemDataResponse.getItemDataRequestStatus().name());
	                
	        }

	        @Override
	        public void onPurchaseResponse(final PurchaseResponse purchaseResponse)
	        {
	                super.onPurchaseResponse(purchaseResponse);
	                Log.i("edz", "onPurchaseResponse: "+purchaseResponse.getPurchaseRequestStatus().name());
	                // Every status other than SUCCESSFUL takes the failure branch, so Unity
	                // receives exactly one of the two messages per purchase response.
	                if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
		            	 // call onPurchaseSuccessful
		 	           UnityPlayer.UnitySendMessage(unityCallbackObjectName, "onPurchaseSuccessful", null);
	                }else{
	                	// call onPurchaseFailed
		 	           UnityPlayer.UnitySendMessage(unityCallbackObjectName, "onPurchaseFailed", null);
	                }
	        }
    	};
   	// Sets the observer. The observer will be notified of the response when the request is fulfilled.
    	PurchasingManager.registerObserver(purchasingObserver);

    	// The request is issued only after registration, so the response can reach the observer
    	// that holds this call's callback object name.
    	PurchasingManager.initiatePurchaseRequest(itemSku);
    	
		
	}
	
	
}
