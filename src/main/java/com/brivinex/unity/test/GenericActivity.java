/*
 * Android activity that hosts the Unity player and exposes methods the Unity side calls for banner
 * and fullscreen ads, a text overlay, and Facebook posts and app requests. The banner's placement
 * comes from the "adPosition" metadata read in onCreate. Fullscreen requests alternate between
 * Mobclix and BrightRoll, and each provider fetches a fresh ad after one is dismissed. The
 * Facebook methods share the static Facebook instance, which initFacebook must create first. They
 * also share the last callback object name, which receives pause, resume and result messages
 * through UnityPlayer.UnitySendMessage.
 */
package com.brivinex.unity.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.brightroll.androidsdk.Ad;
import com.brightroll.androidsdk.AdDelegate;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Set;

public class GenericActivity extends AlmostOriginalUnityPlayerActivity implements AdDelegate {
	/**
	 * Static, so every instance of this activity shares it. It stays null until initFacebook runs,
	 * and onActivityResult, fbPost and fbRequest dereference it.
	 */
	protected static Facebook facebook;
	private CanvasHelper canvasHelper;
	protected MobclixFullScreenAdView mobclixFullscreenAd;
	private MobclixAdView adView;
	private Ad brightRollAd;
	private String brightRollId;

	public GenericActivity() {
		super();
	}

	/**
	 * Does nothing when no banner was created (adPosition 0). The Thread object is only used as a
	 * Runnable: runOnUiThread runs its run() on the UI thread and never starts a new thread.
	 */
	public void toggleAd(final boolean on) {
		runOnUiThread(new Thread() {
			public void run() {
				if (adView != null) {
					adView.setVisibility(on ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void initFacebook(String id) {
		facebook = new Facebook(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called from onCreate, which runs on the UI thread, so runOnUiThread executes the request
		// immediately rather than queueing it.
		readyFullscreenAd();

		Log.i("edz", "view type: " + rLayout.getClass().getName());
		// The metadata must parse as an integer, otherwise NumberFormatException is thrown. Zero
		// means no banner. Values 1 to 6 choose an edge and alignment. Any other non-zero value
		// adds the banner with no rules, which leaves it at the layout's top-left.
		int adPosition = Integer.valueOf(getMetaData("adPosition"));
		if (adPosition != 0) {
			adView = new MobclixMMABannerXLAdView(this);
			RelativeLayout.LayoutParams arp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			switch (adPosition) {
			case 1: // top-left
				arp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case 2: // top center
				arp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case 3: // top right
				arp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			case 4: // bottom left
				arp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				break;
			case 5: // bottom center
				arp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			case 6: // bottom right
				arp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				arp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				break;
			}
			// The banner stays in the layout from here on; toggleAd only switches its visibility
			// between VISIBLE and GONE.
			rLayout.addView(adView, arp);
			// added to the layout, then hidden until toggled on
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Coordinates and scale are given for an 800-pixel-wide reference screen. For example, a
	 * 1280-pixel display gives mult 1.6, so left 100 becomes 160.
	 */
	public void displayText(final String txt, final int left, final int top, final int right, final int bottom, final float scale) {
		runOnUiThread(new Thread() {
			public void run() {
				// Hides any current overlay before setting the new text, so only one text is
				// visible at a time.
				doUnDisplayText();
				Log.i("edz", "displayText: " + txt);
				createTextPaint(txt);
			}

			private void createTextPaint(String txt) {
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				float mult = width / 800.0f;

				// The helper is built only on the first call. Later calls reuse it, so their
				// rectangle and scale have no effect and only the text changes.
				if (canvasHelper == null) {
					canvasHelper = new CanvasHelper(GenericActivity.this, (int) (left * mult), (int) (top * mult), (int) (right * mult), (int) (bottom * mult), scale * mult);
					rLayout.addView(canvasHelper);
				}

				// fix up the string
				String str = txt.trim();
				canvasHelper.setText(str);
				canvasHelper.setVisibility(View.VISIBLE);
			}
		});
	}

	public void unDisplayText() {
		runOnUiThread(new Thread() {
			public void run() {
				doUnDisplayText();
			}
		});
	}

	/**
	 * Hides the overlay rather than removing it, so displayText can reuse the same view.
	 */
	private void doUnDisplayText() {
		if (canvasHelper != null) {
			Log.i("edz", "unDisplayText: " + canvasHelper);
			canvasHelper.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call creates a new fullscreen view and requests an ad into it, replacing the previous
	 * field value. The listener re-runs this method on dismissal, so a new ad is requested after
	 * each one shown.
	 */
	private void readyFullscreenAd() {
		runOnUiThread(new Thread() {
			public void run() {
				mobclixFullscreenAd = new MobclixFullScreenAdView(GenericActivity.this);
				mobclixFullscreenAd.requestAd();
				mobclixFullscreenAd.addMobclixAdViewListener(new MobclixFullScreenAdViewListener() {

					@Override
					public String query() {
						return null;
					}

					@Override
					public void onPresentAd(MobclixFullScreenAdView arg0) {
						Log.i("edz", "onPresentAd");
					}

					@Override
					public void onFinishLoad(MobclixFullScreenAdView arg0) {
						Log.i("edz", "onFinishLoad");
					}

					@Override
					public void onFailedLoad(MobclixFullScreenAdView arg0, int arg1) {
						Log.i("edz", "onFailedLoad: " + arg1);
					}

					@Override
					public void onDismissAd(MobclixFullScreenAdView arg0) {
						Log.i("edz", "onDismissAd");
						// after dismissed get a new one!
						readyFullscreenAd();
					}

					@Override
					public String keywords() {
						return null;
					}
				});
			}
		});
	}

	/**
	 * Starts at 1, so the first displayFullScreenAd call tries Mobclix first.
	 */
	private int FSAdCount = 1;

	/**
	 * Returns true only when a loaded ad exists; display itself is posted to the UI thread.
	 * Otherwise it requests a new ad for a later call and returns false.
	 */
	public boolean displayMobclixFullscreenAd() {
		boolean ret = false;
		if (mobclixFullscreenAd != null && mobclixFullscreenAd.hasAd()) {
			ret = true;
			runOnUiThread(new Thread() {
				public void run() {
					Log.i("edz", "toggleFullScreenAd");
					mobclixFullscreenAd.displayRequestedAd();
				}
			});
		} else {
			readyFullscreenAd();
		}
		return ret;
	}

	public void displayFullScreenAd() {
		//make half the requests be mobclix
		if (FSAdCount % 2 == 0) {
			if (!showBrightRollAd()) {
				displayMobclixFullscreenAd();
			}
		} else {
			if (!displayMobclixFullscreenAd()) {
				showBrightRollAd();
			}
		}
		FSAdCount++;
	}

	// facebook stuff
	private String callBackObjectName;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to Facebook so authorize() can finish its login flow.
		// The static facebook field must already be set here.
		super.onActivityResult(requestCode, resultCode, data);
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void fbPost(final String msg, final String img, final String linkName, final String url, final String caption, final String desc, String callBackObjectName) {
		// Stored in the shared field that fbAuth later uses for Unity messages.
		this.callBackObjectName = callBackObjectName;

		runOnUiThread(new Thread() {
			public void run() {
				// The Graph request is network I/O, so it runs in doInBackground. Only the retry
				// decision comes back to the UI thread.
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						Bundle b = new Bundle();
						b.putString("picture", img);
						b.putString("caption", caption);
						b.putString("description", desc);
						b.putString("name", linkName);
						b.putString("type", "photo");
						b.putString("link", url);
						b.putString("message", msg);

						try {
							// Reuses the token saved by an earlier successful post, held in the
							// private "fbSettingsKey" preferences.
							String fbtoken = getSharedPreferences(SETTINGS_KEY, MODE_PRIVATE).getString("fbatoken", null);
							if (fbtoken != null) {
								Log.i("edz", "has token already");
								facebook.setAccessToken(fbtoken);
							}

							facebook.setAccessExpires(0);
							String response = facebook.request("/me/feed", b, "POST");

							// An OAuthException response clears the saved token and returns true.
							// onPostExecute then runs fbAuth with the same post arguments, and
							// fbAuth posts again after a valid login.
							if (response != null && response.contains("OAuthException")) { // its fucked
								SharedPreferences writeSettings = getSharedPreferences(SETTINGS_KEY, MODE_PRIVATE);
								writeSettings.edit().remove("fbatoken").commit();
								// return to start over
								return true;
							} else {
								// quick save of the token only!
								SharedPreferences writeSettings = getSharedPreferences(SETTINGS_KEY, MODE_PRIVATE);
								// Saves whatever token the Facebook object now holds, so the next
								// call can reuse it.
								writeSettings.edit().putString("fbatoken", facebook.getAccessToken()).commit();
								Log.i("edz", "got token and saved");
								Log.i("edz", response);
							}
						} catch (IOException e) {
							Log.e("edz", "fb", e);
						}

						return false;
					}

					protected void onPostExecute(Boolean needToRetry) {
						super.onPostExecute(needToRetry);
						if (needToRetry) {
							fbAuth(msg, img, linkName, url, caption, desc);
						}
					}
				}.execute((Void[]) null);
			}
		});
	}

	public void fbRequest(final String msg, String callBackObjectName) {
		this.callBackObjectName = callBackObjectName;
		// Without a valid session, it authorizes first; fbAuth(msg) calls back into this method
		// once the session is valid.
		if (!facebook.isSessionValid()) {
			fbAuth(msg);
			return;
		}
		UnityPlayer.UnitySendMessage(callBackObjectName, "pause", null);

		runOnUiThread(new Thread() {
			public void run() {
				Bundle b = new Bundle();
				b.putString("message", msg);
				b.putBoolean("new_style_message", true);

				facebook.dialog(GenericActivity.this, "apprequests", b, new Facebook.DialogListener() {

					public void onFacebookError(FacebookError e) {
						Log.e("edz", e.getErrorType() + " " + e.getMessage(), e);
						UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsFailed", null);
					}

					public void onError(DialogError e) {
						Log.e("edz", e.getMessage(), e);
						UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsFailed", null);
					}

					public void onComplete(Bundle values) {

						// holds all the to numbers
						// to[0]
						// to[1]
						// ect...

						String events = "";
						// Collects the values stored under keys starting with "to[". They are
						// joined with commas in keySet iteration order, which need not match the
						// index order. For example, ids 11 and 22 give "11,22" or "22,11".
						Set<String> set = values.keySet();

						for (String key : set) {
							if (key.startsWith("to[")) {
								events += values.getString(key) + ",";
								continue;
							}
						}
						// Drops the trailing comma. With no recipients, events stays empty and the
						// empty string is sent.
						if (events.lastIndexOf(",") > 0) {
							events = events.substring(0, events.length() - 1);
						}

						Log.i("edz", "onComplete: " + events);
						UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsSuccess", events);

					}

					public void onCancel() {
						Log.i("edz", "onCancel: ");
						UnityPlayer.UnitySendMessage(callBackObjectName, "apprequestsFailed", null);
					}

				});
			}
		});
	}

	private final String SETTINGS_KEY = "fbSettingsKey";

	/**
	 * Sends "pause" before the login dialog and "resume" on every outcome. On success with a valid
	 * session it starts fbPost again. That "resume" is sent right after the post is started,
	 * without waiting for it to finish.
	 */
	private void fbAuth(final String msg, final String img, final String linkName, final String url, final String caption, final String desc) {
		UnityPlayer.UnitySendMessage(callBackObjectName, "pause", null);
		facebook.authorize(this, new String[] { "publish_stream" }, -1, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				if (facebook.isSessionValid()) {
					// retry the post with the new session
					fbPost(msg, img, linkName, url, caption, desc, callBackObjectName);
				}
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onFacebookError(FacebookError error) {
				Log.e("edz", "fb", error);
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onError(DialogError e) {
				Log.e("edz", "fb", e);
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onCancel() {
				Log.i("edz", "fb cancel");
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}
		});
	}

	/**
	 * Same flow as the post variant, but it re-enters fbRequest. That call sends "pause" again
	 * before its dialog, and this method's "resume" follows it.
	 */
	private void fbAuth(final String msg) {
		UnityPlayer.UnitySendMessage(callBackObjectName, "pause", null);
		facebook.authorize(this, new String[] { "publish_stream" }, -1, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				if (facebook.isSessionValid()) {
					fbRequest(msg, callBackObjectName);
				}
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onFacebookError(FacebookError error) {
				Log.e("edz", "fb", error);
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onError(DialogError e) {
				Log.e("edz", "fb", e);
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}

			public void onCancel() {
				Log.i("edz", "fb cancel");
				UnityPlayer.UnitySendMessage(callBackObjectName, "resume", null);
			}
		});
	}

	/**
	 * BrightRoll Ad
	 */
	public void initBrightRoll(final String id) {
		// The id must parse as an integer when fetchBrightRollAd passes it to setSitePlacementId.
		brightRollId = id;
		fetchBrightRollAd();
	}
	/**
	 * Each call builds a new Ad whose delegate is this activity, so the result arrives in
	 * adFetched or adFetchFailed.
	 */
	public void fetchBrightRollAd() {
        Ad ad = new Ad();
        ad.setDelegate(this);
        ad.setHost("mobile.btrll.com");
        ad.setSitePlacementId(Integer.valueOf(brightRollId));
        ad.fetch();
    }

    @Override
    public Activity getAdActivity()
    {
        return this;
    }

    /**
     * Starts a new fetch. brightRollAd keeps pointing to the dismissed ad until adFetched replaces
     * it.
     */
    @Override
    public void adDismissed(Ad ad)
    {
        Log.i("edz", "BrightRoll adDismissed:  " + ad.getEndpointUrl());
        fetchBrightRollAd();
    }

	@Override
    public void adFetched(Ad ad)
    {
        Log.i("edz", "BrightRoll fetched:  " + ad.getEndpointUrl());
        brightRollAd = ad;
    }
	/**
	 * Only logs. brightRollAd keeps its earlier value, or null if nothing was ever fetched, and no
	 * new fetch is started.
	 */
	@Override
    public void adFetchFailed(Ad ad)
    {
        Log.i("edz", "BrightRoll adFetchFailed:  " + ad.getEndpointUrl());
    }


	/**
	 * Returns false only while no BrightRoll ad has been fetched yet. After that it always shows
	 * the most recently fetched ad.
	 */
	protected boolean showBrightRollAd() {
		if (brightRollAd == null) {
			return false;
		}
		brightRollAd.show();
		return true;
	}

}
