/*
 * Displays one leader's profile from the object that OurNationalLeaders stores in its static
 * _national_leadership_object before starting this screen, so that field must be set first. Each
 * text field is copied from that object, and Picasso loads the photo from obj.src.
 */
package com.gardelio.withnsui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.NationalLeadership_Object;
import com.squareup.picasso.Picasso;

public class NationalLeaderDetails extends ActionBarClass{

	TextView Name,Post,incharge,FunctionalRole,Dom,Mobile,Email;
	ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NationalLeadership_Object obj = OurNationalLeaders._national_leadership_object;
		setActionBar(1, -1, "");
		setContentView(R.layout.national_leader_details);
		
		imageView = (ImageView) findViewById(R.id.membership_profile_layout_1_profile_pic);
		Name = (TextView) findViewById(R.id.profile_name);
		Post = (TextView) findViewById(R.id.profile_post);
		incharge = (TextView) findViewById(R.id.profile_incharge);
		FunctionalRole = (TextView) findViewById(R.id.profile_function);
		Dom = (TextView) findViewById(R.id.profile_domicile);
		Mobile = (TextView) findViewById(R.id.profile_mobile);
		Email = (TextView) findViewById(R.id.profile_email);
		
		// fit() scales the image to the size of the ImageView, and the transparent-black colour
		// shows while the download is in progress.
		Picasso.with(getApplicationContext()).load(obj.src).fit().placeholder(R.color.transp_black).into(imageView);
		Name.setText(obj.title);
		Post.setText(obj.msg);
		// Only the in-charge line gets a label; the other fields show the feed values as they are.
		// Domicile may be unset because the feed parser treats it as optional.
		incharge.setText("In-charge of: " + obj.inchargeOf);
		FunctionalRole.setText(obj.functionalRole);
		Dom.setText(obj.domicle);        
		Mobile.setText(obj.mobile);
		Email.setText(obj.email);
		
		Mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	@Override
	public void OnLeftIclconClick(View view) {
		  // The left action-bar icon acts as the back button.
		  onBackPressed();		
	}

	@Override
	public void OnRightIconClick(View view) {
			
	}

}
