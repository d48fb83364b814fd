/*
 * Lists reason strings as rows, putting a bullet in front of each non-blank one.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardelio.withnsui.R;

public class ReasonArrayAdapter extends BaseAdapter {
	 
	private final Context context;
	/**
	 * The array must hold non-null strings, since getView calls equals on each one; getCount
	 * returns its length.
	 */
	private String[] reason=null;
	
	class ViewHolder {
		
		TextView reasonText; 
		
		public ViewHolder(View convertView){
			reasonText = (TextView) convertView.findViewById(R.id.reasonText);
		}
		
	}
     
	public ReasonArrayAdapter(Context context,String[] arr) 
	{	
		this.context = context;	
		reason=new String[arr.length];
		reason=arr;
	}
	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.reason_list_view, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
		String rson=reason[position];
		// An empty string and the literal "[]" both give a blank row. Anything else gets a bullet
		// and a space in front, e.g. "Late" shows as "• Late".
		if(rson.equals(""))
		{
			holder.reasonText.setText("");
		}
		else if(rson.equals("[]"))
		{
			holder.reasonText.setText("");
		}
		else{
		holder.reasonText.setText("\u2022"+" "+rson);
		}
		return convertView;
	}
	@Override
	public int getCount() 
	{
		return reason.length;
	}

	@Override
	public Object getItem(int position) 
	{
 		return null;
	}

}
