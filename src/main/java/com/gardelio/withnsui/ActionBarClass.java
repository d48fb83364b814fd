/*
 * Base activity that swaps the support action bar's content for an inflated custom layout with a
 * title and two image views. Taps on those images go to the two abstract handlers, which each
 * subclass must supply. A subclass calls setActionBar. Passing -1 for either icon argument hides
 * that image. The theme must provide an action bar, or the first call on it throws.
 */
package com.gardelio.withnsui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

abstract public class ActionBarClass extends ActionBarActivity {

	/**
	 * Stays null until setActionBar has run, so subclasses must call that before touching the
	 * title.
	 */
	protected TextView mActionBArTitiel;

	protected void setActionBar(int LeftIcon, int RightIcon, String mTitle) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.action_bar_layout_2, null);

		mActionBArTitiel = (TextView) v
				.findViewById(R.id.action_bar_layout2_textview_title);
		ForegroundColorSpan fcs_title = new ForegroundColorSpan(Color.rgb(255, 255, 255));
		mActionBArTitiel.setText(mTitle);

		ImageView mLeftIcon = (ImageView) v
				.findViewById(R.id.action_bar_layout2_imageview_navgationIcon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnLeftIclconClick(v);

			}
		});
		// INVISIBLE rather than GONE keeps the hidden icon's space, so the title does not shift.
		// The listener is still attached, but an invisible view receives no taps.
		if (LeftIcon == -1) {
			mLeftIcon.setVisibility(View.INVISIBLE);
		}

		ImageView mRightIcon = (ImageView) v
				.findViewById(R.id.action_bar_layout2_imageview_menu);
		if (RightIcon == -1) {
			mRightIcon.setVisibility(View.INVISIBLE);
		}
		mRightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnRightIconClick(v);

			}
		});

		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		// With DISPLAY_SHOW_CUSTOM as the only flag, the default title, home and logo are hidden,
		// leaving just the custom view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

	}

	public abstract void OnRightIconClick(View v);

	public abstract void OnLeftIclconClick(View v);
}
