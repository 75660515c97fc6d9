/*
 * Shows the purchase screen for one in-app product picked by the ARG_BUY_SKU intent extra, hiding
 * the section and button of the other product. Outside dev builds it also reports the view to
 * Google Analytics and Firebase Analytics, tagged with the SKU.
 */
package com.meldafen.tamizhini.andver;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldafen.tamizhini.andver.util.AppController;
import com.meldafen.tamizhini.andver.util.OLog;

public class SalesMidActivity extends MyBaseSalesActivity {
	public static final String TAG = "SalesMidActivity";
	private String toBuySku;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_mid);

		AppController application = (AppController) getApplication();
		// Get the Google Analytics app-level tracker.
		Tracker mTracker = application.getGoogleAnalyticsDefaultTracker();

		// Without the extra, both product sections stay visible and no analytics are sent.
		if (getIntent().hasExtra(ARG_BUY_SKU)) {
			toBuySku = getIntent().getExtras().getString(ARG_BUY_SKU);
			OLog.d(TAG, "toBuySku: " + toBuySku);
			// "adfree" hides the timer-freeze info and button, and "timerfree" hides the ad-free
			// ones. Any other SKU leaves both sections visible.
			if (toBuySku.equals("adfree")) {
				findViewById(R.id.scrollViewTimerFreezeInfo).setVisibility(
						View.GONE);
				findViewById(R.id.purchaseTimerFreezeBtn).setVisibility(
						View.GONE);
			} else if (toBuySku.equals("timerfree")) {
				findViewById(R.id.scrollViewAdFreeInfo).setVisibility(View.GONE);
				findViewById(R.id.purchaseAdFreeBtn).setVisibility(View.GONE);
			}
			// The same default tracker first gets a screen view named after the SKU, then an event
			// with the SKU as category and "View" as action.
			if (!IS_DEV) {
				mTracker.setScreenName(toBuySku);
				// Send a screen view.
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
				AppController
						.getInstance()
						.getGoogleAnalyticsDefaultTracker()
						.send(new HitBuilders.EventBuilder()
								.setCategory(toBuySku).setAction("View").build());

				// Obtain the FirebaseAnalytics instance.
				FirebaseAnalytics mFirebaseAnalytics = AppController
						.getInstance().getDefaultTracker();
				// Firebase gets a "View" event whose "InApp" parameter holds the SKU.
				Bundle params = new Bundle();
				params.putString("InApp", toBuySku);
				mFirebaseAnalytics.logEvent("View", params);
			}
		}
	}
}
