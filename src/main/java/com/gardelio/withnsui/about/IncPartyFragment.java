/*
 * Shows a four-row list of image tiles for the about section and opens one detail screen for each
 * row. onCreateView inflates the layout and binds MobileArrayAdapter, which draws
 * mThumbIds[position] into each row. Its click listener maps the tapped index to a screen class
 * through an intent. Each time the view is created it also reports a screen view named
 * "About-Party" to the analytics tracker. The row order in mThumbIds must match the index branches
 * in the click listener.
 */
package com.gardelio.withnsui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class IncPartyFragment extends Fragment{

	private ListView mListview;
	private MobileArrayAdapter mAdapter = null;
	
	/**
	 * Row images in display order, where positions 0 to 3 pair with click indices 0 to 3.
	 * Reordering this array without reordering the branches below would show one section's image
	 * but open another section.
	 */
	private Integer[] mThumbIds = { R.drawable.oganisation,
			 R.drawable.mission,
			 R.drawable.structure, 
			 R.drawable.history
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.inc_party_view, null);
		mListview = (ListView) view.findViewById(R.id.listView1);
		mAdapter = new MobileArrayAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {

				try {
					
					// Index 0 opens the organisation page, 1 the mission, 2 the structure and 3
					// the history. Any exception thrown while starting a screen is caught and
					// ignored, so a failed launch leaves the list as it is.
					if (index == 0) {
						Intent mIntent = new Intent(getActivity(),
								OurOrganisationFragment.class);
						startActivity(mIntent);
					}

					if (index == 1) {
						Intent mIntent = new Intent(getActivity(),
								OurMissionFragment.class);
						startActivity(mIntent);
					}

					if (index == 2) {
						Intent mIntent = new Intent(getActivity(),
								OurStructureFragment.class);
						startActivity(mIntent);
					}

					if (index == 3) {
						Intent mIntent = new Intent(getActivity(),
								OurHistoryFragment.class);
						startActivity(mIntent);
					}

					} catch (Exception e) {}

				
			}
		});
		
		
		// Runs on every onCreateView, so coming back to this fragment after its view was destroyed
		// sends another screen hit.
		StartGoogleAnalyticsAppTracker();
		
		return view;
	}
	
	/**
	 * Adapter with a fixed row count and no data of its own; it reads mThumbIds and getActivity()
	 * from the enclosing fragment.
	 */
	public class MobileArrayAdapter extends BaseAdapter {

		private final Context context;

		public MobileArrayAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row carries its ViewHolder as its tag, so findViewById runs only when a
			// row is first inflated. The image is set on every call because a recycled row still
			// shows the image of its previous position.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = (LayoutInflater.from(getActivity())).inflate(
						R.layout.inc_party_list_content, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();
			
			holder.mIncParty.setImageResource(mThumbIds[position]);

			return convertView;
		}

		class ViewHolder {

			ImageView mIncParty;
			public ViewHolder(View convertView) {
				mIncParty = (ImageView) convertView
						.findViewById(R.id.inc_party_image);
			}
		}

		@Override
		public int getCount() {
			// Fixed at 4 to match mThumbIds; a larger value would index past the end of the array
			// in getView.
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			// The click listener works from the position alone, so it never uses items or ids.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	public void StartGoogleAnalyticsAppTracker() {
		AnalyticsHelper aApplication = ((AnalyticsHelper) getActivity()
				.getApplication());
		Tracker t = aApplication
				.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("About-Party");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * Hides the soft keyboard for whichever view has focus in the host activity; if no view has
	 * focus it does nothing.
	 */
	public void HideKepad() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
