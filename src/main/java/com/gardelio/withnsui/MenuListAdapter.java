package com.gardelio.withnsui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of the navigation drawer: an icon and a label per position. The icons are taken by the same
 * position as the labels, so there must be one for each label.
 */
public class MenuListAdapter extends BaseAdapter {
	private final Context context;
	private final String[] mLabels;

	/**
	 * getView reads this by position, so it needs at least as many entries as mLabels. With five
	 * icons, a sixth label would index past the end when its row is drawn.
	 */
	int[] mMenuImageList = { R.drawable.drawer_profile, R.drawable.drawer_settings,
			R.drawable.drawer_help, R.drawable.drawer_faq, R.drawable.drawer_about };

	public MenuListAdapter(Context context, String[] objects) {
		this.context = context;
		this.mLabels = objects;
	}

	@Override
	public int getCount() {
		return mLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return mLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so the view lookups and the hiding
		// of the toggle run once per inflated row, not once per bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.settings_list_content, parent, false);

			holder = new ViewHolder();

			holder.text = (TextView) convertView
					.findViewById(R.id.menu_list_content_textview_content);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.menu_list_content_imageView_icon);
			// The drawer rows share the settings row layout, which also holds a toggle they do
			// not use.
			convertView.findViewById(R.id.switch_toggle).setVisibility(View.GONE);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(mLabels[position]);
		holder.imageview.setImageResource(mMenuImageList[position]);

		return convertView;
	}

	class ViewHolder {
		TextView text;
		ImageView imageview;
	}

}
