/*
 * Shows the bundled history.html asset page in a WebView under the title "History". The left
 * action-bar icon goes back and the right icon does nothing.
 */
package com.gardelio.withnsui.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;

public class OurHistoryFragment extends ActionBarClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBar(1,-1,"History");
		setContentView(R.layout.our_history);
		
		WebView wv = (WebView) findViewById(R.id.our_history_webView);
		wv.loadUrl("file:///android_asset/history.html");
	}
	
	@Override
	public void OnLeftIclconClick(View view) {
		  onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		
	}

}
