/*
 * Each row is built or recycled in getView, which fills the three texts from the member at that
 * position and colours the row by comparing the position with mSelectedIndex. The selection is
 * only an index into the caller's list, so it keeps pointing at a position, not at a member, when
 * the list is refilled.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Member_Object;

import java.util.ArrayList;

/**
 * Lists the member records found for a search: name, father's name and member id, with the
 * selected row highlighted. It reads the caller's list directly, so the caller refills that list
 * and then calls notifyDataSetChanged.
 */
public class DuplicateListAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<Member_Object> mMembers;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	private int mSelectedIndex = -1;

	/**
	 * Kept in each row's tag, so a recycled row reuses its three text views without calling
	 * findViewById again.
	 */
	class ViewHolder {
		TextView name;
		TextView fatherName;
		TextView memberId;
	}

	public DuplicateListAdapter(Context context, ArrayList<Member_Object> members) {
		this.context = context;
		this.mMembers = members;
	}

	/**
	 * Only stores the index; the highlight changes when getView next runs, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
	}

	@Override
	public int getCount() {
		return mMembers.size();
	}

	@Override
	public Member_Object getItem(int position) {
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not follow a member when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.duplicate_list_content, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.duplicate_list_content_name);
			holder.fatherName = (TextView) convertView.findViewById(R.id.duplicate_list_content_father_name);
			holder.memberId = (TextView) convertView.findViewById(R.id.duplicate_list_content_member_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Member_Object mMember_Object = mMembers.get(position);
		holder.name.setText(mMember_Object.FIRST_NAME + " " + mMember_Object.LAST_NAME);
		holder.fatherName.setText("Father's name: " + mMember_Object.FATHER_NAME);
		holder.memberId.setText("Member ID: " + mMember_Object.BARCODE);

		// Both branches set the colour because a recycled row may still carry the highlight from
		// the position it showed before.
		if (position == mSelectedIndex) {
			convertView.setBackgroundColor(Color.parseColor("#BBDEFB"));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
