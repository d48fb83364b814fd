/*
 * Shows KeyValuePairClass items as rows, each with a checkbox, a text and an optional note. A
 * row's key becomes its text, and a value of "1" checks its box. The note comes from the Note
 * array entry at the same position.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.KeyValuePairClass;

import java.util.ArrayList;

public class MobileArrayAdapter extends BaseAdapter {
	 
	private final Context context;
	ArrayList<KeyValuePairClass> mActiveListArray=new ArrayList<KeyValuePairClass>();
	/**
	 * Runs parallel to mActiveListArray. It needs at least getCount() non-null entries, because
	 * getView reads mNote[position] and calls equals on it.
	 */
	String[] mNote;
	class ViewHolder {
		
		TextView mDescription;
		 TextView Note;
		 LinearLayout ll;
		CheckBox mCheckBox;
		
		public ViewHolder(View convertView){
			mDescription = (TextView) convertView.findViewById(R.id.status_list_item_layout_textview);
			ll=(LinearLayout)convertView.findViewById(R.id.ll);
		    Note = (TextView) convertView.findViewById(R.id.note);
			mCheckBox=(CheckBox) convertView.findViewById(R.id.status_list_item_layout_checkbox);
		}
		
	}
     
	public MobileArrayAdapter(Context context,ArrayList<KeyValuePairClass> mActiveListArray,String[] Note) 
	{	
		
		this.context = context;	
		this.mActiveListArray=mActiveListArray;
		
		mNote=new String[Note.length];
		mNote=Note;
		
		
	}
	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused, so nothing carries
		// over from a recycled row.
		convertView = inflater.inflate(R.layout.status_list_content, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
		
		// Only the exact string "1" checks the box; null or any other value leaves the checkbox as
		// the layout sets it.
		if(mActiveListArray.get(position).value!=null&&mActiveListArray.get(position).value.equals("1"))
		{
			 holder.mCheckBox.setChecked(true);
		}
		holder.mDescription.setText(mActiveListArray.get(position).key);
		
		// An empty note hides the whole note container; otherwise a note such as "bring ID" shows
		// as "Note: bring ID".
		if(mNote[position].equals(""))
		{
			holder.ll.setVisibility(View.GONE);
		}
		else
		{
			holder.ll.setVisibility(View.VISIBLE);
			holder.Note.setText("Note: "+mNote[position]);
		}
		
		return convertView;
	}

	@Override
	public int getCount() 
	{
		
	
		return mActiveListArray.size();
	}

	@Override
	public Object getItem(int position) 
	{


		return null;
	}
	
}
