package com.gardelio.withnsui.memberprofilecomplete;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.aggregator.Aggregator_MemberListView;
import com.gardelio.withnsui.amazon.AmazonSync_Class;
import com.gardelio.withnsui.amazon.AmazonUploadComplete;
import com.gardelio.withnsui.connect.MemberProfileActivation;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.MemberFiledObject;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfileScreenActivity extends ActionBarClass implements AmazonUploadComplete{
	
	/**
	 * This class never tests these request codes itself: onActivityResult hands every result, with
	 * its code unchanged, to each attached fragment.
	 */
	public static int REQUEST_CAMERA = 1000,
	SELECT_FILE = 1001,
	SELECT_FILE_KITKAT = 1002;

	
	HashMap<Integer, Integer> mScreenFieldMapping_3;
	/**
	 * Temporary member id from the temp_member_id extra, or null when the intent has none.
	 * SubmitMemberDetails overwrites it with the fetched row's MEMBER_CONTACT_ID, and the barcode
	 * save, the sync-status writes and the OTP request all key on it.
	 */
	public String mRequestMemberID =null;
	/**
	 * Index of the screen on show, 0 to 3. changeFragment sets it to the position it loads, and
	 * the Previous listener lowers it by one. mTotal_screen is the last index, so Next validates
	 * and advances while the index is below 3 and treats 3 as the submit step.
	 */
	private int mCurrentPosition = 1,mTotal_screen  = 3;
	
	private Button previousButton,nextButton;
	Member_Object mMemberObject;
	private ProgressDialog mprogressDialog;
	int switchPosition;
	/**
	 * Fixed at 3 in this class and only read through getOrgId.
	 */
	int mSelectedOrgId = 3;
	//Primary_to_Active
	boolean mIsPrimaryToActive = false,IamARefferer = false;
	//Check for Boolean values and establish the sync 
	boolean mIsProfileUploaded = false,mIsVoterUploaded = false;
	/**
	 * mTriedUploadingProfile and mTriedUploadingVoterID move GetDocumentObjectForSYNC through its
	 * three stages. Nothing here sets them back to false, so within one activity instance a second
	 * pass through that method goes straight to the acknowledgement. mIsProfileUploaded and
	 * mIsVoterUploaded are set by OnImageUploadComplete and sent as PHOTO_STATUS and ID_STATUS.
	 */
	boolean 
	mTriedUploadingProfile = false,mTriedUploadingVoterID = false;
	ArrayList<MemberFiledObject> mArray_BasicProfile_3 = new ArrayList<MemberFiledObject>();
	/**
	 * Member id used by the later requests: the stored BARCODE in the primary-to-active case,
	 * otherwise the member_id returned by the add-members response. It stays empty until one of
	 * those sets it.
	 */
	private String mUserBarCode="";
	/**
	 * mSuccessMessage holds the server's success text. OnImageUploadComplete appends one fixed
	 * sentence on the first failed upload, and mIsErrorAppended keeps that sentence from being
	 * added twice.
	 */
	String mSuccessMessage ="";boolean mIsErrorAppended = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(-1, -1, "Basic Profile");
		setContentView(R.layout.basic_profile_screen_layout);
		
		try{
			Intent mMemberIntent  = getIntent();
			// getExtras() returns null when the intent carries no extras; the NullPointerException
			// that follows is caught below and leaves the id null.
			mRequestMemberID=mMemberIntent.getExtras().getString("temp_member_id");
			
		}catch (Exception e) {
			mRequestMemberID=null;
		}
		previousButton = (Button)findViewById(R.id.button1);
		nextButton =(Button)findViewById(R.id.button2);
		// This one progress dialog serves the database tasks and every network call in the flow,
		// so several steps show it and a later step dismisses it.
		mprogressDialog =new CustomProgressDialogClass(this);
		// The fragments fill this object through the accessors below; it is the in-memory form
		// state that Next saves and validates.
		mMemberObject =new Member_Object();
		
		//Previous button
		previousButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Pops the top back-stack entry, which changeFragment named after its screen
				// index, and lowers the index to match. popBackStack is queued rather than run at
				// once, and the transaction begun alongside it is committed with no operations
				// added.
				if(mCurrentPosition != 0){
					FragmentManager fragmentManager = getSupportFragmentManager();
					   FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					   fragmentManager.popBackStack();
					   mCurrentPosition-=1;
					   fragmentTransaction.commit();
						
						// Moving back from the last screen to screen 2 changes the Apply label
						// back to Next.
						if(mCurrentPosition == 2)
						nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
					   
				}
				// Any move back clears the declaration state, so the Next check on screen 3 fails
				// until EDIT_STATUS is set to the COMPLETE constant again.
				mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
				
				// After a move back, Previous stays hidden on screens 0 and 1, even though
				// changeFragment shows it when screen 1 is reached going forward.
				if(mCurrentPosition == 0 || mCurrentPosition == 1)
				previousButton.setVisibility(View.INVISIBLE);
				else
				previousButton.setVisibility(View.VISIBLE);
			}
		});
		
		//next button
				nextButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						hideKeyboard();//hide keyboard
						// Screen 0 has no fields, so Next advances from it without saving or
						// validating.
						if(mCurrentPosition  == 0){
								changeFragment(++mCurrentPosition);
						}
						else{
							    // From screen 1 onward, every Next resets SYNC_STATUS and queues a
							    // database save of the current fields before validating, so the
							    // input is stored even when validation then refuses to advance.
							    mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
								UpdateDataToDataBase();
								// The two tests together mean a position below 3. Each form screen
								// has its own validator, which toasts the first missing field and
								// blocks the move; for example, screen 1 with no father's name
								// stays where it is and shows that message.
								if(mTotal_screen != mCurrentPosition && mTotal_screen > mCurrentPosition ){
									
									   if(mCurrentPosition ==1 && isMadatoryFieldsForSZeroScreenComplete()){
									    	  changeFragment(++mCurrentPosition);
										}
									   else if(mCurrentPosition == 2 && isMadatoryFieldsForFirstScreenComplete()){
										   changeFragment(++mCurrentPosition);
									   }
									  
									
								}else{
									//check for the declaration acceptance.
									if(mMemberObject.EDIT_STATUS.equalsIgnoreCase(Constants.EDIT_STATUS_COMPLETE)){
										   nextButton.setText(getApplicationContext().getResources().getString(R.string.apply));
										
												if(mCurrentPosition == 3 &&  mMemberObject.SYNC_STATUS !=null && mMemberObject.SYNC_STATUS.equalsIgnoreCase(Constants.SYNC_STATUS_NILL)){
														showCustomDialogClass();
													}
												else if(mCurrentPosition == 3 &&  mMemberObject.SYNC_STATUS != null && mMemberObject.SYNC_STATUS.equalsIgnoreCase(Constants.SYNC_STATUS_COMPLETE))
												{
													ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
													MemberProfileScreenActivity.this.onBackPressed();
												}
									}
									else{
										Toast.makeText(MemberProfileScreenActivity.this, getApplicationContext().getResources().getString(R.string.iyc_decreration), Toast.LENGTH_SHORT).show();
									}
									  
									
								}
						}
						
					}
				});
		
		
		
				
		//check if the add members flag has been set
		
				   SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME",Context.MODE_PRIVATE);
				   // ADDMEMBERS holds the text true or false. A missing key reads as an empty
				   // string and so starts at screen 0. When it is true, the flow starts on screen
				   // 1 with Previous hidden and IamARefferer set.
				   String mAddMember = sharedpreferences.getString("ADDMEMBERS","") ;
				   if(mAddMember.equals("true")){
					   IamARefferer = true;
					   changeFragment(1);
					   previousButton.setVisibility(View.INVISIBLE);
				   }
				   else{
					   changeFragment(0);
				   }
		
				   //Google analytics for tracking the screens
				   StartGoogleAnalyticsAppTracker();
				   
	}
	public void  StartGoogleAnalyticsAppTracker(){
		
		   // Sends one app-view hit named Membership through the application's analytics tracker;
		   // the cast requires the application object to be an AnalyticsHelper.
		   Tracker t = ((AnalyticsHelper) getApplication()).getTracker(
	                AnalyticsHelper.TrackerName.APP_TRACKER);
	        t.setScreenName("Membership");
	        t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Last fragment created by changeFragment. UpdateEditStatus casts it to reach the declaration
	 * screen; StartHandleVerification uses a local variable and leaves this field unchanged.
	 */
	Fragment fragment=null;
	/**
	 * Loads screen 0 to 3 into the content frame and sets mCurrentPosition and the button labels
	 * to match. Any other position leaves the frame, the labels and the index untouched.
	 */
	private void changeFragment(int position){
		 FragmentManager fragmentManager = getSupportFragmentManager();
		    fragment = null;
		   
		    switch (position) {
			case 0:
				
				mCurrentPosition = 0;
				previousButton.setVisibility(View.INVISIBLE);
				nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
				fragment = new MemberProfileInstructions();	
				break;
			case 1:
				
				mCurrentPosition = 1;
				previousButton.setVisibility(View.VISIBLE);
				nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
				 fragment = new MemberProfileScreenZero();
				break;
			case 2:
				 mCurrentPosition = 2;
				 if(previousButton.getVisibility()== View.INVISIBLE)
				 previousButton.setVisibility(View.VISIBLE);
				 nextButton.setText(getApplicationContext().getResources().getString(R.string.next));
				 fragment = new MemberProfileScreenOne();
				break;
			case 3:
				   mCurrentPosition = 3;
				   // Screen 3 labels Next as Apply; Previous keeps whatever visibility it had on
				   // screen 2.
				   nextButton.setText(getApplicationContext().getResources().getString(R.string.apply));
				   fragment = new MemberProfileDecleration();
				break;
			default:
				break;
			}
		    
		    if(fragment != null){
		    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    	// The last two animations run when Previous pops this entry off the stack.
		    	fragmentTransaction.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in, R.anim.slide_fragment_horizontal_left_out,
		    			R.anim.slide_fragment_horizontal_left_in, R.anim.slide_fragment_horizontal_right_out);
				fragmentTransaction.replace(R.id.basic_profile_content_frame, fragment);
				// Each screen is added to the back stack under its index as text, for example "2",
				// so popBackStack returns to the screen before it. The system back key never pops
				// these entries, because onBackPressed leaves the activity instead.
				fragmentTransaction.addToBackStack(position+"");
				fragmentTransaction.commit();
		    }
		  
		   
		    
	    }
	
	public void setHeaderTitle(String title){
		mActionBArTitiel.setText(title);
	}																		 
	
	public int getOrgId(){
		return mSelectedOrgId;
	}
	
	
	
	@Override
	   public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to each non-null fragment with the request code unchanged, so each
		// fragment decides which results are its own. If getFragments returns null, the loop's
		// NullPointerException is caught and the result is dropped.
		super.onActivityResult(requestCode, resultCode, data);
		  try {
		 	FragmentManager fManager = getSupportFragmentManager();
		 	List<Fragment> fList = fManager.getFragments();
		 	for (Fragment fragment : fList) {
		 	    if (fragment != null) {
		 	        fragment.onActivityResult(requestCode, resultCode, data);
		 	    }
		 	}
		    } catch(NullPointerException npe) {
		    } catch(Exception ie) {
		    }
		 
		 }
	
	
	
	/**
	 * Full-screen dialog with one button; OK dismisses it and swaps in the activation screen
	 * through StartHandleVerification.
	 */
	private void DialogForMembershipComplete() {
		final Dialog dialog = new Dialog(
				this, R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog
				.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));

		TextView popup_text = (TextView) dialog
				.findViewById(R.id.popup_text);
		popup_text.setText("Member profile complete");
		
		buttonok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						StartHandleVerification();
						
					}

				});

		dialog.show();
		
	}


	
	
	private void StartHandleVerification() {
		// Both navigation buttons are hidden, and the activation screen replaces the form without
		// a back-stack entry.
		nextButton.setVisibility(View.INVISIBLE);
		previousButton.setVisibility(View.INVISIBLE);
		FragmentManager fragmentManager = getSupportFragmentManager();
	    Fragment fragment = null;
	    fragment = new MemberProfileActivation();	
		    if(fragment != null){
		    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.basic_profile_content_frame, fragment);
				fragmentTransaction.commit();
		    }
	}


	@Override
	public void OnLeftIclconClick(View view) {
		
	}

	@Override
	public void OnRightIconClick(View view) {
		//not applicable
	}

	@Override
	public void onBackPressed() {
		// Back always leaves the whole flow rather than stepping through the fragments: it sets
		// the home screen's fragment position to 2, restarts MainActivity with CLEAR_TOP and
		// NEW_TASK, and finishes this activity. CallForFinish and CallForSuccessFulVerification
		// leave the flow the same way.
		ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
		Intent mIntent  =  new Intent(this,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
		
	}
	

	
	
	//State code
	public void setStateId(String stateId){
		// The fragments write their selections straight into the shared mMemberObject through
		// these accessors. UpdateDataToDataBase and both validators read that same object, so a
		// value set here is what the next Next saves and checks.
		mMemberObject.STATE_CODE = stateId;
		
	}
	public String getStateId(){
		return mMemberObject.STATE_CODE;
	}
	
	
	//District and Parliament code.
	public void setParlimentId(String parlimentId){
		mMemberObject.PARLIAMENT_CODE =parlimentId;
		
	}
	public void setDistrictId(String districtId){
		mMemberObject.DISTRICT_CODE = districtId;
	}
	public String getDistrictId(){
		return mMemberObject.DISTRICT_CODE;
	}
	public String getParlimentId(){
		return mMemberObject.PARLIAMENT_CODE;
	}
	
	public void setAssembly(String assemblyId){
		mMemberObject.ASSEMBLY_CODE =assemblyId;
	}
	public String getAssembly(){
		return mMemberObject.ASSEMBLY_CODE;
	}
	
	
	public void setBooth(String boothId){
		mMemberObject.BOOTH_CODE =boothId;
	}
	
	//College code
	public void setCollege(String collegeId){
		mMemberObject.COLLEGE_CODE =collegeId;
	}
	public String getCollege(){
		return mMemberObject.COLLEGE_CODE;
	}
	//Booth code in string
	public String getBooth(){
		return mMemberObject.BOOTH_CODE;
	}
	
	//Block Code
	public void setBlock(String blockCode){
		mMemberObject.BLOCK_CODE = blockCode;
	}
	public String getBlockCode(){
		return mMemberObject.BLOCK_CODE;
	}
	
		
	//Insert data to database.
	//Same query to update used for update.
	private void UpdateDataToDataBase(){
		
		// Shown only if it is not already up; AsyncStoreValuesInDataBaseTask dismisses it when the
		// write finishes.
		if(mprogressDialog!=null && !mprogressDialog.isShowing()){
			mprogressDialog.show();
		}
		 
		// Builds a separate object field by field, so the queued background write keeps the values
		// as they are now; a later change to one of mMemberObject's fields does not reach it.
		// MEMBER_CONTACT_ID comes from mRequestMemberID rather than from mMemberObject.
		Member_Object mMember_Object =new Member_Object();
		mMember_Object.FIRST_NAME = mMemberObject.FIRST_NAME;
		mMember_Object.ADDRESS = mMemberObject.ADDRESS;
		mMember_Object.PINCODE = mMemberObject.PINCODE;
		mMember_Object.LAST_NAME = mMemberObject.LAST_NAME;
		mMember_Object.FATHER_NAME = mMemberObject.FATHER_NAME;
		mMember_Object.DOB = mMemberObject.DOB;
		mMember_Object.EMAIL =mMemberObject.EMAIL;
		mMember_Object.MOBILE1 = mMemberObject.MOBILE1;
		mMember_Object.MEMBER_CONTACT_ID = mRequestMemberID;
		
		mMember_Object.STATE_CODE = mMemberObject.STATE_CODE;
		mMember_Object.ASSEMBLY_CODE = mMemberObject.ASSEMBLY_CODE;
		mMember_Object.PARLIAMENT_CODE = mMemberObject.PARLIAMENT_CODE;
		mMember_Object.COLLEGE_CODE  = mMemberObject.COLLEGE_CODE;
		mMember_Object.DISTRICT_CODE = mMemberObject.DISTRICT_CODE;
		mMember_Object.BOOTH_CODE = mMemberObject.BOOTH_CODE;
		mMember_Object.CATEGORY_CODE = mMemberObject.CATEGORY_CODE;
		mMember_Object.SEX_CODE = mMemberObject.SEX_CODE;
		mMember_Object.BARCODE = mMemberObject.BARCODE;
		
		
		mMember_Object.OTP =mMemberObject.OTP;
		mMember_Object.ID_CARD = mMemberObject.ID_CARD;
		
		//Sync status changes
		mMember_Object.SYNC_STATUS = mMemberObject.SYNC_STATUS;
		mMember_Object.VERIFICATION_STATUS = mMemberObject.VERIFICATION_STATUS;
		mMember_Object.PANCHAYAT_CODE  =  mMemberObject.PANCHAYAT_CODE;
		
		mMember_Object.PAYMENT_STATUS =  mMemberObject.PAYMENT_STATUS;
		mMember_Object.AMOUNT =  mMemberObject.AMOUNT;
		mMember_Object.CREATED_ON =  mMemberObject.CREATED_ON;
		mMember_Object.BPL_STATUS =  mMemberObject.BPL_STATUS;
		mMember_Object.MODIFIED_ON =  mMemberObject.MODIFIED_ON;
		
		
		
		mMember_Object.CITY = mMemberObject.CITY;
		mMember_Object.VOTER_ID = mMemberObject.VOTER_ID;
		mMember_Object.CASTE = mMemberObject.CASTE;
		mMember_Object.PANCHAYT_NAME = mMemberObject.PANCHAYT_NAME;
		mMember_Object.BLOCK_CODE  = mMemberObject.BLOCK_CODE;
		mMember_Object.ASSEMBLY_CODE = mMemberObject.ASSEMBLY_CODE;
		mMember_Object.EDIT_STATUS =mMemberObject.EDIT_STATUS ;
		
		
		
		//Voter id and photos images update
		
		mMember_Object.PHOTO_LINK = mMemberObject.PHOTO_LINK;
		mMember_Object.VOTER_PHOTO_ID_LINK = mMemberObject.VOTER_PHOTO_ID_LINK;
		
		
		//College and course
		mMember_Object.UNIVERSITY = mMemberObject.UNIVERSITY;
		mMember_Object.UNIVERSITY_COURSE = mMemberObject.UNIVERSITY_COURSE;
		mMember_Object.COURSE_DURATION = mMemberObject.COURSE_DURATION;
		

		
		StoreInDatabase(mMember_Object);
	}
	
// Data base operation
	
	private void StoreInDatabase(Member_Object mMember_Object) {
		// Runs the write off the UI thread. On API 11 and later, AsyncTask.execute runs tasks one
		// at a time in the order they are submitted, so this write finishes before a later task
		// such as FetchProfileDetails reads the row.
		AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask(mMember_Object);
		mStoreInDBTask.execute();
	}

	private class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void, Void, Void> {       
	    private Member_Object mMember_Object =new Member_Object();
	    
	    public AsyncStoreValuesInDataBaseTask(Member_Object mMember_Object){
	    	this.mMember_Object =mMember_Object;
	    }

	    @Override
	    public Void doInBackground(final Void... records) {
	    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(mMember_Object);
	    	return null;
	    }

		@Override
		protected void onPostExecute(Void result) {
			if(mprogressDialog !=null && mprogressDialog.isShowing()){
				mprogressDialog.dismiss();
			}
			
			
		}
	}
	
	
	/**
	 * Checks screen 2 in a fixed order (state, district, college, ID photo link, profile photo
	 * link) and toasts only the first gap. The codes must be non-empty and the two links non-blank
	 * after trimming. It returns true only when all five checks pass.
	 */
	private boolean isMadatoryFieldsForFirstScreenComplete(){
		
		boolean mIsValid =false;
		
				if(mMemberObject.STATE_CODE != null && ( !mMemberObject.STATE_CODE.isEmpty())){
			
					
					if(mMemberObject.DISTRICT_CODE != null && ( !mMemberObject.DISTRICT_CODE.isEmpty())){

							if(mMemberObject.COLLEGE_CODE !=null && !mMemberObject.COLLEGE_CODE.isEmpty()){
								if(mMemberObject.VOTER_PHOTO_ID_LINK != null && mMemberObject.VOTER_PHOTO_ID_LINK.trim().length()>0){
									if(mMemberObject.PHOTO_LINK != null && mMemberObject.PHOTO_LINK.trim().length()>0){
									   mIsValid = true;
									}
									else
										toastMessage("Upload Profile Photo");
								}else{
									toastMessage("Upload College ID");
								}
							}else{
								toastMessage("Select College");
							}

				}else{
					toastMessage("Select District");
				}
				}else{
					toastMessage("Select State");
				}
		
	return mIsValid;
	}
	
	private void toastMessage(String Message) {
		Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Checks screen 1 in order and toasts only the first failure: first name, father's name, date
	 * of birth, gender, then at least one of mobile or email. A mobile number, when given, must be
	 * exactly 10 characters. A BARCODE or a non-blank OTP must then be present. Last, the email
	 * must be empty or match the platform email pattern. Example: mobile 9876543210, an empty
	 * email and OTP 4321 pass; the same input with mobile 98765 fails on length.
	 */
	private boolean isMadatoryFieldsForSZeroScreenComplete(){
		
		boolean mIsValid =false;
		
		if(mMemberObject.FIRST_NAME != null && (!isEmpty(mMemberObject.FIRST_NAME))){
			if(mMemberObject.FATHER_NAME != null && (!isEmpty(mMemberObject.FATHER_NAME))){
				
				if(mMemberObject.DOB != null && mMemberObject.DOB.trim().length()>0){
					if(mMemberObject.SEX_CODE != null && mMemberObject.SEX_CODE.trim().length()>0){
						
						if(((mMemberObject.MOBILE1 != null && !isEmpty(mMemberObject.MOBILE1) || mMemberObject.EMAIL != null && !isEmpty(mMemberObject.EMAIL)))){
						
							// isValidNumber counts characters only, without trimming, and does not
							// look at which characters they are.
							if(mMemberObject.MOBILE1 != null && !isEmpty(mMemberObject.MOBILE1) && !isValidNumber(mMemberObject.MOBILE1)){
								toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_mobile));
							}
							else if((mMemberObject.BARCODE != null && mMemberObject.BARCODE.length() !=0) || ( mMemberObject.OTP !=null && mMemberObject.OTP.trim().length()>0)){
								if(isValidEmail(mMemberObject.EMAIL)){
									
									mIsValid = true;
									
								}else{
									toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_email));
								}
								
							}else{
								toastMessage("Verification Code is Required");
							}
						}else{
							
							toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_mobile_requries));
						}
						
					}else{
						toastMessage("Select Gender");
					}
				}else{
					toastMessage("Date of Birth is required");
				}
			}else{
				toastMessage("Father's name is required");
			}
		}else{
			toastMessage(getApplicationContext().getResources().getString(R.string.enter_valid_name));
		}
		
	
		return mIsValid;
	}

	
	private boolean isEmpty(String etText) {
	    // Trims first, so whitespace-only text counts as empty. Callers test for null before
	    // calling, because a null argument would throw here.
	    return etText.trim().length() <= 0;
	}
	
	private final boolean isValidEmail(String target) {
		// A null or empty email is accepted here; the rule that some contact must be given is
		// checked earlier in the screen-1 validator.
		if (TextUtils.isEmpty(target)) {
			return true;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	private final boolean isValidNumber(String target) {
			return  (target.length() == 10);
		}
	
	private boolean isValidPinCode(String etText) {
		int lenghth_pin =6;
		return etText.trim().length() == lenghth_pin;
	}
	
	private void hideKeyboard(){
		  InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		  View view = this.getCurrentFocus(); 

		  if (view != null) { 
		          // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED. With no
		          // focused view there is no window token to pass, and nothing is hidden.
		          inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		  }
		 
	}
	
	
	/**
	 * Saves mUserBarCode against mRequestMemberID in the background; when that finishes, the
	 * document upload chain starts. In the new-member case this runs after a successful
	 * add-members response.
	 */
	public void StoreBarCodeInDB(){
		if(mprogressDialog !=null){
			mprogressDialog.show();
		}
		AsyncStoreMemberIDInDataBaseTask mStoreInDBTask = new  AsyncStoreMemberIDInDataBaseTask();
		mStoreInDBTask.execute();
	}
	
	
	public class AsyncStoreMemberIDInDataBaseTask extends AsyncTask<Void, Void, Boolean> {       
	   

	    
	    @Override
	    public Boolean doInBackground(final Void... records) {
	    	
	    	// doInBackground returns null, so onPostExecute gets no result and always carries on
	    	// to the uploads.
	    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateBarcode(mRequestMemberID, mUserBarCode);
	    	
	    	return null;
	    }

		@Override
		protected void onPostExecute(Boolean result) {
			if(mprogressDialog !=null){
				mprogressDialog.dismiss();
			}
			// In the new-member case, VERIFIED and ADDMEMBERS are both cleared before the uploads
			// begin; in the primary-to-active case they are left as they are.
			if(!mIsPrimaryToActive){
		    	SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
				Editor editor = sharedpreferences.edit();			
				editor.putString("VERIFIED","false");
				editor.putString("ADDMEMBERS","false");
				editor.commit();
	    	}
			GetDocumentObjectForSYNC();
		}
	}
	

	/**
	 * Shows Msg in a full-screen dialog whose OK runs UpdateEditStatus, which clears the
	 * declaration and returns to screen 1. Any exception while building the dialog is swallowed,
	 * and no dialog is shown.
	 */
	public void MemberFailed(String Msg){
		try{
			final Dialog dialog = new Dialog(
					this, R.style.Theme_Dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog.setContentView(R.layout.generic_pop_ok);
			Button buttonok = (Button) dialog
					.findViewById(R.id.pop_up_ok);
			buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));
			TextView popup_text = (TextView) dialog
					.findViewById(R.id.popup_text);
			popup_text.setText(Msg);
			buttonok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							 UpdateEditStatus();
							
						}

					});

			dialog.show();
		}
		catch(Exception e){

		}	
	}
	
	
	/**
	 * Same dialog as MemberFailed, but OK leads to CallForSuccessScreen and the sync-status
	 * update.
	 */
	public void MemberSuccess(String Msg){
		try{
			final Dialog dialog = new Dialog(
					this, R.style.Theme_Dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog.setContentView(R.layout.generic_pop_ok);
			Button buttonok = (Button) dialog
					.findViewById(R.id.pop_up_ok);
			buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));
			TextView popup_text = (TextView) dialog
					.findViewById(R.id.popup_text);
			popup_text.setText(Msg);
			buttonok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							CallForSuccessScreen();
						}

					});

			dialog.show();
		}
		catch(Exception e){

		}	
	}
	

	/**
	 * Writes VERIFIED false and ADDMEMBERS false, then marks the member's sync status complete in
	 * the background. CallForFinish then sets VERIFIED to true, so the end state is VERIFIED true
	 * and ADDMEMBERS false.
	 */
	public void CallForSuccessScreen() {
		
		
		if(mprogressDialog !=null && mprogressDialog.isShowing()){
			mprogressDialog.dismiss();
	}
		
 SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		Editor editor = sharedpreferences.edit();
       
		editor.putString("VERIFIED","false");
		editor.putString("ADDMEMBERS","false");
	
		
	
		editor.commit();
	
		AsyncUpdateMemberSYNCStatus mTask = new  AsyncUpdateMemberSYNCStatus();
		mTask.execute();
	

	}
	
	/**
	 * Marks the member's row sync-complete, then CallForFinish sets VERIFIED and leaves the flow.
	 * AsyncUpdateMemberSYNCStatusPrimary makes the same write but ends in
	 * CallForSuccessFulVerification instead.
	 */
	public class AsyncUpdateMemberSYNCStatus extends AsyncTask<Void, Void, Void> {       
		   

	    
	    @Override
	    public Void doInBackground(final Void... records) {
	    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberSyncstatusTemp(mRequestMemberID,Constants.SYNC_STATUS_COMPLETE);
	    	return null;
	    }

		@Override
		protected void onPostExecute(Void result) {
			CallForFinish();
		}
	}
	
	public class AsyncUpdateMemberSYNCStatusPrimary extends AsyncTask<Void, Void, Void> {       
		   

	    
	    @Override
	    public Void doInBackground(final Void... records) {
	    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberSyncstatusTemp(mRequestMemberID,Constants.SYNC_STATUS_COMPLETE);
	    	return null;
	    }

		@Override
		protected void onPostExecute(Void result) {
			CallForSuccessFulVerification();
		}
	}
	
	
	/**
	 * Writes the NILL edit status for this member, then reloads screen 1; that also resets
	 * mCurrentPosition to 1 and the Next label.
	 */
	public class AsyncUpdateMemberEditStatus extends AsyncTask<Void, Void, Void> {       
		
	    
	    @Override
	    public Void doInBackground(final Void... records) {
	    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateMemberEditStatus(mRequestMemberID,Constants.EDIT_STATUS_NILL);
	    	return null;
	    }

		@Override
		protected void onPostExecute(Void result) {
			
			 changeFragment(1);
		}
	}
	
	public boolean isValidVoterID(String input) {
		  // The whole string must be exactly three ASCII letters followed by seven digits:
		  // ABC1234567 matches, and ABC123456 does not.
		  String patternString = "[a-zA-Z]{3}[0-9]{7}";
		
		  Pattern pattern = Pattern.compile(patternString);
		  return pattern.matcher(input).matches();
		  
		}


	
	/**
	 * Clears the declaration on screen and in memory, then resets the stored edit status and
	 * returns to screen 1. The cast succeeds only when the last fragment loaded by changeFragment
	 * is the declaration screen; otherwise the ClassCastException is swallowed and only the state
	 * fields are reset.
	 */
	public void UpdateEditStatus(){
		
		MemberProfileDecleration frag=null;
		try{
			frag  = (MemberProfileDecleration)fragment;
		}catch (Exception e) {
			
		}
		
		if(frag!=null){
			frag.unCheckDeclaration();
		}
		

		mMemberObject.EDIT_STATUS = Constants.EDIT_STATUS_NILL;
		mMemberObject.SYNC_STATUS = Constants.SYNC_STATUS_NILL;
		mMemberObject.VERIFICATION_STATUS = Constants.VERIFICATION_STATUS_NILL;
		AsyncUpdateMemberEditStatus nTAsk  = new AsyncUpdateMemberEditStatus();
		nTAsk.execute();
		
	}
	
	/**
	 * Dismisses the shared progress dialog, sets VERIFIED to true, and leaves through
	 * onBackPressed with the home position set to 2.
	 */
	void CallForFinish() {
		if(mprogressDialog !=null && mprogressDialog.isShowing()){
			mprogressDialog.dismiss();
	}
		
		   SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		    Editor editor = sharedpreferences.edit();
	       
			editor.putString("VERIFIED","true");
			editor.commit();
	
		ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
		onBackPressed();
	}
	
	
	
	/**
	 * Asks the user to confirm the mobile number, or the email when no mobile is set. OK loads the
	 * stored row and submits it; Cancel runs UpdateEditStatus and goes back to screen 1.
	 * Dismissing the dialog with the back key does neither.
	 */
	private void showCustomDialogClass(){

        AlertDialog.Builder builser = null;
        builser = new AlertDialog.Builder(this);
        
        // With no mobile number, the email is the address to confirm.
        if(mMemberObject.MOBILE1 != null && !mMemberObject.MOBILE1.equals("")){
        builser.setMessage("Your mobile number is " +mMemberObject.MOBILE1+". Click on OK to confirm and proceed or Cancel to edit.");
        }
        else {
        	  builser.setMessage("Your Email is " +mMemberObject.EMAIL+". Click on OK to confirm and proceed or Cancel to edit.");
        	
        }
        builser.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

        	@Override
       		 public void onClick(DialogInterface dialog, int which) {
        		// The submission uses the row stored in the database rather than mMemberObject, so
        		// it sends what the last Next saved.
        		FetchProfileDetails mTask = new FetchProfileDetails();
			    mTask.execute();
       		}
       		
       	});
        
                
        builser.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
               	
               @Override
          	 public void onClick(DialogInterface dialog, int which) {
               	
               	UpdateEditStatus();
          	}
          });
               
        builser.show();	   
    }

	
	
	
	  
	  public class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object> {
			@Override
			protected Member_Object doInBackground(Void... arg0) {
				return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetParticularReferalValue(mRequestMemberID);
			}

			@Override
			protected void onPostExecute(Member_Object result) {
				
				// Submission happens only when the member being edited has a first name;
				// otherwise nothing is sent and the progress state is left unchanged. A non-empty
				// BARCODE marks the edit (primary-to-active) case.
				if(result.FIRST_NAME !=null && !result.FIRST_NAME.equals("")){
					
					if(result.BARCODE !=null && !result.BARCODE.equals("")){
						// Edit case  
						mIsPrimaryToActive = true;
						// A stored barcode marks the primary-to-active path: the add-members
						// success skips the barcode save, and the final steps use the
						// primary-to-active SMS call and sync update. The barcode also becomes the
						// member id for the later requests.
						mUserBarCode = result.BARCODE;
						SubmitMemberDetails(result);
					}
					else{
						//Temp Id case  
						
						SubmitMemberDetails(result);
					}

				}
				
			}

		

			public  void SubmitMemberDetails(Member_Object mMember_Object) {
				
				if(mprogressDialog!=null){
				mprogressDialog.show();
				}
				
				SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
				Editor editor = sharedpreferences.edit();				    
			    // getTimeInMillis does not depend on the calendar's time zone, so the session id
			    // is the epoch millisecond count as text. commit() writes synchronously, so the
			    // read below returns the new value; CallToSMSTriggerForActive later sends that
			    // value as SESSIONID.
			    editor.putString("SESSION_ID",Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()+"");
				editor.commit();
				String mSessionID = sharedpreferences.getString("SESSION_ID", "");
				
				
				String mCompleteEncodedMembersToSync ="";
				try 
				{
					
					//Member Id and Primary id fo insertion
					JSONObject obj = new JSONObject();
					// Temporary ID
					obj.put("TMP_ID",mMember_Object.MEMBER_CONTACT_ID);
					// From here on, the barcode save, the sync-status writes and the OTP request
					// use the temporary id from the stored row.
					mRequestMemberID = mMember_Object.MEMBER_CONTACT_ID;
					//F_NAME
					obj.put("F_NAME",mMember_Object.FIRST_NAME);
					//L_NAME
					obj.put("L_NAME",mMember_Object.LAST_NAME);
					obj.put("FA_NAME",mMember_Object.FATHER_NAME);
					obj.put("L_MOBILE",mMember_Object.MOBILE1);
					// org.json's put with a null value removes the key instead of storing null, so
					// other null fields are left out of the payload, while a null email is sent as
					// an empty string.
					if(mMember_Object.EMAIL == null ){
						obj.put("L_EMAIL",""); 
					}else{
						obj.put("L_EMAIL",mMember_Object.EMAIL); 
					}
					
					obj.put("L_ADDRESS",mMember_Object.ADDRESS);
					obj.put("L_STATE",mMember_Object.STATE_CODE);
					
					// Whitespace is stripped from the district and college codes, so "AB 12" is
					// sent as "AB12". A null code throws here; the catch below then leaves the
					// encoded payload string empty.
					obj.put("L_DISTRICT_CODE",(mMember_Object.DISTRICT_CODE).replaceAll("\\s+",""));
					
					 int mIntDistCode = 0;
					 
					  mIntDistCode =	(mMember_Object.DISTRICT_CODE).replaceAll("\\s+","").length();
					
					int mIntColCode =0;
					
					mIntColCode = (mMember_Object.COLLEGE_CODE).replaceAll("\\s+","").length();
					
			        	obj.put("COLLEGE_NAME", (mMember_Object.COLLEGE_CODE).replaceAll("\\s+",""));
				    
				    // for the course and all college and course fields
				    
				    int mIntColDurCode =  mMember_Object.COLLEGE_CODE.length();
					obj.put("COURSE_NAME",mMember_Object.UNIVERSITY_COURSE);
					obj.put("COURSE_DURATION", mMember_Object.COURSE_DURATION); 
					obj.put("UNIVERSITY",mMember_Object.UNIVERSITY);
				
					
					
					
					obj.put("DOB",mMember_Object.DOB);
					obj.put("L_GENDER",mMember_Object.SEX_CODE);//Male female.
					obj.put("L_CATEGORY",mMember_Object.CATEGORY_CODE);
					obj.put("PINCODE",mMember_Object.PINCODE);
					
					
					obj.put("L_ORGANIZATION",mMember_Object.ORGANIZATION_CODE);
					// The declaration field always carries the COMPLETE constant; the only route
					// to submission in this class passes the Next check on EDIT_STATUS first.
					obj.put("L_DECLARATION",Constants.EDIT_STATUS_COMPLETE);
					obj.put("L_MEDIUM","");
					obj.put("L_CHANNEL","M");
					
					obj.put("SESSION_ID",mSessionID);
					obj.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
					obj.put("OTP",mMember_Object.OTP);
					// The JSON text is UTF-8 encoded and then Base64 encoded with URL_SAFE, which
					// uses - and _ in place of + and /. Without NO_WRAP or NO_PADDING, the output
					// keeps its = padding and line breaks.
					mCompleteEncodedMembersToSync=obj.toString();
					byte[] data = mCompleteEncodedMembersToSync.getBytes("UTF-8");
					mCompleteEncodedMembersToSync = Base64.encodeToString(data, Base64.URL_SAFE);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
	
				//Volley request to add the member
				RequestQueue queue = MyVolley.getRequestQueue();
				
				HashMap<String, String> params = new HashMap<String, String>();
				
				// The whole member record travels as one encoded string under the JSON key of a
				// small JSON body.
				params.put("JSON",mCompleteEncodedMembersToSync);
				
				
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
						Constants.ADD_MEMBERS, new JSONObject(params), new Response.Listener<JSONObject>() {
					
							@Override
							public void onResponse(JSONObject response) {
								if(mprogressDialog!=null)
									mprogressDialog.dismiss();
							
								
								try {
									
									// The success and error checks are independent. A SUCCESS_TEXT
									// object continues the chain, and an ERROR_TEXT string opens
									// the failure dialog; a response with both does both, and one
									// with neither only dismisses the progress dialog.
									JSONObject mSuccessObject = response.getJSONObject("SUCCESS_TEXT");
								
									// Primary-to-active members already have a member id, so they
									// go straight to the document uploads. New members first take
									// member_id and message from the response and store the
									// barcode.
									if(mIsPrimaryToActive)
										GetDocumentObjectForSYNC();
									else{
										mUserBarCode = mSuccessObject.getString("member_id");
										mSuccessMessage = mSuccessObject.getString("message");
										StoreBarCodeInDB();
									}
									
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
								
								try{
									
									String mMessage = response.getString("ERROR_TEXT");
									MemberFailed(mMessage);
									
								}catch (JSONException e) {
									e.printStackTrace();
								}
								
								
							}

			
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								if(mprogressDialog!=null)
								mprogressDialog.dismiss();
								
								// In Volley, NoConnectionError is a subclass of NetworkError, so
								// it has to be tested before the NetworkError branch to get the
								// connection message. Every other error kind gets the same server
								// message.
								if (error instanceof TimeoutError || error instanceof NoConnectionError) {
									MemberFailed("Enable internet connection.");
						        } else if (error instanceof AuthFailureError) {
						        	MemberFailed("Auth Failed");
						        } else if (error instanceof ServerError) {
						        	MemberFailed("Server unreachable.Please try after sometime.");
						        } else if (error instanceof NetworkError) {
						        	MemberFailed("Server unreachable.Please try after sometime.");
						        } else if (error instanceof ParseError) {
						        	MemberFailed("Server unreachable.Please try after sometime.");
						        }else{
						        	MemberFailed("Server unreachable.Please try after sometime.");
						        	
						        }
							}
						});
				// DefaultRetryPolicy with 120000 ms, one retry and multiplier 1.0 waits 120 s,
				// then retries once with the timeout grown by 120000 × 1.0 to 240 s. A slow server
				// can therefore receive the POST twice.
				int socketTimeout = 120000;//120 seconds
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
				jsObjRequest.setRetryPolicy(policy);
				queue.add(jsObjRequest);
				
			}
			
		}
	

		
		
		/**
		 * Sets MEMBER_SEVAK to true in the shared preferences; it is called after the
		 * existing-member request succeeds.
		 */
		public void CallForSpecifUseCaseFlag(){

			SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
			Editor editor = sharedpreferences.edit();
           editor.putString("MEMBER_SEVAK","true");
			editor.commit();
			
		}
		
		//Time Zone Conversions.
		public String ConvertDateTime(String mDate){
			
			 // Parses dd/MM/yyyy as a UTC date, then rebuilds a day from the Date's deprecated
			 // year, month and day fields, which Date reads in the default time zone. That day
			 // goes into a cleared GMT calendar at 00:00:00, and the time is returned in whole
			 // seconds as text. getYear counts from 1900, hence the +1900.
			 SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		        // Make sure user insert date into edittext in this format.
		        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		        Date value = null;
				try {
					value = formatter.parse(mDate);
				} catch (ParseException e) {
					
					e.printStackTrace();
				}
				String dateFormated = formatter.format(value);
				Calendar local=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				local.clear();
				local.set(value.getYear()+1900,value.getMonth(),value.getDate(),0,0,0);
				
				return String.valueOf(local.getTimeInMillis()/1000);
		}
		
		/**
		 * Ends the primary-to-active path: it dismisses the progress dialog, sets VERIFIED to
		 * true, and leaves through onBackPressed. The preferences are opened through the static
		 * context held by Aggregator_MemberListView, not through this activity.
		 */
		public void  CallForSuccessFulVerification (){
			
			if(mprogressDialog !=null && mprogressDialog.isShowing()){
				mprogressDialog.dismiss();
		}
			SharedPreferences sharedpreferences = Aggregator_MemberListView.mContext.getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
			Editor editor = sharedpreferences.edit();
			editor.putString("VERIFIED","true");
			editor.commit();
			ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
			onBackPressed();
		}

		/**
		 * Marks the member's row sync-complete in the background; CallForSuccessFulVerification
		 * then finishes the flow.
		 */
		public void PrimaryToActiveSuccess() {
			AsyncUpdateMemberSYNCStatusPrimary mTask = new AsyncUpdateMemberSYNCStatusPrimary();
			mTask.execute();
		}
		
		//Upload member Docs
		private ProgressDialog mPrgDialog;
		/**
		 * Three-stage step, run once the member id is known and again after each document is
		 * handled. The first call fetches and uploads doc 23 under the Uploading Profile Photo
		 * dialog, the second doc 24 under Uploading ID, and any later call sends the
		 * acknowledgement. Each stage is marked tried before its fetch starts, so a missing or
		 * failed document still lets the next call move on.
		 */
		public void  GetDocumentObjectForSYNC(){
			
			if(!mTriedUploadingProfile){
					//Call for Upload profile 
					DialogForUploadingDocs(true);
					mTriedUploadingProfile = true;
					//Fetch the profile
					AsyncRetrieveGetUserDoc mAsyncRetrieveGetUserDoc = new AsyncRetrieveGetUserDoc("23");
					mAsyncRetrieveGetUserDoc.execute();
			}
			else if(!mTriedUploadingVoterID){
				if(mPrgDialog !=null && mPrgDialog.isShowing())
					mPrgDialog.dismiss();

				DialogForUploadingDocs(false);
				mTriedUploadingVoterID = true;
				//Upload the voter ID
				AsyncRetrieveGetUserDoc mAsyncRetrieveGetUserDoc = new AsyncRetrieveGetUserDoc("24");
				mAsyncRetrieveGetUserDoc.execute();
			}
			else{
				if(mPrgDialog !=null && mPrgDialog.isShowing())
					mPrgDialog.dismiss();
				CallToUpdateDocStatus();
			}
			
			
		}
		
	
		
	
		public class AsyncRetrieveGetUserDoc extends AsyncTask<Void, Void, DocumentObjectClass> {
			
			String mDocID=null;
			public AsyncRetrieveGetUserDoc(String mID) {
				this.mDocID = mID;
			}
		
			@Override
			public DocumentObjectClass doInBackground(final Void... records) {
				// Looks up the stored document for this doc id in membership_users_docs.
				return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetDocumentObjecyForSYNCn("membership_users_docs",mDocID);
			}
		
			@Override
			protected void onPostExecute(DocumentObjectClass result) {
				
				// A null result moves on like a row with no stored image: to the ID document
				// when it is still untried, else to the acknowledgement.
				if(result !=null){
					// Only a row with an image goes on to the upload; the chain then continues
					// from OnImageUploadComplete rather than from this task.
					if(result.value !=null){
						
						//Upload the document found for this doc id
								StartImageSYNC(result,mDocID);
					
					}
					else{
						
						if(!mTriedUploadingVoterID)
							GetDocumentObjectForSYNC();
						else
						CallToUpdateDocStatus();
					}
					
				}else{
					
					GetDocumentObjectForSYNC();
				}
		
			}
		}
		

			
		
		/**
		 * Document being uploaded. It is set when an AsyncAmazonSync is built, and
		 * OnImageUploadComplete reads its id; the stages run one after another, so only one upload
		 * is in progress when it is read.
		 */
		DocumentObjectClass mCurrentUplaodingDocumet;
		public void StartImageSYNC(DocumentObjectClass result,String mDocID) {
			
			

			AsyncAmazonSync mAsyncAmazonSync = new AsyncAmazonSync(result,mDocID);
			mAsyncAmazonSync.execute();
		}
		public class AsyncAmazonSync extends AsyncTask<Void, Void, String> {
		
			DocumentObjectClass m_result;
			String mDoc;
			public AsyncAmazonSync(DocumentObjectClass result,String mDocID){
				this.m_result = result;
				mCurrentUplaodingDocumet = result;
				this.mDoc = mDocID;
			}
		
			@Override
			public String doInBackground(final Void... records) {
				
				AmazonSync_Class mAmazonSync_Class = new AmazonSync_Class();
			
				// The activity is passed as the AmazonUploadComplete listener, along with the
				// image, the row's barcode and the doc id. The returned string is not used;
				// onPostExecute only closes the progress dialog.
				return  mAmazonSync_Class.PushContentsToS3(m_result.value,MemberProfileScreenActivity.this,getApplicationContext(),m_result.barcode,mDoc);
			}
		
			@Override
			protected void onPostExecute(String result) {
				
				if(mprogressDialog !=null && mprogressDialog.isShowing()){
					mprogressDialog.dismiss();
			}
				
			}
		}
		
		@Override
		public void OnImageUploadComplete(String mSuccessCode, String mImageContext) {

			// The doc id comes back as the image context. Code 1 with 23 or 24 marks that document
			// uploaded, and code 0 appends the failure sentence once. Whatever the code, it is
			// then written as the document's sync status and the next stage starts. Example: ("1",
			// "23") sets mIsProfileUploaded and leads to the ID stage.
			if(mSuccessCode.equals("1") && mImageContext.equals("23")){
				mIsProfileUploaded = true; 
			}
			if(mSuccessCode.equals("1") && mImageContext.equals("24")){
				mIsVoterUploaded = true;
			}
			if(mSuccessCode.equals("0")){
				if(!mIsErrorAppended){
					mIsErrorAppended = true;
					mSuccessMessage = mSuccessMessage+" You will have to provide some data again during scrutiny. Check Member Status for more information.";
				}
					
			}
			UpdateSyncStatusForTheFile(mCurrentUplaodingDocumet.id,mSuccessCode);
		}
		
		public void UpdateSyncStatusForTheFile(String mUserDocID, String mDocStatus){
			AsyncUpdateSyncStatus mAsyncUpdateSyncStatus = new AsyncUpdateSyncStatus(mUserDocID,mDocStatus);
			mAsyncUpdateSyncStatus.execute();
		}
		
		
		/**
		 * Stores the upload result code as the document's sync status, then moves
		 * GetDocumentObjectForSYNC to its next stage whatever the write returned.
		 */
		public class AsyncUpdateSyncStatus extends AsyncTask<Void, Void, Boolean> {
			       
		    String mUersDocId,mUersDocStatus;
		    public AsyncUpdateSyncStatus(String mUserDocID, String mDocStatus) {
		    	this.mUersDocId = mUserDocID;
		    	this.mUersDocStatus = mDocStatus;
			}
		    
		    @Override
		    public Boolean doInBackground(final Void... records) {
		    	return  ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdateDocSyncstatus(mUersDocId,mUersDocStatus);
		    }
		
			@Override
			protected void onPostExecute(Boolean result) {
				
				GetDocumentObjectForSYNC();
			}
		}
		
		//Update method for the sync status 
		
		public void CallToUpdateDocStatus (){
			
			// Closes the last upload dialog and sends DOCS_ACKNOWLEDGE the member id, the bare
			// file names of the two local images, and a 1 or 0 upload flag for each. The reply is
			// not read: success and failure both go on to the status fetch.
			if(mPrgDialog !=null && mPrgDialog.isShowing())
				mPrgDialog.dismiss();
			
		
			if(mprogressDialog!=null){
				mprogressDialog.show();
				}
			
			
			//Volley request to acknowledge the uploaded documents
						RequestQueue queue = MyVolley.getRequestQueue();
						
						HashMap<String, String> params = new HashMap<String, String>();
						
						
						params.put("MEMBER_ID",mUserBarCode);
						params.put("ID_FILE", GetFileName(mMemberObject.VOTER_PHOTO_ID_LINK));
						params.put("PHOTO_FILE", GetFileName(mMemberObject.PHOTO_LINK));
						
						params.put("PHOTO_STATUS",iSBooleanValue(mIsProfileUploaded));
						params.put("ID_STATUS",iSBooleanValue(mIsVoterUploaded));
						
						
						
						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
								Constants.DOCS_ACKNOWLEDGE, new JSONObject(params), new Response.Listener<JSONObject>() {
								
									@Override
									public void onResponse(JSONObject response) {
										
										CallToUpdateSyncSTatus();
										
									}
				     

					
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(mprogressDialog!=null)
											mprogressDialog.dismiss();
										
										CallToUpdateSyncSTatus();
									}
								});
						int socketTimeout = 120000;//120 seconds
						RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
						jsObjRequest.setRetryPolicy(policy);
						queue.add(jsObjRequest);

		}
		
		
		/**
		 * Returns the last path segment, so /storage/app/pic_1.jpg gives pic_1.jpg. A null path
		 * makes the File constructor throw; that is caught and null is returned.
		 */
		public String  GetFileName( String mFileName){
			String mMainFileNameee = null;
			try{
				File file = new File(mFileName);    
				mMainFileNameee = file.getName();
			}catch (Exception e) {
			
			}
			
			return mMainFileNameee;
		}
		
		
		/**
		 * Writes the server's STATUS array to the database in the background; that task's
		 * onPostExecute goes on to the final SMS step.
		 */
		public void UpdateUserStaus(JSONArray mUsersBarcodeConent){
			
			AsyncUpdateStatusInDataBaseTask mTask = new AsyncUpdateStatusInDataBaseTask(mUsersBarcodeConent);
			mTask.execute();
		}
		
		
		//Fetch the member status from the server
		public void CallToUpdateSyncSTatus(){
			
			// Fetches this member's status from MEMBER_STATUS by barcode. Each outcome ends in the
			// final step chosen by mIsPrimaryToActive: after the database write when STATUS
			// parses, or directly when STATUS is missing or the request fails.
			if(mprogressDialog!=null){
				mprogressDialog.show();
				}
			
						RequestQueue queue = MyVolley.getRequestQueue();
						
						HashMap<String, String> params = new HashMap<String, String>();
						
						params.put("BARCODE", mUserBarCode);
						params.put("MODIFIED_ON", "0000000000");
						params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
						
						
						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
								Constants.MEMBER_STATUS, new JSONObject(params), new Response.Listener<JSONObject>() {
								
									@Override
									public void onResponse(JSONObject response) {
										try{
											ParseJsonContentsForStatus(response);
										}catch (Exception e) {
											e.printStackTrace();
											if(mIsPrimaryToActive)
												CallToSMSTriggerForPrimaryToActive();
											else
											CallToSMSTriggerForActive();
										}
									}
								
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(mprogressDialog!=null)
											mprogressDialog.dismiss();
										
										if(mIsPrimaryToActive)
											CallToSMSTriggerForPrimaryToActive();
										else
										CallToSMSTriggerForActive();
									}
								});
						int socketTimeout = 120000;//120 seconds
						RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
						jsObjRequest.setRetryPolicy(policy);
						queue.add(jsObjRequest);
		}
		
		
		//Update all the status in the datbase

				public class AsyncUpdateStatusInDataBaseTask extends AsyncTask<Void, Void, Void> {       
				    private JSONArray mUsersStautsConent;
				    
				    public AsyncUpdateStatusInDataBaseTask(JSONArray mUsersStautsConent){
				    	this.mUsersStautsConent = mUsersStautsConent;
				    }

				    @Override
				    public  Void doInBackground(final Void... records) {
				    	
				    	// Each entry updates one member by MEMBER_ID with STATUS, REASON and the
				    	// ACTIVE_STATUS array stored as its JSON text. An entry missing any of
				    	// these keys is skipped and the loop goes on; an empty array writes
				    	// nothing.
				    	int mTotal = mUsersStautsConent.length();
				    	
				    	for(int index=0;index < mTotal ;index++){
				    		
				    		try {
				    			JSONObject mCurrentObject = mUsersStautsConent.getJSONObject(index);
				    			String mBarcode = mCurrentObject.getString("MEMBER_ID");
				    			String mREASON = mCurrentObject.getString("REASON");
				    			String mSTATUS = mCurrentObject.getString("STATUS");
				    			
				    			JSONArray mAllStatus = mCurrentObject.getJSONArray("ACTIVE_STATUS");
				    			
				    			String mAllSTATUSString = mAllStatus.toString();
				    			
				    			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateSTATUS_Barcode(mBarcode, mSTATUS,mREASON,mAllSTATUSString);
				    			
				    			
							} catch (Exception e) {
								
							}
				    	
				    	
				    	}
				    	return null;
				    }

					@Override
					protected void onPostExecute(Void result) {
						if(mprogressDialog !=null)
							mprogressDialog.dismiss();
						
						if(mIsPrimaryToActive)
							CallToSMSTriggerForPrimaryToActive();
						else
						CallToSMSTriggerForActive();
						
					}
				}	
				
				
				public  void ParseJsonContentsForStatus (JSONObject response){
					
					try{
						
						JSONArray mStatusArray = response.getJSONArray("STATUS");
						UpdateUserStaus(mStatusArray);
						
					}catch (Exception e) {
						
						if(mIsPrimaryToActive)
							CallToSMSTriggerForPrimaryToActive();
						else
						CallToSMSTriggerForActive();
					}
					
					
				}
				
				
				
				
				//Trigger the SMS for the primary to active member
				
				public void CallToSMSTriggerForPrimaryToActive() {
					
					// Posts the member id to SMS_PRIMARY_ACTIVE. Whether the call succeeds or
					// fails, the member is then marked sync-complete and the flow finishes; the
					// reply body is never read.
					if(mprogressDialog!=null){
						mprogressDialog.show();
						}
					
								RequestQueue queue = MyVolley.getRequestQueue();
								
								HashMap<String, String> params = new HashMap<String, String>();
								
								
								params.put("memberid", mUserBarCode);
								
								
								
								
								JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
										Constants.SMS_PRIMARY_ACTIVE, new JSONObject(params), new Response.Listener<JSONObject>() {
										
											@Override
											public void onResponse(JSONObject response) {
												
												
												try{
													
													PrimaryToActiveSuccess();
								
								  }catch (Exception e) {
									  
									  PrimaryToActiveSuccess();
								 }
											}
							      

							
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												if(mprogressDialog!=null)
													mprogressDialog.dismiss();
												
												PrimaryToActiveSuccess();
												
											}
										});
								int socketTimeout = 120000;//120 seconds
								RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
								jsObjRequest.setRetryPolicy(policy);
								queue.add(jsObjRequest);
					
					
						}
				
				/**
				 * Turns the upload flags into the values the acknowledgement sends: true gives "1"
				 * and false gives "0".
				 */
				public String iSBooleanValue(boolean mValue){
					if(mValue)
						return "1";
					else
						return "0";
				}
				
				//Sync status update dialog
				
				private void DialogForUploadingDocs(boolean doc) {
					String msg ="";
					if(doc){
						msg = "Uploading Profile Photo";
					}
					else{
						msg = "Uploading ID";
					}
										
					// Each stage makes a new non-cancelable dialog and stores it in mPrgDialog.
					// GetDocumentObjectForSYNC dismisses the previous one first, and
					// CallToUpdateDocStatus closes the last one.
					mPrgDialog = new ProgressDialog(this);
					mPrgDialog.setCancelable(false);
					mPrgDialog.setTitle(msg);
					mPrgDialog.setMessage("Please Wait");
					mPrgDialog.show();
				}
			
				
				//If it is just member just update them with the success 
				public void CallToSMSTriggerForActive() {
					
					// Sends OTP_URL the temporary id, the SESSION_ID saved by SubmitMemberDetails,
					// the OTP, the member id and the declaration status. Any reply, whatever its
					// content, leads to CallForSuccessScreen; a network error only dismisses the
					// progress dialog, and nothing further runs.
					if(mprogressDialog!=null){
						mprogressDialog.show();
						}
					
					SharedPreferences sharedpreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
					Editor editor = sharedpreferences.edit();
					
					String mSessionID = sharedpreferences.getString("SESSION_ID", "");
					
					editor.commit();
					
								RequestQueue queue = MyVolley.getRequestQueue();
								
								HashMap<String, String> params = new HashMap<String, String>();
								
								params.put("TMPID", mRequestMemberID);
								params.put("SESSIONID",mSessionID);
								params.put("code", mMemberObject.OTP);
								params.put("memberid", mUserBarCode);
								params.put("DECLERATION_CODE", mMemberObject.EDIT_STATUS);
								params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
								
								
								JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
										Constants.OTP_URL, new JSONObject(params), new Response.Listener<JSONObject>() {
										
											@Override
											public void onResponse(JSONObject response) {
												if(mprogressDialog!=null)
													mprogressDialog.dismiss();
												
												CallForSuccessScreen();
											}
							      

							
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												if(mprogressDialog!=null)
													mprogressDialog.dismiss();
											}
										});
								int socketTimeout = 120000;//120 seconds
								RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
								jsObjRequest.setRetryPolicy(policy);
								queue.add(jsObjRequest);
					
					
						}
				

				
				
		
	
		
		/**
		 * Posts mobile, email, barcode and temporary id to INSERT_DATA_EXISTING_MEMBER. A
		 * SUCCESS_TEXT reply shows its message and sets MEMBER_SEVAK at once, before the user taps
		 * OK; OK then runs CallForSuccessScreen. As in SubmitMemberDetails, ERROR_TEXT is checked
		 * separately and opens the failure dialog.
		 */
		public void SubmitMemberDetailsForAlreadyMember(Member_Object mMember_Object) {
			
			if(mprogressDialog!=null){
			mprogressDialog.show();
			}
			
		

						RequestQueue queue = MyVolley.getRequestQueue();
						
						HashMap<String, String> params = new HashMap<String, String>();
						
						params.put("MOBILE", mMember_Object.MOBILE1);
						params.put("EMAIL", mMember_Object.EMAIL);
						params.put("MEMBER_ID", mMember_Object.BARCODE);
						params.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
						params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
						
						
						
						JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
								Constants.INSERT_DATA_EXISTING_MEMBER, new JSONObject(params), new Response.Listener<JSONObject>() {
								
									@Override
									public void onResponse(JSONObject response) {
										if(mprogressDialog!=null)
											mprogressDialog.dismiss();
									
										
										try {
											
											JSONObject mSuccessObject = response.getJSONObject("SUCCESS_TEXT");
											MemberSuccess( mSuccessObject.getString("message"));
											CallForSpecifUseCaseFlag();
										} catch (JSONException e) {
											
											e.printStackTrace();
										}
										
										try{
											
											String mMessage = response.getString("ERROR_TEXT");
											MemberFailed(mMessage);
											
										}catch (JSONException e) {
											e.printStackTrace();
										}
										
										
									}

					
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										if(mprogressDialog!=null)
										mprogressDialog.dismiss();
										
										// Same error sorting as the add-members request, with
										// shorter messages; again the connection check comes
										// before NetworkError.
										if (error instanceof TimeoutError || error instanceof NoConnectionError) {
											MemberFailed("Enable internet connection.");
								        } else if (error instanceof AuthFailureError) {
								        	MemberFailed("Auth Failed");
								        } else if (error instanceof ServerError) {
								        	MemberFailed("Server unreachable.");
								        } else if (error instanceof NetworkError) {
								        	MemberFailed("Server unreachable.");
								        } else if (error instanceof ParseError) {
								        	MemberFailed("Server unreachable.");
								        }else{
								        	MemberFailed("Server unreachable.");
								        	
								        }
									}
								});
						int socketTimeout = 120000;//120 seconds
						RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
						jsObjRequest.setRetryPolicy(policy);
						queue.add(jsObjRequest);
			
						
						
					
	}
	
	
	
}
