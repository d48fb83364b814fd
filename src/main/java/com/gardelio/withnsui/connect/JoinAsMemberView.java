/*
 * Fragment with two buttons that each start an activity by explicit intent. One opens
 * GetBarCodeView and the other opens MemberProfileScreenActivity, while the fragment stays where
 * it is.
 */
package com.gardelio.withnsui.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;

public class JoinAsMemberView extends Fragment{
	
	private Button mAlreadyMember,mNewMember;
	private ProgressDialog mprogressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // Inflated with a null root, so the layout's root layout_ attributes are not resolved
		 // against the container.
		 View view = inflater.inflate(R.layout.join_as_member_view_layout, null);
		 
		 mprogressDialog = new CustomProgressDialogClass(getActivity());
		 mAlreadyMember = (Button) view.findViewById(R.id.already_member);
		 // The new-member button is the view with id already_membccer.
		 mNewMember = (Button) view.findViewById(R.id.already_membccer);
		 
		 mAlreadyMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startSubmitBarCodeView();
				
			}
		});
		 
		mNewMember.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					startMemberProfileScreenActivity();
					
				}
			});
		 return view;
		
	}
	
	/**
	 * Starts GetBarCodeView with no extras.
	 */
	private void startSubmitBarCodeView()
	{
		Intent mStart = new Intent(getActivity(),GetBarCodeView.class);
		startActivity(mStart);
	}
	
	/**
	 * Starts MemberProfileScreenActivity with no extras.
	 */
	private void startMemberProfileScreenActivity()
	{
		Intent mStart = new Intent(getActivity(),MemberProfileScreenActivity.class);
		startActivity(mStart);
	}
	
	

}
