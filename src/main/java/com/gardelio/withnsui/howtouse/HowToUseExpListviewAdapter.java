/*
 * Feeds the expandable list, where each group is a title and its single child is a WebView that
 * loads a bundled HTML asset. The type given at construction picks one of two pairs of parallel
 * arrays, titles and asset URLs, matched by index, so group i shows title i and loads page i.
 * groupStatus records which group is expanded: the activity updates it through setExpandedGroup,
 * and getGroupView reads it to choose the minus or plus icon.
 */
package com.gardelio.withnsui.howtouse;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withnsui.R;

public class HowToUseExpListviewAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater mInflater;
	private HeaderViewHolder mHeaderViewHolder;
	Resources mResource;
	/**
	 * Holds one entry per group of the selected section: 1 means expanded, and 0 (the array
	 * default) means collapsed.
	 */
	private int[] groupStatus;
	/**
	 * Holds the 13 help titles, matched by index with mFileNameForHelp, so both arrays must keep
	 * the same length and order.
	 */
	private String[] mGroupNameForHelpSection = {"Manage Newsfeeds", "Know more about the NSUI", "Membership", "Already a Member?", "Enroll new Primary Members to the NSUI", "Enroll new Active Members to the NSUI", "Authenticating Primary Members\u2019 Mobile Numbers", "View Member List", "Add/Edit Member Details", "Sync Data", "Download Membership Report", "Requirements for Active Membership", "Update District/Assembly list"};
	private String[] mFileNameForHelp = {"file:///android_asset/a1.html", "file:///android_asset/a2.html", "file:///android_asset/a3.html", "file:///android_asset/a4.html", "file:///android_asset/a5.html", "file:///android_asset/a6.html", "file:///android_asset/a7.html", "file:///android_asset/a8.html", "file:///android_asset/a9.html", "file:///android_asset/a10.html", "file:///android_asset/a11.html", "file:///android_asset/a12.html", "file:///android_asset/a13.html"};
	
	/**
	 * Holds the 10 FAQ questions, matched by index with the 10 pages in mFileNameForFAQ.
	 */
	private String[] mGroupNameForFAQSection = {
			"Who can become a Member of NSUI?",
			"How can I become a member of NSUI?",
			"What are the four ways to submit NSUI Membership form?",
			"What is the difference between a Primary member and an Active Member?",
			"What is Membership fee?",
			"What are the documents are required ?",
			"When is the Membership process conducted?",
			"How long will the Membership be valid for?",
			"What are the different statuses of NSUI Membership?",
			"For what reasons might an NSUI Membership Application be rejected?"
	};

	private String[] mFileNameForFAQ = {
			"file:///android_asset/FAQ1.html",
			"file:///android_asset/FAQ2.html", 
			"file:///android_asset/FAQ3.html", 
			"file:///android_asset/FAQ4.html", 
			"file:///android_asset/FAQ5.html", 
			"file:///android_asset/FAQ6.html", 
			"file:///android_asset/FAQ7.html", 
			"file:///android_asset/FAQ8.html", 
			"file:///android_asset/FAQ9.html", 
			"file:///android_asset/FAQ10.html"
	};
	String mType = "";
	
	public HowToUseExpListviewAdapter(LayoutInflater inflater, Resources resource, String type) {
		mInflater = inflater;
		mResource = resource;
		mType = type;
		// Uses the same case-insensitive "Help" test as getGroupCount, so the length of
		// groupStatus always equals the group count.
		if (mType.equalsIgnoreCase("Help")) {
			groupStatus = new int[mGroupNameForHelpSection.length];
		}
		else {
			groupStatus = new int[mGroupNameForFAQSection.length];
		}
	}
	

	/**
	 * groupposition must lie in 0..getGroupCount()-1, or the array write throws.
	 */
	public void setExpandedGroup(int groupposition, int status) {
		groupStatus[groupposition] = status;
	}

	@Override
	public int getGroupCount() {
		if (mType.equalsIgnoreCase("Help")) {
			return mGroupNameForHelpSection.length;
		}
		else {
			return mGroupNameForFAQSection.length;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, its HTML page, so childPosition is always 0.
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
		// Positions serve as ids; the groups come from fixed arrays, so a position always names
		// the same group, which is why hasStableIds returns true.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header views are recycled: the holder stored in the view's tag avoids repeated
		// findViewById calls, and a new layout is inflated only when no view is offered.
		if (convertView == null) {
			mHeaderViewHolder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.how_to_use_header_layout,
					null);
			mHeaderViewHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.how_to_use_header_layout_Liner);
			mHeaderViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.how_to_use_header_layout_textview);
			mHeaderViewHolder.mGroupIndiactor = (ImageView) convertView
					.findViewById(R.id.how_to_use_header_layout_imageView);
			convertView.setTag(mHeaderViewHolder);
		} else {
			mHeaderViewHolder = (HeaderViewHolder) convertView.getTag();
		}

		// The icon comes from the stored status rather than the isExpanded argument, so it follows
		// whatever the activity's listeners recorded.
		if (groupStatus[groupPosition] == 1) {
			mHeaderViewHolder.mGroupIndiactor
					.setImageResource(R.drawable.circle_minus);
		} else {
			mHeaderViewHolder.mGroupIndiactor
					.setImageResource(R.drawable.circle_plus);
		}
		
		if (mType.equalsIgnoreCase("Help")) {
			mHeaderViewHolder.mTextView.setText(mGroupNameForHelpSection[groupPosition]);
		}
		else {
			mHeaderViewHolder.mTextView.setText(mGroupNameForFAQSection[groupPosition]);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh child layout is inflated on each call, and its WebView loads the asset URL at
		// the same index as the group's title.
		View view = mInflater.inflate(R.layout.how_to_use_child_layout, null);

		WebView webView = (WebView) view.findViewById(R.id.how_to_use_child_layout_webView);
		if (mType.equalsIgnoreCase("Help")) {
			webView.loadUrl(mFileNameForHelp[groupPosition]);
		}
		else {
			webView.loadUrl(mFileNameForFAQ[groupPosition]);
		}
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps child clicks from being delivered, so the page content is
		// display-only.
		return false;
	}

	class ChildViewHolder {
		WebView mWebView;
	}

	class HeaderViewHolder {
		LinearLayout mLayout;
		TextView mTextView;
		ImageView mGroupIndiactor;
	}

}
