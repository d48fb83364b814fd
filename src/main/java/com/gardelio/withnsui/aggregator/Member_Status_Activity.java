/*
 * Shows one member's status details, looked up by the "member_id" extra. onCreate reads the
 * extras, starts a background database fetch and then picks one of two layouts: from the menu, the
 * active-membership list; otherwise the status text with its reasons. When the fetch completes,
 * UpdateUIwithValues fills both lists from the returned record, reading reasons and active-status
 * items from JSON text, or shows a dialog that closes the screen when the record has no status.
 * Two static helpers join and split strings on a comma.
 */
package com.gardelio.withnsui.aggregator;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.model.StausObject;
import com.gardelio.withnsui.utils.MobileArrayAdapter;
import com.gardelio.withnsui.utils.ReasonArrayAdapter;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_Status_Activity extends ActionBarClass {

	TextView mMemberStatus, mActiveHeader;
	private MobileArrayAdapter mAdapter = null;
	private ReasonArrayAdapter mReasonAdapter = null;
	
	private ListView mListview ;
	private ListView mreasonListView;
	
	TextView mTitle1,mTitle2;

	boolean mFromMenu = false;

	String mRequestMemberID;
	
	/**
	 * Reason lines shown by mreasonListView, set in UpdateUIwithValues.
	 */
	String [] mArr;
	/**
	 * Notes paired by index with the items of mActiveListArray, handed to MobileArrayAdapter.
	 */
	String []  mNote;
	
	 public static String strSeparator = ",";
	 /**
	  * Reason titles parsed from JSON; as a field it keeps entries between calls, except that a
	  * non-empty array clears it first.
	  */
	 ArrayList<String> reaons = new ArrayList<String>();

	
	/**
	 * Title/status pairs for the active list; UpdateUIwithValues appends to it.
	 */
	ArrayList<KeyValuePairClass> mActiveListArray = new ArrayList<KeyValuePairClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Member Status");
		setContentView(R.layout.membership_status_details);

		mMemberStatus = (TextView) findViewById(R.id.membership_status);
		mActiveHeader = (TextView) findViewById(R.id.active_header);
		mTitle1 = (TextView) findViewById(R.id.textView2);
		mTitle2 = (TextView) findViewById(R.id.textView3);
		mListview = (ListView) findViewById(R.id.status_members_list);
		mreasonListView = (ListView) findViewById(R.id.reasonListView);
	

		try {
			Intent mMemberIntent = getIntent();
			Bundle extras = mMemberIntent.getExtras();
			// A missing "fromMenu" extra unboxes null and throws; the catch then leaves mFromMenu
			// false and sets mRequestMemberID to null.
			mFromMenu = (Boolean) extras.get("fromMenu");
			mRequestMemberID = extras.getString("member_id");
		} catch (Exception e) {
			mRequestMemberID = null;
		}
		
		// The fetch is asynchronous, so the visibility setup below runs before the data arrives;
		// the result is applied later on the UI thread.
		GetMemberComplteObject();
		
		
		

		if (mFromMenu) {
			setActionBar(1, -1, "Active Membership");
			mMemberStatus.setVisibility(View.GONE);
			mreasonListView.setVisibility(View.GONE);
			mTitle1.setVisibility(View.GONE);
			mTitle2.setVisibility(View.GONE);
			
			mActiveHeader.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.VISIBLE);
		} else {
			setActionBar(1, -1, "Member Status");
			mMemberStatus.setVisibility(View.VISIBLE);
			mreasonListView.setVisibility(View.VISIBLE);
			mTitle1.setVisibility(View.GONE);
			mTitle2.setVisibility(View.VISIBLE);
			
			mActiveHeader.setVisibility(View.GONE);
			mListview.setVisibility(View.GONE);
		}
		
	}
	
	public void GetMemberComplteObject() {
		FetchProfileDetails task = new FetchProfileDetails();
		task.execute();
		
	}
	
	public void UpdateUIwithValues(StausObject result ) {
		// A record with null or empty STATUS shows the failure dialog and no lists.
		if (result.STATUS!=null&&!result.STATUS.equals("")) {
			mMemberStatus.setText(result.STATUS);
			// mArr is what the reason list shows: the parsed reason titles when REASON holds a JSON
			// array, else REASON split on commas; a null REASON shows no reasons.
			mArr = result.REASON == null ? new String[0] : convertStringToArray(result.REASON);
			String mActiveArray = result.ACTIVE_STATUS;
			
			 JSONArray mReason;
			try {
				// Example: REASON [{"TITLE":"A"},{"TITLE":"B"}] replaces mArr with {"A","B"},
				// while "A,B" is not JSON, throws, and mArr keeps the comma split {"A","B"}. An
				// empty array "[]" adds a blank title without clearing, so a first call shows one
				// blank row.
				mReason = new JSONArray(result.REASON);
				
				int numberOfItemsInResp = mReason.length();
		        if(numberOfItemsInResp ==0)
		        {
		        	reaons.add(""); 
		        }else{
		        	reaons.clear(); // clear list
		        }
				for(int i=0;i<mReason.length();i++) {

				JSONObject reasonItem = mReason.getJSONObject(i);
				
				    reaons.add(reasonItem.getString("TITLE"));
				}
				mArr = reaons.toArray(new String[reaons.size()]);
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
			// No active items means no header; the list itself is filled, or left empty, below.
			if(mActiveArray==null||mActiveArray.equals("[]")){
				mActiveHeader.setVisibility(View.GONE);
			}
			
			
			int mTotal = 0;
			JSONArray mActiveStatusArry;
			JSONObject mCurrentObject;
			try {
				// If ACTIVE_STATUS does not parse, null included, mNote is not assigned and the
				// active list gets no items.
				mActiveStatusArry = new JSONArray(mActiveArray);
				mTotal = mActiveStatusArry.length();
				mNote = new String[mTotal];
				for (int index = 0; index < mTotal; index++) {
					// A bad element is skipped; its note slot is taken by the next element, so
					// each note stays at the index of its item in mActiveListArray.
					try { 
						mCurrentObject = mActiveStatusArry
								.getJSONObject(index);

						KeyValuePairClass mKeyValuePairClass = new KeyValuePairClass();
						mNote[mActiveListArray.size()] =  mCurrentObject.getString("NOTE");
						mKeyValuePairClass.key =  mCurrentObject.getString("TITLE");
						mKeyValuePairClass.value = mCurrentObject.getString("STATUS");
						mActiveListArray.add(mKeyValuePairClass);
					} catch (Exception e) {
						e.toString();
					}
				}
			} catch (Exception e) {
				e.toString();
			}
			
			

			
			
			// Both adapters are built even when the mode chosen in onCreate hides one of the
			// lists.
			mAdapter = new MobileArrayAdapter(Member_Status_Activity.this, mActiveListArray,mNote);
			mReasonAdapter = new  ReasonArrayAdapter(Member_Status_Activity.this, mArr);

			mListview.setAdapter(mAdapter);
			mreasonListView.setAdapter(mReasonAdapter);

		} else {
			PopUpMessage();
		}
	}
	
	/**
	 * doInBackground reads the record off the main thread; onPostExecute hands it to
	 * UpdateUIwithValues on the UI thread.
	 */
	private class FetchProfileDetails extends
	AsyncTask<Void, StausObject, StausObject> {

		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		}
	
	@Override
	protected StausObject doInBackground(Void... params) {
	
	return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularStatusValue(mRequestMemberID);
	}
	
	@Override
	protected void onPostExecute(StausObject result) {
		UpdateUIwithValues(result);
	}
	
	}

	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		// The right icon also goes back.
		onBackPressed();
	}

	/**
	 * OK dismisses the dialog and finishes the activity, returning to the previous screen.
	 */
	public void PopUpMessage() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(this.getApplicationContext().getResources()
				.getString(R.string.ok));
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text
				.setText("Member Status failed to load.Please SYNC to continue");

		buttonok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}
	
	/**
	 * Example: {"a","b","c"} gives "a,b,c"; an empty array gives "".
	 */
	public static String convertArrayToString(String[] array){
        String str = "";
        for (int i = 0;i<array.length; i++) {
            str = str+array[i];
            // Do not append comma at the end of last element
            if(i<array.length-1){
                str = str+strSeparator;
            }
        }
        return str;
    }	 
     
    /**
     * String.split treats the separator as a regex and drops trailing empty strings: "a,b," gives
     * {"a","b"}, and "" gives {""}.
     */
    public static String[] convertStringToArray(String str){
        return str.split(strSeparator);
    }
}
