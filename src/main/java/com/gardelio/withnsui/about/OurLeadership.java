/*
 * Shows the bundled our_structure.html asset in a WebView under the title "Structure", with the
 * same layout and page as OurStructureFragment. The left action-bar icon goes back and the right
 * icon does nothing.
 */
package com.gardelio.withnsui.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;

public class OurLeadership extends ActionBarClass{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Structure");
		setContentView(R.layout.our_structure);
		
		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.loadUrl("file:///android_asset/our_structure.html");
		
	}

	@Override
	public void OnLeftIclconClick(View view) {
		 onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		
	}

}
