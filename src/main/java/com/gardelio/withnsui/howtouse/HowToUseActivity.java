/*
 * Shows either the app help topics or the membership FAQs as an expandable list, chosen by the
 * "type" intent extra, which sets both the action bar title and the adapter's content. Expanding a
 * group first marks it in the adapter and then collapses every other group. Each collapse resets
 * that group's status, so at most one header shows the minus icon. After the list is built, a
 * screen view hit is sent to the app's analytics tracker.
 */
package com.gardelio.withnsui.howtouse;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class HowToUseActivity extends ActionBarClass {
	private ExpandableListView mListView;
	private HowToUseExpListviewAdapter mAdapter;
	private String mType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra is compared case-insensitively with "Help"; any other value selects the FAQ
		// title here and the FAQ content in the adapter.
		mType = getIntent().getStringExtra("type");
		if (mType.equalsIgnoreCase("Help")) {
			setActionBar(1, -1, "App Help");
		}
		else {
			setActionBar(1, -1, "Membership FAQs");
		}
		
		setContentView(R.layout.how_to_use_app_layout);
		
		mListView = (ExpandableListView)findViewById(R.id.how_to_use_app_layout_expandable_listView);
		mListView.setDividerHeight(1);
		mListView.setDivider(getResources().getDrawable(R.drawable.blue_line));
		mListView.setChildDivider(getResources().getDrawable(R.drawable.blue_line));
		
		// The adapter gets the same type string, so its group count and pages match the title
		// chosen above.
		mAdapter = new HowToUseExpListviewAdapter(getLayoutInflater(), getApplicationContext().getResources(), mType);
		View v = getLayoutInflater().inflate(R.layout.footer, null);
		// The footer is added before setAdapter, the order that older ListView versions require
		// for header and footer views.
		mListView.addFooterView(v);
		mListView.setAdapter(mAdapter);
		// Only one group stays expanded at a time
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Example: group 2 is open and the user expands group 5. The status for 5 becomes
				// 1, then collapseGroup(2) fires onGroupCollapse, which sets the status for 2 back
				// to 0.
				mAdapter.setExpandedGroup(groupPosition, 1);
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						mListView.collapseGroup(i);
					}
				}
			}
		});
		mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Status 0 makes getGroupView draw the plus icon when the header is next bound.
				mAdapter.setExpandedGroup(groupPosition, 0);
			}
		});
		
		////GOOGLE ANALYTICS////
		StartGoogleAnalyticsAppTracker();
	}
	
	@Override
	public void OnLeftIclconClick(View view) {
		// The left action bar icon acts as the back button.
		onBackPressed();
		
	}
	
	@Override
	public void OnRightIconClick(View view) {
		
	}
	
	
	////GOOGLE ANALYTICS TRACKER////
	public void StartGoogleAnalyticsAppTracker() {
		// The cast requires the application class to be AnalyticsHelper; the screen name is "Help"
		// for both the help and FAQ variants.
		Tracker t = ((AnalyticsHelper)getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Help");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
