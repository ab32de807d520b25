/*
 * An activity that links a Unity game to ad, offer-wall, analytics and rating services. Its public
 * methods are the entry points, and results go back to Unity through UnitySendMessage using a
 * stored callback object name. Dialogs are built on the calling thread and shown through
 * runOnUiThread. Opening the Tapjoy offer wall sets shouldGetTapPoints, so the next onResume
 * fetches points and showTapjoyGotPoints shows one result dialog and clears the flag. The static
 * shouldExit flag, set when the user confirms exit, makes each later onResume finish the activity.
 */
package com.brivinex.unity.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.Leadbolt.AdController;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.unity3d.player.UnityPlayer;

public class CustomUnityActivity extends GenericActivity
{
	private GoogleAnalyticsTracker tracker;
	/**
	 * This flag is set by showTapCatalog and cleared only after a points dialog is posted. It
	 * controls both the fetch in onResume and whether showTapjoyGotPoints shows anything.
	 */
	private boolean shouldGetTapPoints;
	/**
	 * successText and failText are stored by showTapjoyPrompt. The callback name is stored by that
	 * method or by getTapPoints(String).
	 */
	private String successText, failText, unityCallbackObjectName;
	private String flurryAdId, flurryId;
	/**
	 * It is static and set only by the exit confirmation, so once true, every onResume of this
	 * class finishes the activity.
	 */
	private static boolean shouldExit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		// lead bolt app icon & icon on notification panel
		initLeadBoltNotification(getApplicationContext());	
		AdController myController =  new AdController(getApplicationContext(),"335937461");
		myController.loadIcon();
	}

	/**
	 * Static so it can run with any Context; BootReceiver calls it at broadcast time without an
	 * activity instance.
	 */
	public static void initLeadBoltNotification(Context ctx)
	{
	    	Log.i("edz", "initLeadBoltNotification");     
	    	AdController mAdController = new AdController(ctx,"185080847");
	    	mAdController.loadNotification();
    	}
	
	
	/**
	 * 
	 * Google Analytics Tracking
	 * 
	 */
	public void initFlurry(String trackerId)
	{
		// Despite the name, this one-argument overload starts a Google Analytics session. The
		// two-argument overload is the one that configures Flurry.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(trackerId, 20, this);
	}
	
	public void logFlurryEvent(String pageName)
	{
		// Page views are dropped until initFlurry(String) has created the tracker.
		if(tracker!=null) tracker.trackPageView(pageName);
	}

	public void paidVersionStarted()
	{
		String actionId = this.getMetaData("PAID_INSTALL_ACTION_ID");
		Log.i("edz", "paidVersionStarted ");
		TapjoyConnect.getTapjoyConnectInstance().enablePaidAppWithActionID(actionId);
	}


	@Override
	public void onStart()
	{
	    Log.i("edz", "onStart");     
		super.onStart();
		// In onStart the ids are null until initFlurry(String, String) runs, so the start is
		// skipped then.
		startFlurrySession();
	}

	public void doKiip(String values)
	{
	}
	
	private void startFlurrySession()
	{
		// "0".equals(null) is false, so a null flurryId passes the first test and is caught by the
		// third. Setting either id to "0" turns Flurry off.
		if(!"0".equals(flurryId) && !"0".equals(flurryAdId) && flurryId!=null)
		{
			Log.i("edz", "startFlurrySession ");   
	    	FlurryAgent.setCatalogIntentName(flurryAdId);
			FlurryAgent.enableAppCircle();
			FlurryAgent.onStartSession(this, flurryId);
		}
	}

	@Override
	public void onStop()
	{
	    Log.i("edz", "onStop");     
		super.onStop();
		// The same condition as startFlurrySession, so a session is ended only where one could
		// have been started.
		if(!"0".equals(flurryId) && !"0".equals(flurryAdId) && flurryId!=null) FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy()
	{
	    Log.i("edz", "onDestroy");     
        if (tracker != null) tracker.stopSession();
        super.onDestroy();
	}


	/**
	 * 
	 * Exit Prompt
	 * 
	 */
	public void exitGame(final String exitTitle, final String exitText)
	{
		OnClickListener exitClickListener = new Dialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			    Log.i("edz", "exitGame");     
				// The flag is set before any ad opens, so returning from the ad's screen triggers
				// finish() in onResume.
				shouldExit = true;
				// The BrightRoll ad is always attempted first; Mobclix is tried only if it shows
				// nothing.
				if (!showBrightRollAd() && !displayMobclixFullscreenAd())
				{
					// showTapFeaturedAd returns true whenever a Tapjoy instance exists, so here
					// finish() runs immediately only if Tapjoy was never connected.
					if (!showTapFeaturedAd()) finish();
				}
			}
		};

		OnClickListener cancelClickListener = new Dialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		};

		final AlertDialog.Builder b = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_more)
			.setTitle(exitTitle)
			.setMessage(exitText)
			.setPositiveButton(android.R.string.yes, exitClickListener)
			.setNegativeButton(android.R.string.no, cancelClickListener);

		// The Thread is used only as a Runnable for runOnUiThread and is never started.
		runOnUiThread(new Thread()
		{
			public void run()
			{
				b.show();
			}
		});
	}



	/**
	 * 
	 * Tapjoy 
	 * 
	 */
	public void finishedTapjoyAction(String actionId)
	{
		Log.i("edz", "finishedTapjoyAction ");   
		TapjoyConnect.getTapjoyConnectInstance().actionComplete(actionId);
		Log.i("edz", "finishedTapjoyAction done ");   
	}

	public void kpReward(String values)
	{
		Log.i("edz", "kpReward "+values);
	}

	/**
	 * Logs the level under the "Level" label.
	 */
	public void kpSetScore(int world, int level, boolean forceOffer)
	{
		Log.i("edz", "kpSetScore "+level);
		FlurryAgent.logEvent("kpSetScore Level: " + level);
		// With forceOffer set, the Flurry catalog is tried first, and the Tapjoy featured ad is
		// shown only when AppCircle has no ads.
		if (forceOffer)
		{
			if (!showFlurryOffers("kpSetScore"))
			{
				showTapFeaturedAd();
			}
		}
	}

	public void initFlurry(String flurryAdId, String appId)
	{
		this.flurryAdId = flurryAdId;
		this.flurryId = appId;
		// The session is started here as well because onStart may already have run while the ids
		// were still null.
		startFlurrySession();
	}


	public void initTapConnect(String appId, String secretKey)
	{
		// Only the first call connects; later calls with other ids are ignored while an instance
		// exists.
		if (TapjoyConnect.getTapjoyConnectInstance() == null)
		{
			TapjoyConnect.requestTapjoyConnect(this, appId, secretKey);
			TapjoyConnect.getTapjoyConnectInstance().initVideoAd(new TapjoyVideoNotifier()
			{
				@Override
				public void videoReady()
				{
					Log.i("edz", "videoReady");
				}

				@Override
				public void videoError(int statusCode)
				{
					Log.i("edz", "videoError "+statusCode);
				}

				@Override
				public void videoComplete()
				{
					Log.i("edz", "videoComplete");
				}
			});
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("edz", "onResume"); 
		// Set when the offer wall was opened, so the balance is fetched on return from it.
		if (shouldGetTapPoints)
		{
			Log.i("edz", "calling getTapPoints...");
			getTapPoints();
		}

		// the exit prompt was confirmed while an ad was shown, so finish now
		if (shouldExit)
		{
			finish();
		}
	}

	public void getTapPoints(String callbackName)
	{
		unityCallbackObjectName = callbackName;
		// This path does not set shouldGetTapPoints, so Unity still receives the points, but the
		// result dialog shows only if the offer wall was opened earlier.
		getTapPoints();
	}
	
	private void getTapPoints()
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier()
		{

			@Override
			public void getUpdatePointsFailed(String error)
			{
				showTapjoyGotPoints("Fail", failText, 0);
			}

			@Override
			public void getUpdatePoints(String currencyName, int currencyPoints)
			{
				Log.i("edz", "getUpdatePoints: " + currencyPoints);
				// A positive balance is sent to Unity as a string and then spent in full, so a
				// successful spend leaves nothing to report again next time. A balance of 0 or a
				// failed fetch shows the fail text instead.
				if (currencyPoints > 0)
				{
					notifyUnityAdPoints(String.valueOf(currencyPoints));
					// spend the points
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(currencyPoints, new TapjoySpendPointsNotifier(){
						@Override
						public void getSpendPointsResponseFailed(String error) {
							Log.e("edz", error);
						}
						@Override
						public void getSpendPointsResponse(String currencyName, int pointTotal) {
							Log.i("edz", "tapjoy spent: "+pointTotal+currencyName);
						}} );					
					showTapjoyGotPoints("Success", successText, currencyPoints);
				}
				else
				{
					showTapjoyGotPoints("Fail", failText, 0);
				}
			}
		});
	}

	private boolean showFlurryOffers(String achName)
	{
		boolean havePush = false;
		AppCircle appCircle = FlurryAgent.getAppCircle();
		// The method returns true only when the catalog was opened.
		if (appCircle.hasAds())
		{
		    Log.i("edz", "appCircle.hasAds()");    
			appCircle.openCatalog(this, achName);
	        Log.i("edz", "called openCatalog");  			
			havePush = true;
		}
		else
		{
		    Log.i("edz", "appCircle.hasAds() == false");  
			havePush = false;
		}
	
		return havePush;
	}

	protected void showTapCatalog()
	{
		// The flag is set before the offer wall opens so the next onResume fetches and reports the
		// earned points.
		shouldGetTapPoints = true;
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	protected void showTapCatalogNoConfirm()
	{
		// no confirmation
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * It returns true as soon as the request is sent, whatever the response. A failed response
	 * falls back to the offer wall without setting shouldGetTapPoints.
	 */
	private boolean showTapFeaturedAd()
	{
		boolean haveTap = false;
		if (TapjoyConnect.getTapjoyConnectInstance() == null)
		{
			haveTap = false;
		}
		else
		{
		    TapjoyConnect.getTapjoyConnectInstance().getFeaturedApp(new TapjoyFeaturedAppNotifier()
			{
				@Override
				public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject)
				{
					TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
				}
				@Override
				public void getFeaturedAppResponseFailed(String error)
				{
				    Log.i("edz", "noTapFeature:"+error);
					showTapCatalogNoConfirm();
				}
	        });
		    haveTap = true;
		    
		}
	
		return haveTap;
	}

	public void showTapjoyGotPoints(String titleText, String msg, final int currencyPoints)
	{
		if (shouldGetTapPoints)
		{
			Log.i("edz", "showTapjoyGotPoints: " + currencyPoints);
			final AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_info_details)
					.setCancelable(false)
					.setTitle(titleText)
					.setMessage((currencyPoints > 0 ? "" + currencyPoints : "") + " " + msg).setPositiveButton(android.R.string.ok, new Dialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});

			runOnUiThread(new Thread()
			{
				public void run()
				{
					b.show();
				}
			});
			// The flag is cleared once the dialog is posted, so each offer-wall visit produces at
			// most one result dialog.
			shouldGetTapPoints = false;
		}
	}
	
	/**
	 * The texts are stored for the later points dialog. "Free" opens the offer wall with point
	 * tracking, "Buy" (added only when canBuy is true) sends doPrime31IAP to the callback object,
	 * and "No" does nothing.
	 */
	public void showTapjoyPrompt(String callbackName, String titleText, String msg, String successText, String failText, boolean canBuy)
	{
		unityCallbackObjectName = callbackName;
		this.successText = successText;
		this.failText = failText;

		Log.i("edz", "showTapjoyAd");
		OnClickListener confirmClickListener = new Dialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				showTapCatalog();
			}
		};

		OnClickListener cancelClickListener = new Dialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		};

		OnClickListener buyTapjoyClickListener = new Dialog.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				UnityPlayer.UnitySendMessage(callbackName, "doPrime31IAP", null);
			}
		};

		final AlertDialog.Builder b = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_info_details)
			.setCancelable(false)
			.setTitle(titleText)
			.setMessage(msg)
			.setPositiveButton("Free", confirmClickListener)
			.setNegativeButton(android.R.string.no, cancelClickListener);
		
		if(canBuy) b.setNeutralButton("Buy", buyTapjoyClickListener);

		runOnUiThread(new Thread()
		{
			public void run()
			{
				b.show();
			}
		});
	}

	public void hideTapjoyAd()
	{
	    Log.i("edz", "hideTapjoyAd");
	}

	private void notifyUnityAdPoints(String points)
	{
	    Log.i("edz", "notifyUnityAdPoints: "+points);   
		UnityPlayer.UnitySendMessage(unityCallbackObjectName, "onGotTapPoints", points);
	}

	/**
	 * A counter kept in this activity's preferences rises by one on each call while it is 0 or
	 * more. The prompt appears once the count read before the increment reaches ASK_RATE_AFTER.
	 * With ASK_RATE_AFTER set to 3, calls read 0, 1 and 2, and the fourth call reads 3 and
	 * prompts. "Later" keeps counting, so every later call prompts again. "Yes" and the don't-ask
	 * button store -1, which stops both the counting and the prompts.
	 */
	public void askUserToRate(final String marketUrl, String rateTitle, String rateText, String later, String dontask)
	{
		SharedPreferences atrPrefs = getPreferences(MODE_PRIVATE);
		final int shouldRate = atrPrefs.getInt("shouldRate", 0);

		if (shouldRate >= 0)
		{
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt("shouldRate", shouldRate + 1).commit();
			// The metadata value must parse as an integer, or Integer.valueOf throws. A negative
			// value means the prompt is never shown.
			int askAfter = Integer.valueOf(this.getMetaData("ASK_RATE_AFTER"));
			if (askAfter >= 0 && shouldRate >= askAfter)
			{
				OnClickListener yesClickListener = new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						FlurryAgent.logEvent("RateYes");
						editor.putInt("shouldRate", -1).commit();
						rateNow(marketUrl);
					}
				};

				OnClickListener laterClickListener = new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						FlurryAgent.logEvent("RateLater");
					}
				};

				OnClickListener nothanksClickListener = new Dialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						FlurryAgent.logEvent("RateNever");
						editor.putInt("shouldRate", -1).commit();
					}
				};

				final AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_more)
					.setTitle(rateTitle)
					.setMessage(rateText)
					.setPositiveButton(android.R.string.yes, yesClickListener)
					.setNeutralButton(later, laterClickListener)
					.setNegativeButton(dontask, nothanksClickListener);

				runOnUiThread(new Thread()
				{
					public void run()
					{
						b.show();
					}
				});
			}
		}
	}

	private void rateNow(String marketUrl)
	{
		Uri marketUri = Uri.parse(marketUrl);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		// The market URL is opened with ACTION_VIEW, and the chosen app handles it outside this
		// activity.
		startActivity(marketIntent);
	}
}
