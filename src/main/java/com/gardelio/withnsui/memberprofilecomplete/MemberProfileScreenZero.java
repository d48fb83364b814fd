/*
 * Runs the basic-profile step of the member form. It loads a member record off the main thread,
 * copies it into the hosting MemberProfileScreenActivity's shared mMemberObject and request id,
 * then fills the on-screen fields from that object. After that, data flows the other way: text
 * watchers, the date picker and the gender and category list dialogs write straight into
 * mMemberObject, so later steps read what was entered here. The load must finish before any
 * watcher exists, because updateUI registers them only after updatPreFillData has set the initial
 * text. Three info icons open dialogs that hand off to the phone dialer or an email app for
 * verification.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomDialogBoxWithListview;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds only views and the last picked birth date; all member data it reads or writes lives in the
 * activity's mMemberObject. The host must therefore be a MemberProfileScreenActivity, or every
 * cast to it throws ClassCastException.
 */
public class MemberProfileScreenZero extends Fragment implements OnClickListener
{
	/**
	 * Typed fields; after loading, each one's text watcher copies its full text into the matching
	 * mMemberObject field on every change.
	 */
	private EditText 		mMember_First_Name;
	private EditText 		mMember_Last_Name;
	private EditText 		mMember_Father_Name;
	private EditText 		mMemberPhone 				= null;
	private EditText 		mMemberEmail  				= null;
	/**
	 * Category, gender and DOB are TextViews that open a picker when tapped instead of taking
	 * typed input; their listeners are attached in onStart, not at inflation.
	 */
	private TextView  		mCategory  				= null;
	private EditText 		mPincode  					= null;
	private EditText 		mAddress 					= null;
	private EditText 		mMember_OTP;
	
	private TextView 		mGender;
	/**
	 * Created in onCreateView, shown in FetchProfileDetails.onPreExecute and dismissed in its
	 * onPostExecute.
	 */
	private ProgressDialog 	mprogressDialog;
	
	/**
	 * info_but offers a choice between calling and emailing; info_mobile and info_email each go
	 * straight to one of the two.
	 */
	private ImageView 		info_but;
	private ImageView 		info_mobile;
	private ImageView 		info_email;
	
	private TextView 		mDOB;
	
	private String 			mMemberTempId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With a null root, the layout_ attributes on the layout's root element are not resolved
		// against container; the returned view is attached by the fragment manager.
		View view 	= inflater.inflate(R.layout.membership_profile_layout_0, null);
		// Built here, before the load starts, so onPreExecute finds it non-null and can show it.
		mprogressDialog = new CustomProgressDialogClass(getActivity());
		mMember_First_Name 		= (EditText) view.findViewById(R.id.membership_fname);
		mMember_Last_Name 		= (EditText) view.findViewById(R.id.membership_lname);
		mMember_Father_Name 	= (EditText) view.findViewById(R.id.membership_fathername);
		mMemberPhone 			= (EditText) view.findViewById(R.id.membership_number);
		mMemberEmail  			= (EditText) view.findViewById(R.id.membership_email);
		mAddress				= (EditText) view.findViewById(R.id.membership_permaddr);
		mMember_OTP				= (EditText) view.findViewById(R.id.membership_otp);
		info_but				= (ImageView) view.findViewById(R.id.info_but);
		info_mobile				= (ImageView) view.findViewById(R.id.info_but_number);
		info_email				= (ImageView) view.findViewById(R.id.info_but_email);
		mOtpLayout				= (RelativeLayout)view.findViewById(R.id.aggregator_OTP_layout); 
		mPincode				= (EditText) view.findViewById(R.id.membership_pincode);
		mDOB					= (TextView) view.findViewById(R.id.membership_profile_layout_1_edititext_dob);
		mGender					= (TextView) view.findViewById(R.id.membership_profile_layout_1_edititext_gender);
		mCategory				= (TextView) view.findViewById(R.id.membership_profile_layout_1_edititext_category);
		((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Basic Profile");
		// Mobile info icon: a confirm dialog whose confirm button opens the dialer at the
		// verification number.
		info_mobile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// Themed dialog stretched to the full window; generic_popup supplies the
					// title, message and two buttons, which are reused here as Cancel and Call.
					final Dialog dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
			        Window window = dialog.getWindow();
			        window.setGravity(Gravity.CENTER);
			        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

			        dialog.setContentView(R.layout.generic_popup);
			        Button cancel = (Button)dialog.findViewById(R.id.data_cancel);
			        Button confirm = (Button)dialog.findViewById(R.id.data_confirm);
			    	confirm.setText("Call");
			     
			        // Set the dialog title
			        ((TextView) dialog.findViewById(R.id.popup_title)).setText("Mobile Verification");
			        
			        ((TextView) dialog.findViewById(R.id.message_text)).setText("\nCall 01234567890 to\n verify your \n Mobile Number");

			        cancel.setOnClickListener(new OnClickListener() {

			            @Override

			            public void onClick(View arg0) {

			            	dialog.dismiss();
			        
			            }

			        });
			    
			        confirm.setOnClickListener(new OnClickListener() {

			            @Override

			            public void onClick(View arg0) {

							// ACTION_DIAL only opens the dialer with the number filled in, so the
							// user still places the call and no call permission is needed. If no
							// app handles it, startActivity throws, the message is logged, and the
							// dialog closes anyway.
							Intent dial = new Intent(Intent.ACTION_DIAL); 
							try { 
								dial.setData(Uri.parse("tel:01234567890")); 
								startActivity(dial); 
							} catch (Exception e) { 
								Log.e("Calling", "" +e.getMessage());

							} 
			            	  
			                dialog.dismiss();
			        
			            }

			        });
			        
			        dialog.show();
			    
			}
		});
		
		// Email info icon: the same popup layout, with the confirm button relabelled Send to open
		// an email app.
		info_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
		        Window window = dialog.getWindow();
		        window.setGravity(Gravity.CENTER);
		        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

		        dialog.setContentView(R.layout.generic_popup);
		        Button cancel = (Button)dialog.findViewById(R.id.data_cancel);
		        Button confirm = (Button)dialog.findViewById(R.id.data_confirm);
		    	confirm.setText("Send");
		     
		        // Set the dialog title
		        ((TextView) dialog.findViewById(R.id.popup_title)).setText("Email Verification");
		        
		        ((TextView) dialog.findViewById(R.id.message_text)).setText("\nSend Email to \nverify@membership.example \nto verify your Email ID");

		        cancel.setOnClickListener(new OnClickListener() {

		            @Override

		            public void onClick(View arg0) {

		            	dialog.dismiss();
		        
		            }

		        });
		    
		        confirm.setOnClickListener(new OnClickListener() {

		            @Override

		            public void onClick(View arg0) {

		            	String address = "verify@membership.example";

		        		Uri intentUri = Uri.parse(address);

		        		// ACTION_SENDTO with a mailto Uri limits handlers to email apps; the
		        		// subject is prefilled, and the chooser lets the user pick an app each
		        		// time.
		        		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));

		        		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Verification Code Request");

		        		startActivity(Intent.createChooser(emailIntent, "Send email..."));
		        		
		                dialog.dismiss();
		        
		            }

		        });
		        
		        dialog.show();
		    
			}
		});
		
		// Combined info icon: a small dialog with two radio buttons choosing between calling and
		// emailing, then one button to act on the choice.
		info_but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.dialog_radio);
				dialog.setTitle("Verification Code");
				dialog.setCancelable(true);
				final RadioButton rd1 = (RadioButton) dialog.findViewById(R.id.rd_1);
				final RadioButton rd2 = (RadioButton) dialog.findViewById(R.id.rd_2);
				final TextView view1 = (TextView) dialog.findViewById(R.id.textView_message);
				Button but_call 	= (Button) dialog.findViewById(R.id.but_call);
				Button but_cancle 	= (Button) dialog.findViewById(R.id.but_cancle);
				
				// The two radio buttons keep each other exclusive by hand, each clearing the other
				// when tapped.
				rd1.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) {
						rd2.setChecked(false);
					}
				});
				
				rd2.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) {
						rd1.setChecked(false);
					}
				});
				
				but_call.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) 
					{
						// Only rd1 leads to the call; any other state, including neither button
						// checked, falls to the email branch.
						if(rd1.isChecked())
						{
							Intent dial = new Intent(Intent.ACTION_DIAL); 
							try
							{ 
								dial.setData(Uri.parse("tel:01234567890")); 
								startActivity(dial); 
							}
							catch (Exception e) { 
								Log.e("Calling", "" +e.getMessage());

							} 
					            	  
					            dialog.dismiss();
						}
						else
						{
							String address = "verify@membership.example";

							Uri intentUri = Uri.parse(address);

							Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));

							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Verification Code Request");

							startActivity(Intent.createChooser(emailIntent, "Send email..."));
							
							dialog.dismiss();
						}
						
					}
				});
				
				but_cancle.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
				
			}
		});
		
		// Starts the async load after every view above is bound, so onPostExecute can fill them.
		GetMemberComplteObject();
		return view;
		
	}
	
	/**
	 * The picker taps route to this fragment's own onClick; setting the same listener again on
	 * each start replaces it rather than adding another.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		mDOB.setOnClickListener(this);
		mGender.setOnClickListener(this);
		mCategory.setOnClickListener(this);
	}
	
	/**
	 * Locks an EditText against focus, touch and input; updateUI applies it to phone and email
	 * once the member has a barcode.
	 */
	private void changeFocusOfEdittext(EditText edittext)
	{
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);
	}
	
	/**
	 * Same lock as changeFocusOfEdittext, for a TextView.
	 */
	private void changeFocusOftextview(TextView edittext)
	{
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);
	}
	
	/**
	 * Dispatches taps on the three picker fields by view id; any other id does nothing.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.membership_profile_layout_1_edititext_dob:
				createDatePicker();
				break;
			case R.id.membership_profile_layout_1_edititext_gender:
				// Gender options are built in place. Each key is the code stored in SEX_CODE and
				// each value the label shown, matching the reverse mapping in updatPreFillData.
				ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();
				
				KeyValuePairClass female = new KeyValuePairClass();
				female.key = "F";
				female.value = "Female";
				array.add(female);
				
				KeyValuePairClass male = new KeyValuePairClass();
				male.key = "M";
				male.value = "Male";
				array.add(male);
				
				KeyValuePairClass other = new KeyValuePairClass();
				other.key = "O";
				other.value = "Other";
				array.add(other);
				
				CallForCustomDialogClass(array, v.getId());
				break;
				
			case R.id.membership_profile_layout_1_edititext_category:
				
				ArrayList<KeyValuePairClass> result = new ArrayList<KeyValuePairClass>();
				
				// Category options come from the metadata database as code and name pairs, read on
				// each tap.
				result = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCategory();
				CallForCustomDialogClass(result, v.getId());
				break;

			default:
				break;
		}
	}
	
	/**
	 * Shows a list dialog over table. On a pick, it writes the label to the tapped view and the
	 * key to mMemberObject. The id tells which field the pick belongs to, so one helper serves
	 * both the gender and the category lists.
	 */
	private void CallForCustomDialogClass(ArrayList<KeyValuePairClass> table, final int id)
	{
		CustomDialogBoxWithListview dialog = new CustomDialogBoxWithListview(getActivity().getLayoutInflater(), 
				getActivity().getApplicationContext(), getActivity(), table);
		dialog.show();
		dialog.setDialogResult(new CustomDialogBoxWithListview.DialogResult() 
		{

			@Override
			public void finish(String value, String key) 
			{
				switch (id) 
				{
					case R.id.membership_profile_layout_1_edititext_gender:
						mGender.setText(value);
						((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE = key;
						break;
					case R.id.membership_profile_layout_1_edititext_category:
						mCategory.setText(value);
						((MemberProfileScreenActivity)getActivity()).mMemberObject.CATEGORY_CODE = key;
						break;

					default:
						break;
				}
			}
		});
	}
	
	/**
	 * Receives the picked date, checks its year, and stores it both on screen and in DOB as
	 * dd/MM/yyyy.
	 */
	private DatePickerDialog.OnDateSetListener datapicker_listner = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int sel_year, int sel_monthOfYear, int sel_dayOfMonth) 
		{
			
	       	// Builds d/M/yyyy without zero padding; the picker's month is zero-based, hence the
	       	// +1. For the fifth day of March 2001 it gives 5/3/2001.
	       	String sel_date_fromat = new StringBuilder().append(String.valueOf(sel_dayOfMonth)).append("/").append(String.valueOf(sel_monthOfYear + 1)).append("/").append(String.valueOf(sel_year)).toString();
	       	int dob_year = sel_year;
	       	String new_date_format = null;
	       	// Only years are compared, so accepted birth years run from the current year minus 27
	       	// to the current year plus 1, whatever the month and day.
	       	Calendar c = Calendar.getInstance();
	       	// Reject birth years outside the accepted age range
	       	if(dob_year >(c.get(Calendar.YEAR)+1) || dob_year < (c.get(Calendar.YEAR)-27))
	       	{
	       		// A rejected pick clears both the shown date and DOB, so no stale value is kept
	       		// for later steps.
	       		Toast.makeText(getActivity(), "Applicant must be less than 27 years of Age", Toast.LENGTH_SHORT).show();
	       		mDOB.setText("");
	       		((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB = "";
	       	}
	       	else
	       	{
	       		// A year one past the current one passes the range check but not this one, so such
	       		// a pick changes nothing at all.
	       		if(c.get(Calendar.YEAR) >= sel_year)
				{
	       		SimpleDateFormat default_formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.ss");
				SimpleDateFormat cur_date_formater = new SimpleDateFormat("dd/MM/yyyy");
				try 
				{
					// Parsing and re-formatting with dd/MM/yyyy pads day and month to two digits:
					// 5/3/2001 becomes 05/03/2001, ten characters, the form createDatePicker
					// slices.
					Date dateObj = cur_date_formater.parse(sel_date_fromat);
					new_date_format = cur_date_formater.format(dateObj);
				} 
				catch (ParseException e) {
					e.printStackTrace();
				}
	       		
				
				// A fresh builder each time keeps only the latest accepted pick.
				Sel_dob = new StringBuilder();
				Sel_dob.append(new_date_format);
				mDOB.setText(new_date_format);
				((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB = new_date_format;
				}
	       	}
			
		}
	};
	/**
	 * Last accepted birth date as dd/MM/yyyy. It is null until a date is picked on this screen, so
	 * a DOB loaded from the database does not seed the picker.
	 */
	StringBuilder Sel_dob;
	/**
	 * Builds a new dialog on each tap, bound to datapicker_listner, so the result always goes
	 * through the same year check.
	 */
	@SuppressLint("NewApi")
	private void createDatePicker()
	{
		Calendar c = Calendar.getInstance();
				DatePickerDialog dilog ;
				
		// A date already picked is held as dd/MM/yyyy, 10 characters, and the picker opens at it;
		// otherwise it opens 27 years before today.
		if(Sel_dob != null)
		{
			// Slices dd/MM/yyyy by position. For 05/03/2001, characters 6 to 10 give the year
			// 2001, characters 3 to 5 minus 1 give 2 (the picker's zero-based March), and
			// characters 0 to 2 give day 5.
			if(Sel_dob.length() == 10)
				dilog = new DatePickerDialog(getActivity(), datapicker_listner, Integer.parseInt(Sel_dob.substring(6, 10)), Integer.parseInt(Sel_dob.substring(3, 5))-1, Integer.parseInt(Sel_dob.substring(0, 2)));
			else
				dilog = new DatePickerDialog(getActivity(), datapicker_listner, c.get(Calendar.YEAR)-27, c.get(Calendar.MONTH), c.get(Calendar.DATE));
		}
		else
			dilog = new DatePickerDialog(getActivity(), datapicker_listner, c.get(Calendar.YEAR)-27, c.get(Calendar.MONTH), c.get(Calendar.DATE));
	
		int current_month = c.get(Calendar.MONTH);
		int current_year = c.get(Calendar.YEAR);
		c.set(current_year-27, current_month, 1);
		dilog.show();
		
	}
	
	/**
	 * Each call runs a new task, since an AsyncTask instance can execute only once.
	 */
	public void GetMemberComplteObject()
	{
		FetchProfileDetails task = new FetchProfileDetails(); 
		task.execute();
	}
	
	/**
	 * Merges a loaded record into the activity's shared state, then refreshes the views from it.
	 */
	public void UpdateValuesToParent(Member_Object result)
	{
		// The loaded record has no id, so this is a new member. Unless the activity already holds
		// one (step 1 shown again before anything was stored), a request id is made from the
		// current GMT time in milliseconds, and all three statuses start at their NILL constants;
		// the payment status starts unpaid, "0". The fields typed so far stay as they are.
		if(result.MEMBER_CONTACT_ID == null)
		{
			if(((MemberProfileScreenActivity)getActivity()).mRequestMemberID == null)
			((MemberProfileScreenActivity)getActivity()).mRequestMemberID = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
			((MemberProfileScreenActivity)getActivity()).mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.VERIFICATION_STATUS = Constants.VERIFICATION_STATUS_NILL;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PAYMENT_STATUS = "0";
		}
		else
		{
			((MemberProfileScreenActivity)getActivity()).mRequestMemberID = result.MEMBER_CONTACT_ID;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.FIRST_NAME = result.FIRST_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.LAST_NAME = result.LAST_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.FATHER_NAME = result.FATHER_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.UNIVERSITY = result.UNIVERSITY;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.UNIVERSITY_COURSE = result.UNIVERSITY_COURSE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.COURSE_DURATION = result.COURSE_DURATION;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MOBILE1 = result.MOBILE1;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.EMAIL = result.EMAIL;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.ADDRESS = result.ADDRESS;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.STATE_CODE = result.STATE_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PINCODE = result.PINCODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.BARCODE = result.BARCODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PHOTO_LINK = result.PHOTO_LINK;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.VOTER_PHOTO_ID_LINK = result.VOTER_PHOTO_ID_LINK;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE = result.SEX_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB = result.DOB;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.OTP = result.OTP;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.EDIT_STATUS = result.EDIT_STATUS;
			// A missing sync status is set to the NILL constant; the fields copied around it keep
			// whatever the record holds, nulls included.
			if(result.SYNC_STATUS == null)
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
			}
			else
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.SYNC_STATUS = result.SYNC_STATUS;
			}
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MODIFIED_ON = result.MODIFIED_ON;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MODIFIED_BY = result.MODIFIED_BY;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.VERIFICATION_STATUS = result.VERIFICATION_STATUS;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.ASSEMBLY_CODE = result.ASSEMBLY_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.BOOTH_CODE = result.BOOTH_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.WARD_CODE = result.WARD_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MANDALAM_CODE = result.MANDALAM_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.CATEGORY_CODE = result.CATEGORY_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.RELATION_CODE = result.RELATION_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.RELATIVE_NAME = result.RELATIVE_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MEMBER_STATUS = result.MEMBER_STATUS;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PARLIAMENT_CODE = result.PARLIAMENT_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.DISTRICT_CODE = result.DISTRICT_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.COLLEGE_CODE = result.COLLEGE_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.CITY = result.CITY;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MOBILE2 = result.MOBILE2;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.MIDDLE_NAME = result.MIDDLE_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.LANDLINE1 = result.LANDLINE1;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.LANDLINE2 = result.LANDLINE2;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.ORGANIZATION_CODE = result.ORGANIZATION_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PANCHAYAT_CODE = result.PANCHAYAT_CODE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PAYMENT_STATUS = result.PAYMENT_STATUS;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.CREATED_ON = result.CREATED_ON;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.BPL_STATUS = result.BPL_STATUS;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.ID_CARD = result.ID_CARD;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.CASTE = result.CASTE;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.VOTER_ID = result.VOTER_ID;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.PANCHAYT_NAME = result.PANCHAYT_NAME;
			((MemberProfileScreenActivity)getActivity()).mMemberObject.BLOCK_CODE = result.BLOCK_CODE;
			
			// The activity's area setters run only for codes the record has, so earlier selections
			// stay when a code is absent.
			if (result.PARLIAMENT_CODE!=null) {
			((MemberProfileScreenActivity)getActivity()).setParlimentId(result.PARLIAMENT_CODE);
			}
			if (result.ASSEMBLY_CODE!=null) {
			((MemberProfileScreenActivity)getActivity()).setAssembly(result.ASSEMBLY_CODE);	
			}
			if (result.BOOTH_CODE!=null) {
				((MemberProfileScreenActivity)getActivity()).setBooth(result.BOOTH_CODE);	
				}
		
		}
		
		// Both branches end here, so after a load the views show exactly what mMemberObject holds.
		updatPreFillData();
	}
	
	/**
	 * Loads the member being edited off the main thread. onPostExecute runs on the UI thread,
	 * which is why it may touch views and the activity.
	 */
	private class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object>
	{

		/**
		 * Shows the dialog only when it is not already visible.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if(mprogressDialog != null)
			{
				if(mprogressDialog.isShowing() != true)
					mprogressDialog.show();
			}
		}
		/**
		 * Runs on a worker thread and reads the activity's fields from there, returning the record
		 * that onPostExecute passes on.
		 */
		@Override
		protected Member_Object doInBackground(Void... params) 
		{
			// The member whose id the form holds; with no id, "Add Member" starts a new member and
			// a first start the first stored one.
			if(((MemberProfileScreenActivity)getActivity()).mRequestMemberID != null)
				return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularReferalValue(((MemberProfileScreenActivity)getActivity()).mRequestMemberID);
			if(((MemberProfileScreenActivity)getActivity()).IamARefferer)
				return new Member_Object();
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		}
		
		@Override
		protected void onPostExecute(Member_Object result) 
		{
			if(mprogressDialog != null)
			{
				if(mprogressDialog.isShowing() == true)
					mprogressDialog.dismiss();
			}
			// The dialog is dismissed before the fields are filled, so the user sees the loaded
			// values straight away. A step left or recreated meanwhile has no activity to fill;
			// its new view loads again.
			if(getActivity() == null)
				return;
			UpdateValuesToParent(result);
		}
	}
	
	/**
	 * Copies mMemberObject into the views, then calls updateUI. The text is set before any watcher
	 * exists, so filling the form does not write back into the object.
	 */
	private void updatPreFillData()
	{
		mMember_First_Name.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.FIRST_NAME);
		mMember_Last_Name.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.LAST_NAME);
		mMember_Father_Name.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.FATHER_NAME);
		mMemberPhone.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.MOBILE1);
		mPincode.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.PINCODE);
		mAddress.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.ADDRESS);
		mMember_OTP.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.OTP);
		mMemberEmail.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.EMAIL);
		
		// The DOB text is set only when this check passes; otherwise the view keeps whatever it
		// already showed.
		if(((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB != null && ((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB != "")
		{
			mDOB.setText(((MemberProfileScreenActivity)getActivity()).mMemberObject.DOB);
		}
		
		// Maps the stored code back to its label, the reverse of the list built in onClick. An
		// unrecognised non-empty code leaves mValue null, which TextView shows as empty text.
		if(((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE != null)
		{
			if(!((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE.equals("")){
			String mValue = null;
			if(((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE.equals("M"))
			{
				mValue = "Male";
			}
			if(((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE.equals("F"))
			{
				mValue = "Female";
			}
			if(((MemberProfileScreenActivity)getActivity()).mMemberObject.SEX_CODE.equals("O"))
			{
				mValue = "Other";
			}
			mGender.setText(mValue);
		}}
		
		// The category name is looked up by code from the metadata database each time the views
		// are filled.
		mCategory.setText(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetCategoryName(((MemberProfileScreenActivity)getActivity()).mMemberObject.CATEGORY_CODE));
		updateUI();
	}
	
	/**
	 * Blank means empty after trimming, so a barcode of only spaces counts as none. A null
	 * argument would throw, which is why the caller checks for null first.
	 */
	private boolean isEmpty(String etText) {
        if (etText.trim().length() > 0)
        {
            return false;
        }
        return true;
    }
	/**
	 * Row holding the OTP field; updateUI hides it once the member has a barcode.
	 */
	RelativeLayout 	mOtpLayout;
	/**
	 * Locks the contact fields for a member with a barcode, then registers one watcher per typed
	 * field. Each call adds another full set of watchers, and they all write the same value.
	 */
	private void updateUI()
	{
		String mBarcode = ((MemberProfileScreenActivity)getActivity()).mMemberObject.BARCODE;
		// A non-blank barcode hides the OTP row and disables phone and email, so those two can no
		// longer be changed from this step.
		if(mBarcode != null)
		{
			if(isEmpty(mBarcode) != true)
			{
				mOtpLayout.setVisibility(View.GONE);
				changeFocusOfEdittext(mMemberPhone);
				changeFocusOfEdittext(mMemberEmail);
			}
		}
		// Each watcher copies the whole current text into mMemberObject on every change, going
		// through getActivity() each time; the before and after hooks are left empty.
		mMember_First_Name.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.FIRST_NAME = mMember_First_Name.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		mMember_Last_Name.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.LAST_NAME = mMember_Last_Name.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		

		// OTP is kept in step like the other fields, even while its row is hidden.
		mMember_OTP.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.OTP = mMember_OTP.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		mMember_Father_Name.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.FATHER_NAME = mMember_Father_Name.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		// The phone and email watchers stay registered when the fields are locked, but a disabled
		// field takes no typing, so they no longer fire from user input.
		mMemberPhone.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.MOBILE1 = mMemberPhone.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		mMemberEmail.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.EMAIL = mMemberEmail.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		mAddress.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.ADDRESS = mAddress.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		// Pincode is stored as the raw typed text; no format or length check is applied at this
		// step.
		mPincode.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				((MemberProfileScreenActivity)getActivity()).mMemberObject.PINCODE = mPincode.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	
}
