/*
 * Shows the bundled organisation.html asset page in a WebView under the title "Organisation". The
 * left action-bar icon goes back and the right icon does nothing.
 */
package com.gardelio.withnsui.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;

public class OurOrganisationFragment extends ActionBarClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Organisation");
		setContentView(R.layout.our_org_layout);

		WebView wv = (WebView) findViewById(R.id.our_org_webView);
		wv.loadUrl("file:///android_asset/organisation.html");
		// The single-column layout without a wide viewport fits the text to the screen width, and
		// both scroll bars stay enabled.
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.setHorizontalScrollBarEnabled(true);
		wv.setVerticalScrollBarEnabled(true);
		wv.getSettings().setUseWideViewPort(false);
	}

	@Override
	public void OnLeftIclconClick(View view) {
		 onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		
	}

}
