/*
 * Feeds a ListView of members: setArray copies the list and fixes the row count, and getView
 * builds each row from the member at that position, showing name, barcode, created date, a
 * verification status coloured by its value, an error marker and a paid label. Tapping the error
 * marker opens a dialog with that member's error text; tapping the status starts
 * Member_Status_Activity for that member's barcode. The visible-position value is only stored and
 * returned here.
 */
package com.gardelio.withnsui.aggregator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AggregatorArrayAdapter extends BaseAdapter {

	
	/**
	 * Row count reported to the ListView; only setArray changes it, so it stays 0 until a list is
	 * given.
	 */
	private int mCount = 0;
	private LayoutInflater mInflater;
	private ArrayList<Member_Object> mArrayList;
	/**
	 * Stays -1 until setSetVisiblePosition is called.
	 */
	private int mViewstatusVisiblePosition = -1;
	/**
	 * Background colour for rows whose EDIT_STATUS is set and differs from
	 * Constants.EDIT_STATUS_NILL.
	 */
	private int mTransparentColor ;
	
	/**
	 * Used to read strings and colours and to start the status activity.
	 */
	Context mContext;

	public AggregatorArrayAdapter(Context mContext,LayoutInflater Inflater,
			int transparentColor) {
		this.mInflater = Inflater;
		this.mTransparentColor = transparentColor;
		this.mContext = mContext;
	}
	
	public String getEditStatus(int position) {
		return mArrayList.get(position).EDIT_STATUS;
	}
	
	public String getContactId(int position) {
		return mArrayList.get(position).MEMBER_CONTACT_ID;
	}

	public String getBarcodeId(int position) {
		return mArrayList.get(position).BARCODE;
	}
	
	public void setSetVisiblePosition(int positon) {
		this.mViewstatusVisiblePosition = positon;
	}

	public int getVisiblleStatus() {
		return this.mViewstatusVisiblePosition;
	}

	/**
	 * Copies the given members into a new list, so later adds or removes on the caller's list
	 * don't change the rows or mCount; a null list gives zero rows.
	 */
	public void setArray(ArrayList<Member_Object> arrayList) {
		mArrayList = new ArrayList<Member_Object>();
		if (arrayList != null) {
			mCount = arrayList.size();
			mArrayList.addAll(arrayList);
		} else {
			mCount = 0;
		}

	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	class ViewHolder {
		TextView mAggregatorName;
		TextView mAggregatorId;
		TextView mPaymentID;
		TextView mError;
		LinearLayout mCompleteLayout;
		TextView mDateTime;
		TextView verification_status;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so each row starts from the layout's own
		// visibility, colours and texts.
		View view = mInflater.inflate(R.layout.aggregtor_list_content, parent,
				false);
		
		ViewHolder holder = new ViewHolder();
		holder.mAggregatorName = (TextView) view
				.findViewById(R.id.aggregatore_name);
		holder.mAggregatorId = (TextView) view
				.findViewById(R.id.aggregatore_id);
		holder.mPaymentID = (TextView) view.findViewById(R.id.payment_id);
		holder.mError = (TextView) view.findViewById(R.id.error);
		holder.mCompleteLayout = (LinearLayout) view.findViewById(R.id.complete_layout);
		holder.mDateTime = (TextView) view.findViewById(R.id.datetime);
		holder.verification_status = (TextView) view.findViewById(R.id.verification_id);
		
	
		
		holder.mAggregatorName.setText(mArrayList.get(position).FIRST_NAME+" "+mArrayList.get(position).LAST_NAME);	
			
		
		// A null ERROR_TEXT throws here and is swallowed, leaving the error marker as the layout
		// has it. With error text, the status is hidden and preset to "IN-PROCESS"; the barcode
		// block below makes it visible again when BARCODE is set.
		try {
			if(mArrayList.get(position).ERROR_TEXT.length()>0)
			{
				holder.mError.setVisibility(View.VISIBLE);
				holder.verification_status.setVisibility(View.INVISIBLE);
				holder.verification_status.setText("IN-PROCESS");
			}else{
				holder.mError.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			
		}
		
		// Both listeners capture the final position, so a click reads whichever member sits at
		// that position in the current list.
		holder.mError.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PopUpMessageFiled(mArrayList.get(position).ERROR_TEXT);
			}
		});
		
		holder.verification_status.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StartStatusViewForBarcode(mArrayList.get(position).BARCODE);
			}
		});
		
		// Rows without a barcode get an empty id and keep the status view as the layout or the
		// error branch left it.
		if (mArrayList.get(position).BARCODE!=null) {
			try {
				// Splitting at index 4 and joining gives back the whole barcode; one shorter than
				// 4 characters throws, and the catch skips the date and status for that row.
				String mFirstHalf = mArrayList.get(position).BARCODE.substring(
						0, 4);
				String mSecondHalf = mArrayList.get(position).BARCODE
						.substring(4);

				String mBarCode = mFirstHalf + mSecondHalf;
				holder.mAggregatorId.setText(mBarCode);
				
				holder.mDateTime.setText(GetDateTime(mArrayList.get(position).CREATED_ON));
				
				holder.verification_status.setVisibility(View.VISIBLE);
				
				// A null or empty status shows the awaiting string instead.
				if(mArrayList.get(position).MEMBER_STATUS!=null && 
				!mArrayList.get(position).MEMBER_STATUS.equals("")){
					holder.verification_status.setText(mArrayList.get(position).MEMBER_STATUS);
				}else{
					
					holder.verification_status.setText(mContext.getResources().getString(R.string.awating));
				}
				// A null MEMBER_STATUS throws at this first comparison and is caught, so the
				// awaiting text keeps the layout's colour. Matches are case-insensitive against
				// the app's strings: awaiting blue, accepted and primary green, rejected red; any
				// other value keeps the default colour.
				if(mArrayList.get(position).MEMBER_STATUS.
						equalsIgnoreCase(mContext.getResources().getString(R.string.awating))){
					holder.verification_status.setTextColor(mContext.getResources()
							.getColor(R.color.verification_blue));
				}
				
				if(mArrayList.get(position).MEMBER_STATUS.
						equalsIgnoreCase(mContext.getResources().getString(R.string.accepted))){
					holder.verification_status.setTextColor(mContext.getResources().
							getColor(R.color.verification_green));
				}
				
				if(mArrayList.get(position).MEMBER_STATUS.
						equalsIgnoreCase(mContext.getResources().getString(R.string.rejected))){
					holder.verification_status.setTextColor(mContext.getResources()
							.getColor(R.color.verification_red));
				}
				
				if(mArrayList.get(position).MEMBER_STATUS.
						equalsIgnoreCase(mContext.getResources().getString(R.string.primary))){
					holder.verification_status.setTextColor(mContext.getResources()
							.getColor(R.color.verification_green));
				}
				
				
	
			} catch (Exception e) {
					
			}
		} else {

			holder.mAggregatorId.setText("");

		}
		if ((mArrayList.get(position).EDIT_STATUS != null)&&!mArrayList.get(position).EDIT_STATUS.equals(Constants.EDIT_STATUS_NILL)) {
			holder.mCompleteLayout.setBackgroundColor(mTransparentColor);
		}

		// Only the exact string "1" marks the row as paid; other values leave the layout's text.
		if ((mArrayList.get(position).PAYMENT_STATUS != null)&&mArrayList.get(position).PAYMENT_STATUS.equals("1")) {
			holder.mPaymentID.setText("Paid");
		}

		return view;

	}
	
	/**
	 * Parses the text as epoch milliseconds and formats it as abbreviated month, day and
	 * four-digit year in the default locale and time zone; the text is formatted from mTime. Null
	 * or non-numeric input is caught and gives "".
	 */
	public String GetDateTime(String mUnixTime){
		String mDate ="";
		try {
			 Calendar calendar = Calendar.getInstance();
			 TimeZone tz = TimeZone.getDefault();

			 long mTime = Long.parseLong(mUnixTime);
			 
			 calendar.setTimeInMillis(mTime);
			 

			 // Shift by the local zone offset, which can be negative
			 calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
			 
			 SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
			 mDate = sdf.format(new Date(mTime));
		} catch (Exception e) {
			
		}
		
		return mDate;
	}
	
	/**
	 * Full-screen dialog showing Message with one OK button that only dismisses it; it is built on
	 * Aggregator_MemberListView.mContext, not on the adapter's context.
	 */
	private void PopUpMessageFiled(String Message){
		
		final Dialog dialog = new Dialog(Aggregator_MemberListView.mContext, R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button)dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(Aggregator_MemberListView.mContext.getApplicationContext().getResources().getString(R.string.ok));
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Message);
		
		buttonok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	 /**
	  * The barcode goes in the "member_id" extra with fromMenu false, which selects the
	  * single-member status view. FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is
	  * not an Activity.
	  */
	 public void StartStatusViewForBarcode(String member_id){
	    	
	    	Intent mStart = new Intent(mContext, Member_Status_Activity.class);
	    	mStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mStart.putExtra("fromMenu", false);
			mStart.putExtra("member_id", member_id);
			mContext.startActivity(mStart);
	    }
}
