/*
 * Shows a bundled HTML page about the app in a WebView under an action bar titled "About", and
 * reports a screen view to Google Analytics each time the screen is created; the left action-bar
 * icon acts as Back and the right icon does nothing.
 */
package com.gardelio.withnsui.about.thisapp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutThisApp extends ActionBarClass {
	
	private WebView mWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "About");
		setContentView(R.layout.about_this_app_layout);
		
		mWebview = (WebView) findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/about_nsui.html");
		
		// Runs after the content is set, so one view hit is sent per onCreate, including each time
		// the activity is recreated.
		StartGoogleAnalyticsAppTracker();
	}

	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		
	}
	
	public void StartGoogleAnalyticsAppTracker(){
		// The cast requires the Application object to be an AnalyticsHelper.
		Tracker t = ((AnalyticsHelper) getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("About App");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
