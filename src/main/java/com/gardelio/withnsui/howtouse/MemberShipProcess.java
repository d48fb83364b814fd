/*
 * Shows the membership process page by loading a bundled HTML asset into a WebView, reusing the
 * about-this-app layout. The left action bar icon acts as back, and a "Membership Process" screen
 * view is sent to the analytics tracker when the screen is created.
 */
package com.gardelio.withnsui.howtouse;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MemberShipProcess extends ActionBarClass {
	private WebView mWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Membership Process");
		setContentView(R.layout.about_this_app_layout);
		mWebview = (WebView) findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/membership_process.html");
		
		////GOOGLE ANALYTICS
		StartGoogleAnalyticsAppTracker();
	}
	
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
		
	}
	
	@Override
	public void OnRightIconClick(View view) {
		
	}
	
	
	////GOOGLE ANALYTICS TRACKER////
	public void StartGoogleAnalyticsAppTracker() {
		// The cast requires the application class to be AnalyticsHelper.
		Tracker t = ((AnalyticsHelper)getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Membership Process");	// SCREEN-VIEW
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
