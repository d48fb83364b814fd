/*
 * Shows the settings list and acts on it: onCreate fills a ListView through SettingsListAdapter
 * and sends taps on the first two rows to LoginActivity or RefreshView. The third row carries a
 * toggle whose changes go to StoreTheRichMediaSettings. That method sets the shared
 * gIsRichMediaAllowed flag on the ReusableComponents singleton and saves it in the default shared
 * preferences. DetailsScreenView reads that same flag to decide whether to load images. The
 * adapter reads the in-memory flag when it draws the toggle, not the stored preference.
 */
package com.gardelio.withnsui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.LoginActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.refresh.RefreshView;
import com.gardelio.withnsui.utils.ReusableComponents;

/**
 * Settings screen: a fixed three-row list whose row order ties the labels in mSettingsLabels, the icons in
 * mMenuImageList and the click positions together.
 */
public class SettingsView extends ActionBarClass {
	private ListView mlistview;
	
	String[] mSettingsLabels = {"Manage News","Update State/District/Colleges", "Show Images"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1,"Settings");
		setContentView(R.layout.settings_view);
		// Give reference to the listview
		mlistview = (ListView) findViewById(R.id.settings_list);
		// Create a new adapter variable to hold the adapter
		SettingsListAdapter adapter = new SettingsListAdapter(this, mSettingsLabels);
		// Use the adapter to provide data to the view to display
		mlistview.setAdapter(adapter);
		// A tap on row 2 matches neither branch and starts nothing; that row is changed only
		// through its toggle.
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					OpenFollowView();
				}
				if (position == 1) {
					//OPEN REFRESH VIEW
					OpenRefreshView();
				}
			}
		});
	}
	
	/**
	 * Keeps the in-memory flag and the stored value in step: true sets gIsRichMediaAllowed and
	 * saves the string "true" under RICHMEDIA, and false does the same with "false". The value is
	 * stored as a string, not a boolean, so code reading RICHMEDIA back has to use getString and
	 * compare text.
	 */
	public void StoreTheRichMediaSettings(boolean mIsRichMedia){
		   SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		   SharedPreferences.Editor editor = sharedPreferences.edit();
	       if(mIsRichMedia == true){
	    	   ReusableComponents.getInstance().gIsRichMediaAllowed = true;
	    	     editor.putString("RICHMEDIA", "true");
	       }
	       else{
	    	   ReusableComponents.getInstance().gIsRichMediaAllowed = false;
	    	   editor.putString("RICHMEDIA", "false");
	       }
		   // commit writes synchronously, so the setting is on disk before the toggle handler
		   // returns.
		   editor.commit(); 
		}
	
	public void OpenFollowView() {
		// Reached from row 0; the extras Fragment_count 1 and settings true go to LoginActivity
		// with the intent.
		Intent mFollow = new Intent(getApplicationContext(),LoginActivity.class);
		mFollow.putExtra("Fragment_count", 1);
		mFollow.putExtra("settings", true);
		startActivity(mFollow);
	}

	/**
	 * Both action bar callbacks from ActionBarClass go back and close this screen.
	 */
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		onBackPressed();
	}

	public void OpenRefreshView() {
		Intent mRefresh = new Intent(getApplicationContext(), RefreshView.class);
		startActivity(mRefresh);
	}

	/**
	 * Builds one row per label, pairing labels[position] with mMenuImageList[position]; item ids
	 * equal positions.
	 */
	public class SettingsListAdapter extends BaseAdapter{
		private final Context context;
		private final String[] labels;

		/**
		 * Indexed by the same position as the labels, so it needs one icon per entry in mSettingsLabels.
		 */
		int[] mMenuImageList = { R.drawable.feeds_icon, R.drawable.refresh,
				R.drawable.show_images
				};

		public SettingsListAdapter(Context context, String[] objects) {
			this.context = context;
			this.labels = objects;
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when the list has none to recycle, then keeps its three child
			// views in a ViewHolder on the tag so later binds skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.settings_list_content, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.menu_list_content_textview_content);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.menu_list_content_imageView_icon);
				holder.toggle_switch = (ToggleButton)convertView.findViewById(R.id.switch_toggle);
					
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(labels[position]);
			holder.imageview.setImageResource(mMenuImageList[position]);
			// When the shared flag is true the toggle is checked before the new listener is
			// attached; on a recycled row the earlier listener may fire, and it stores the same
			// true value again.
			if(ReusableComponents.getInstance().gIsRichMediaAllowed)
			holder.toggle_switch.setChecked(true);
			
			// Each bind replaces the previous listener, and every listener passes the new checked
			// state to StoreTheRichMediaSettings.
			holder.toggle_switch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                      StoreTheRichMediaSettings(isChecked);
                }
            });
			
			// Only the "Show Images" row shows the toggle
			if(position == 2){
				holder.toggle_switch.setVisibility(View.VISIBLE);
			}
			else{
				// INVISIBLE rather than GONE keeps the toggle's space, so every row keeps the same
				// layout.
				holder.toggle_switch.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView imageview;
			ToggleButton toggle_switch;		}

	}

}
