/*
 * Lazily created singleton that relays in-app purchase results to registered listeners. purchase
 * asks the Iap library for the item against the shared game activity, then tells each listener a
 * transaction started. completeTransaction and failedTransaction are called from outside when the
 * result arrives. Each posts an "IAP_LOAD_STOP" notification carrying true or false, then reports
 * success with the item id, or failure, to each listener. purgeSharedManager empties and drops the
 * listener list before discarding the instance, so the next sharedManager call builds a fresh one.
 */
package com.google.Object.Manager;

import android.util.Log;

import com.google.HelloKittysGarden.GameActivity;
import com.google.HelloKittysGarden.NotificationCenter;

import java.util.ArrayList;

import muneris.android.iap.Iap;

// No need to do any init here
public class IAPManager {
	// Delegate Interface
	public static String TEST_ITEM_ID = "testpurchased";		// Default is a test in-app item
	public static interface IAPManagerDelegate {
		public void IAPManagerStartTransaction();
		public void IAPManagerSucceed(Object sender, String succeedItem);
		public void IAPManagerFailed(Object sender);
	}
	
	// Static Methods
	static IAPManager mInstance = null;
	public static IAPManager sharedManager() {
		if (mInstance == null) {
			mInstance = new IAPManager();
		}
		return mInstance;
	}	
	public static void purgeSharedManager() {
		if (mInstance != null) {
			mInstance.release();
			mInstance = null;
		}
	}
	private void release() {
		if (delegateList != null) {
			delegateList.clear();
			delegateList = null;
		}
	}

	// Members
	ArrayList <IAPManagerDelegate> delegateList = new ArrayList <IAPManagerDelegate>();
	
	// Methods
	public void addDelegate(IAPManagerDelegate delegate) {
		// Duplicates are ignored, so a listener registered twice is still called once per event.
		if (!delegateList.contains(delegate)) {
			delegateList.add(delegate);
		}
	}
	public void removeDelegate(IAPManagerDelegate delegate) {
		delegateList.remove(delegate);
	}

	public void purchase(String itemID) {
		Iap.requestPurchase(itemID, GameActivity.sharedActivity());	
		for (IAPManagerDelegate delegate : delegateList) {
			delegate.IAPManagerStartTransaction();
		}		
	}
	
	public void completeTransaction(String itemID) {
		Log.d("DBG", "IAP request success");
		NotificationCenter.defaultCenter().postNotificationName("IAP_LOAD_STOP", true);
		for (IAPManagerDelegate delegate : delegateList) {
			delegate.IAPManagerSucceed(this, itemID);
		}
	}	
	
	public void failedTransaction() {
		Log.d("DBG", "IAP request fail");
		NotificationCenter.defaultCenter().postNotificationName("IAP_LOAD_STOP", false);
		for (IAPManagerDelegate delegate : delegateList) {
			delegate.IAPManagerFailed(this);
		}		
	}
	
	public String debugIAPItemString = "";
}
