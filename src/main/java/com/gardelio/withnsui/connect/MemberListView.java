/*
 * Activity that shows a ListView backed by a fixed-size adapter. The adapter reports 20 rows,
 * inflates each from member_list_content and reuses row views through a ViewHolder kept in the
 * view's tag. getView sets nothing per position, so every row shows the layout as inflated.
 */
package com.gardelio.withnsui.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.R;

public class MemberListView  extends FragmentActivity{

	private MobileArrayAdapter mAdapter = null;
	private ListView mListview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.members_list);
		mListview = (ListView) findViewById(R.id.member_list_data);
		mAdapter=new MobileArrayAdapter(MemberListView.this);
		mListview.setAdapter(mAdapter);
	}
	
	public class MobileArrayAdapter extends BaseAdapter{
		private final Context context;

		public MobileArrayAdapter(
				Context context) {	
			this.context = context;
		}

		


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A null convertView means no recycled row is available, so one is inflated and
			// tagged; otherwise the holder is read back from the tag.
			if(convertView==null)
			{
				convertView=(LayoutInflater.from(MemberListView.this)).inflate(R.layout.member_list_content,parent, false);
				mHolder=new ViewHolder(convertView);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder)convertView.getTag();
			}

			return convertView;
		}

		
		@Override
		public int getCount() {
			
			// The row count is fixed at 20, whatever the data.
			return 20;
		}

		@Override
		public Object getItem(int position) {
			
			// Every position has a null item and, below, id 0.
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}
		class ViewHolder{
			TextView mIncParty;
			public ViewHolder(View convetView)
			{
				
			}	
		}	
	}

}
