/*
 * Shows the mission page as a WebView header above an expandable list of five values. Each group
 * shows an image and expands to one WebView child that loads that value's asset page. image_arry
 * and text_array are both indexed by group position, so they must stay in the same order and have
 * the same length. The expand and collapse listeners record each group's state in groupStatus, and
 * getGroupView reads it to choose the arrow image.
 */
package com.gardelio.withnsui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;

public class OurMissionFragment extends ActionBarClass {

	ExpandableListView expandListview;
	WebView wv;
	LayoutInflater mInflater;

	private int[] image_arry = { R.drawable.secularism, R.drawable.democracy,
			R.drawable.inclusive, R.drawable.socialisum, R.drawable.nation };

	// 1 = expanded, 0 = collapsed, per group
	private int[] groupStatus = new int[image_arry.length];

	/**
	 * Asset page for each group, in the same order as image_arry. For example, group 2 shows the
	 * inclusive image and loads development.html.
	 */
	private String[] text_array = {
			"file:///android_asset/secular.html",
			"file:///android_asset/democracy.html",
			"file:///android_asset/development.html",
			"file:///android_asset/socialjustice.html",
			"file:///android_asset/nationalism.html",

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar(1, -1, "Mission and Values");
		setContentView(R.layout.ourmission_fragment);

		mInflater = getLayoutInflater();

		expandListview = (ExpandableListView) findViewById(R.id.expandableListView1);

		LayoutInflater inflater = getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.header_mission_layout, expandListview, false);
		wv = (WebView) header.findViewById(R.id.our_mission_webView);
		wv.loadUrl("file:///android_asset/mission.html");
		// The single-column layout without a wide viewport makes the header text fit the screen
		// width, and both scroll bars are turned off.
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setVerticalScrollBarEnabled(false);
		wv.getSettings().setUseWideViewPort(false);

		// Added before setAdapter, which is the order older Android versions require for list
		// header views. The header takes no group position, so the group indices used below still
		// start at 0.
		expandListview.addHeaderView(header);

		expandListview.setAdapter(new ExpandableListviewAdapterClass());

		// The listener's argument is the group position. Storing it in groupStatus lets
		// getGroupView pick the right arrow when it binds a recycled view.
		expandListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int arg0) {
				groupStatus[arg0] = 1;
			}
		});

		expandListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int arg0) {
				groupStatus[arg0] = 0;
			}
		});
	}

	public class ExpandableListviewAdapterClass extends BaseExpandableListAdapter {

		ViewHolderFooter viewholderFooter;
		ViewHolderHeder viewholderHeader;

		@Override
		public int getGroupCount() {
			return image_arry.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child, the WebView showing that group's page.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {

				viewholderHeader = new ViewHolderHeder();
				convertView = mInflater.inflate(R.layout.exp_header_view, null);

				viewholderHeader.photo = (ImageView) convertView
						.findViewById(R.id.exp_heder_image);

				viewholderHeader.arrow = (ImageView) convertView
						.findViewById(R.id.exp_heder_image_arrow);

				convertView.setTag(viewholderHeader);
			} else {

				viewholderHeader = (ViewHolderHeder) convertView.getTag();
			}

			// Both the image and the arrow are set on every bind because convertView may have
			// belonged to another group. State 0 draws arrow_next and state 1 draws arrow_down.
			viewholderHeader.photo.setImageResource(image_arry[groupPosition]);

			if (groupStatus[groupPosition] == 0) {
				viewholderHeader.arrow.setImageResource(R.drawable.arrow_next);
			} else {
				viewholderHeader.arrow.setImageResource(R.drawable.arrow_down);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				viewholderFooter = new ViewHolderFooter();

				convertView = mInflater.inflate(R.layout.exp_child_layout, null);

				viewholderFooter.webview = (WebView) convertView
						.findViewById(R.id.exp_child_layout_webView);
				convertView.setTag(viewholderFooter);

			} else {
				viewholderFooter = (ViewHolderFooter) convertView.getTag();
			}

			// The URL is loaded on every bind because a recycled child's WebView may still hold
			// another group's page.
			viewholderFooter.webview.loadUrl(text_array[groupPosition]);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning false means the list does not treat a tap on a child as an item click.
			return false;
		}

	}

	public static class ViewHolderHeder {

		ImageView photo;
		ImageView arrow;
	}

	public static class ViewHolderFooter {

		WebView webview;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void OnLeftIclconClick(View view) {
		 onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		
	}
}
