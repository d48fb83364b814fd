/*
 * Shows a declaration text and a checkbox whose state drives the EDIT_STATUS of the host
 * activity's member object: complete when checked, nil when unchecked. It must be hosted by
 * MemberProfileScreenActivity, which it casts to for the title, the member object and the
 * organization id. GetDecleration must be called after onCreateView, because the background task
 * reads the organization id and the post-execute step writes into the text view, both set there.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;

public class MemberProfileDecleration extends Fragment {
	private TextView mDecleration;
	public CheckBox mDeclerationCheckBox;
	private int mOrganiZationID;
	LinearLayout mEmptyFrame;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Declaration");
		View view = inflater.inflate(R.layout.memberprofile_decleration, null);
		
		mDecleration = (TextView) view.findViewById(R.id.member_profile_decleration_text);
		mDeclerationCheckBox = (CheckBox) view.findViewById(R.id.member_profile_decleration);
		mDeclerationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					((MemberProfileScreenActivity)getActivity()).mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_COMPLETE;
				}
				else {
					((MemberProfileScreenActivity)getActivity()).mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
				}
			}
		});
		// The status is also set to nil explicitly below, because setChecked(false) on a box that
		// is already unchecked does not fire the listener.
		mDeclerationCheckBox.setChecked(false);
		mDeclerationCheckBox.setEnabled(true);
		((MemberProfileScreenActivity)getActivity()).mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
		mOrganiZationID = ((MemberProfileScreenActivity)getActivity()).getOrgId();
		return view;
	}
	
	public void GetDecleration() {
		AsyncGetDeclerationDataBaseTask mTAsk = new AsyncGetDeclerationDataBaseTask();
		mTAsk.execute();
	}
	
	public class AsyncGetDeclerationDataBaseTask extends AsyncTask<Void, Void, String> {
		@Override
		public String doInBackground(Void... records) {
			// Runs off the main thread and looks up the declaration text for the organization id
			// stored in onCreateView.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetDeclerationMember(mOrganiZationID);
		}
		
		@Override
		 protected void onPostExecute (String result)  {
			// onPostExecute runs on the UI thread, so the text view can be updated here.
			mDecleration.setText(result);
		}
	}
	
	public void unCheckDeclaration() {
		// If the box was checked, this fires the listener, which resets EDIT_STATUS to nil.
		mDeclerationCheckBox.setChecked(false);
	}
}
