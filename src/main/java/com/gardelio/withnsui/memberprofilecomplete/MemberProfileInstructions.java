/*
 * Sets the host activity's header title to "Instructions" and shows the bundled instruction page
 * in a WebView, reusing the about-this-app layout. The cast requires the host to be
 * MemberProfileScreenActivity.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gardelio.withnsui.R;

public class MemberProfileInstructions extends Fragment {
	private WebView mWebview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Instructions");
		View view = inflater.inflate(R.layout.about_this_app_layout, null);
		
		mWebview = (WebView) view.findViewById(R.id.about_this_app_layout_webview);
		mWebview.loadUrl("file:///android_asset/instruction.html");
		
		return view;
	}
	
	
}
