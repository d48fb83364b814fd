/*
 * Adapts a list of NationalLeadership_Object items to rows showing a name, a post, an in-charge
 * area and a profile photo. getItem and getItemId both map a position straight to the list index,
 * and getView builds each row fresh.
 */
package com.gardelio.withnsui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.NationalLeadership_Object;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OurNationalLeadershipAdapter extends BaseAdapter
{
	ArrayList<NationalLeadership_Object> _national_leader ;
	private LayoutInflater mLayoutInflater = null; 
	private int mSelectedPosition = -1;
	private Activity mContext;
	ImageView mProfileImage;
	RadioButton rd;
	public OurNationalLeadershipAdapter(Activity context, ArrayList<NationalLeadership_Object> _nationalLeader) 
	{ 
		mContext = context;
		_national_leader = _nationalLeader; 
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	}

	@Override
	public int getCount() 
	{
		
		return _national_leader.size();
	}

	@Override
	public NationalLeadership_Object getItem(int i) 
	{
		
		return _national_leader.get(i);
		
	}

	@Override
	public long getItemId(int position) 
	{
		
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) 
	{ 
		 // The row is inflated with no parent and the passed view is ignored, so every call
		 // creates a new row.
		 v= mLayoutInflater.inflate(R.layout.national_leaders, null);
	     TextView name=(TextView) v.findViewById(R.id.profile_name);
	     TextView incharge=(TextView) v.findViewById(R.id.profile_incharge);
	     TextView post=(TextView) v.findViewById(R.id.profile_post);
	     mProfileImage = (ImageView) v.findViewById(R.id.membership_profile_layout_1_profile_pic) ;

	     NationalLeadership_Object mMember_Object=_national_leader.get(position);
	     // title fills the name view and msg fills the post view. inchargeOf gets a prefix, e.g.
	     // "Sports" shows as "In-charge of: Sports".
	     name.setText(mMember_Object.title);
	     post.setText(mMember_Object.msg);
	     incharge.setText("In-charge of: "+mMember_Object.inchargeOf);
		 // Picasso loads src asynchronously and resizes it to the ImageView's bounds. The
		 // transparent black colour is shown until the image arrives.
		 Picasso.with(mContext)
         .load(mMember_Object.src)
         .fit()
         .placeholder(R.color.transp_black) 
         .into(mProfileImage); 
		return v;
		
	}
	private boolean isEmpty(String etText) 
	{
	    return etText.trim().length() <= 0;
	}

}
