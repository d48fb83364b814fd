/*
 * Screen that shows a bundled HTML page from the app's assets in a WebView, under a "Reach Us"
 * action bar. It reports one screen view to the analytics app tracker when created. The left
 * action-bar icon acts as Back and the right one does nothing.
 */
package com.gardelio.withnsui.needhelp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NeedHelp  extends ActionBarClass{
    
	 private WebView mWebview;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setActionBar(1,-1,"Reach Us");
	  setContentView(R.layout.about_this_app_layout);
	  mWebview = (WebView) findViewById(R.id.about_this_app_layout_webview);
	  mWebview.loadUrl("file:///android_asset/a14.html");
	  StartGoogleAnalyticsAppTracker();
     }
	 
	 @Override
	 public void OnLeftIclconClick(View v) {
		onBackPressed();
	 }

	 @Override
	 public void OnRightIconClick(View v) {
		
	 }
	 public void StartGoogleAnalyticsAppTracker()
	 {
			// Get tracker.
			Tracker t = ((AnalyticsHelper) getApplication()).getTracker(
					AnalyticsHelper.TrackerName.APP_TRACKER);
			// The screen name is set before send so that the app-view hit is recorded under "Reach
			// Us".
			t.setScreenName("Reach Us");
			t.send(new HitBuilders.AppViewBuilder().build());
	 }
}
