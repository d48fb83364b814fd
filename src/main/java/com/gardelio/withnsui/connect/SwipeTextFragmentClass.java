/*
 * Fragment that shows a fixed drawable inside a small layout. The integer passed to newInstance is
 * kept across recreation through the saved-instance bundle under KEY_CONTENT.
 */
package com.gardelio.withnsui.connect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardelio.withnsui.R;

/**
 * A simple fragment which shows a static image
 * 
 */

public class SwipeTextFragmentClass extends Fragment {

	private int mCotent = 0;
	private static final String KEY_CONTENT = "TestFragment:Content";

	/**
	 * Creates a new swipe text fragment
	 */
	public static SwipeTextFragmentClass newInstance(int content) {
		SwipeTextFragmentClass Frag = new SwipeTextFragmentClass();

		// Set directly on the new instance rather than through arguments, so after recreation only
		// the saved-state bundle restores it.
		Frag.mCotent = content;

		return Frag;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies only when the system recreates the fragment; a fresh instance keeps the value
		// set by newInstance.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			mCotent = savedInstanceState.getInt(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.membership_layout_temp_image_view, null);
		ImageView image = (ImageView) v.findViewById(R.id.imageView1_temp);
		// The same drawable is shown whatever mCotent holds.
		image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.youtube));
		return v;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, mCotent);
	}

}
