/*
 * Runs the one-time-code screen: the Submit and Resend taps both load the first stored member on a
 * background thread through FetchProfileDetails, which then sends either a resend request or one
 * of three submit requests, chosen by stored preference flags. A successful plain validation
 * starts a chain: store the returned barcode, request sync status, write the statuses to the
 * database, mark the user VERIFIED and ask the parent HomeFragment to change screens. The resend
 * countdown lives in MainActivity, and this fragment is passed to it as a TimerListnerTask so that
 * ticks grey out the resend link. mMember_Object, mUserBarCode, mIsResendClicked and one progress
 * dialog are shared across these asynchronous steps.
 */
package com.gardelio.withnsui.connect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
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
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.update.HomeFragment;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TimerChanged and TimerCompleted are the TimerListnerTask callbacks; this fragment is handed to
 * MainActivity.InitilizeTimerClass so the countdown can reach them.
 */
public class OTP_VerifiyView extends Fragment implements  TimerListnerTask
{
	/**
	 * One spinner is shared by every request in the chain; each step may show or dismiss it, so a
	 * later step can reopen it after an earlier one closed it.
	 */
	private ProgressDialog mprogressDialog;		// 	for progress dialog creation
	/**
	 * Set only in FetchProfileDetails.onPostExecute; every request method reads it, so none of
	 * them may run before that task has delivered a member with a first name.
	 */
	private Member_Object 						mMember_Object;	
	private EditText 							mOTPcode;
	private Button 								mSubmitOTP;
	ProgressBar									mTimerBar;
	private TextView 							mResendOTP;		
    /**
     * Separator for the two static conversion helpers at the end of the class; String.split treats
     * it as a regular expression, and a comma matches itself there.
     */
    public static String 						strSeparator 			= ",";
	
	/**
	 * Filled from SUCCESS_TEXT by the two validation responses, then sent as BARCODE or MEMBER_ID
	 * and written to the database by the later steps.
	 */
	private String 								mUserBarCode 			= "";	
	 /**
	  * Set to true by the Resend tap before the fetch starts; FetchProfileDetails reads it to
	  * choose between resend and submit, and StartResendOTP clears it.
	  */
	 boolean 									mIsResendClicked 		= false;
	 /**
	  * Set to true only when submit takes the barcode, non-sevak branch.
	  */
	 boolean 									mIsUserFromBarcode 		= false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.otp_verification_layout, null);

		// Created once per inflated view and made non-cancelable, so the back key cannot close it
		// while a request is in flight.
		mprogressDialog = new CustomProgressDialogClass(getActivity()); 
		mprogressDialog.setCancelable(false);
		
		// GET THE VIEWS FROM XML LAYOUT
		mOTPcode 			= (EditText)rootView.findViewById(R.id.otp_text_input);

		mSubmitOTP 			= (Button)rootView.findViewById(R.id.otp_text_submit);

		mResendOTP 			= (TextView)rootView.findViewById(R.id.otp_button_resend);	
		
		mTimerBar 			= (ProgressBar)rootView.findViewById(R.id.otp_text_resend_timer);

		
		// ORs in the underline flag and keeps the existing paint flags, so the resend text looks
		// like a link.
		mResendOTP.setPaintFlags(mResendOTP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		mSubmitOTP.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// isEmpty trims first, so input made only of spaces gets the enter-code popup
				// instead of a request.
				if (!isEmpty(mOTPcode))
				{
					hideKeyboard();			// HIDE THE KEYBOARD						
					
					// The spinner shown here is closed later by a request callback, or by
					// FetchProfileDetails when no usable member is stored.
					if (mprogressDialog !=null&&!mprogressDialog.isShowing())
						mprogressDialog.show();

					// Submit does not validate directly: the task loads the member first, and its
					// onPostExecute calls startSubmitOTP because mIsResendClicked is false on this
					// path.
					FetchProfileDetails FETCH       		= new FetchProfileDetails();
					FETCH.execute(); 
				}
				else
				{
					PleaseEnterAllFields();		
				}
				
			}
		});

		mResendOTP.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resend needs a connected Wi-Fi or mobile network; otherwise only a toast is
				// shown and no timer starts.
				if (haveNetworkConnection())
				{
					// While MainActivity reports a running countdown the tap does nothing;
					// TimerChanged also disables the link during that time.
					if (!((MainActivity)getActivity()).mIsOTP_CountDownStarted)
					{
						// Must be set before execute, because onPostExecute reads it to pick
						// StartResendOTP.
						mIsResendClicked = true;
						
						// The fetch runs asynchronously, so the timer below is registered and
						// started at once, before the resend request has even been sent.
						FetchProfileDetails FETCH       		  	= new FetchProfileDetails();
						FETCH.execute();	
						
						((MainActivity)getActivity()).InitilizeTimerClass(OTP_VerifiyView.this);
						// Start The Timer
						((MainActivity)getActivity()).startCountDown();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "Enable internet connection.", Toast.LENGTH_LONG).show();
				}
			}
		});

		
		// If a countdown is already running when this view is built, this instance, with its new
		// views, is handed to the timer so the ticks update them.
		if (((MainActivity)getActivity()).mIsOTP_CountDownStarted)
			((MainActivity)getActivity()).InitilizeTimerClass(OTP_VerifiyView.this);

		return rootView;
	}
	
	/**
	 * Reached from FetchProfileDetails after the member is loaded, so network and input are
	 * checked again here. Endpoint choice: BARCODE "true" and MEMBER_SEVAK "true" sends the full
	 * member details; BARCODE "true" alone uses CallToValidateOTPCodeFromBarcode; any other value,
	 * including a missing key read as "", uses CallToValidateOTPCode. Both failure popups below
	 * dismiss the spinner that the Submit tap showed.
	 */
	public void startSubmitOTP()
	{
		if (haveNetworkConnection())
		{
			if (!isEmpty(mOTPcode))
			{
				
				SharedPreferences SP                		= getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
				String mStatus 								= SP.getString("BARCODE", "");
				String mMemberToSevak 						= SP.getString("MEMBER_SEVAK", "");
				
				if (mStatus.equals("true"))					
				{
					if(mMemberToSevak.equals("true"))
						CallToValidateOTPCodeFromBarcodeMemberToSevak();
					else
					{
						mIsUserFromBarcode = true;
						CallToValidateOTPCodeFromBarcode();
					}
				}
				else
					CallToValidateOTPCode();
			}
			else
			{
				PleaseEnterAllFields();
			}
		}
		else
		{
			EnableNetworkConnections();
		}
	
	}
	

	/**
	 * Posts TMPID, SESSIONID, code, memberid, DECLERATION_CODE and VERSION_NO to OTP_URL. The code
	 * and member id keys are lowercase here, while the barcode variant sends CODE and MEMBERID in
	 * uppercase, so each request must keep its own keys.
	 */
	public void CallToValidateOTPCode()
	{
		if (mprogressDialog !=null)
			mprogressDialog.show();
		
		
		SharedPreferences SP                = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor    	= SP.edit();
		// Empty when no SESSION_ID has been stored yet; SubmitMemberDetails is the only shown
		// writer.
		String mSessionID 					= SP.getString("SESSION_ID", "");
		editor.commit();
		
		RequestQueue queue = MyVolley.getRequestQueue(); 
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TMPID", mMember_Object.MEMBER_CONTACT_ID);
		params.put("SESSIONID", mSessionID);
		params.put("code", mOTPcode.getText().toString());
		params.put("memberid", mMember_Object.BARCODE);
		params.put("DECLERATION_CODE", mMember_Object.EDIT_STATUS);
		params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
		
		// new JSONObject(params) sends the map as a flat JSON body of string values; the callbacks
		// below run later on the main thread.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.OTP_URL,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		        try
		    	{
					// SUCCESS_TEXT and ERROR_TEXT are read in separate try blocks, and a missing
					// key only logs a JSONException. A reply with only SUCCESS_TEXT stores the
					// barcode, a reply with only ERROR_TEXT shows a popup, and a reply with both
					// does both.
					mUserBarCode = response.getString("SUCCESS_TEXT");	
					
					// Starts the chain AsyncStoreValuesInDataBaseTask, then
					// CallToUpdateSyncSTatus, then AsyncUpdateStatusInDataBaseTask, then
					// CallForSuccessFulVerification.
					StoreBarCodeInDB();
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}
		  
		    	
		    	try
		    	{
					String mMessage 	=  response.getString("ERROR_TEXT");
					MemberOTPFailed(mMessage);	
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}
		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		    	// Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it
		    	// must be tested before the NetworkError branch to get the internet message. Every
		    	// type other than timeout, no connection and auth failure falls through to the
		    	// same server message.
		    	if (error instanceof TimeoutError  || error instanceof NoConnectionError) 
					MemberOTPFailed("Enable internet connection.");	
				else if (error instanceof AuthFailureError)
					MemberOTPFailed("Auth Failed");
				else if (error instanceof ServerError)
					MemberOTPFailed("Server unreachable.Please try after sometime.");
				else if (error instanceof NetworkError)
					MemberOTPFailed("Server unreachable.Please try after sometime.");
				else if (error instanceof ParseError)
					MemberOTPFailed("Server unreachable.Please try after sometime.");
				else 
					MemberOTPFailed("Server unreachable.Please try after sometime.");	
		    	

		    }   
		});
		
		// With Volley's default of one retry and a backoff multiplier of 1, the retry's timeout
		// doubles: a 120000 ms first attempt plus a 240000 ms second one means up to about six
		// minutes before the error listener runs.
		int socketTimeout = 120000;	//120 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	/**
	 * Barcode variant: same inputs with uppercase CODE and MEMBERID, sent to OTP_URL_ALREADY. On
	 * success it skips the local barcode write and goes straight to CallToUpdateSyncSTatus with
	 * the returned SUCCESS_TEXT.
	 */
	public void CallToValidateOTPCodeFromBarcode()
	{
		if (mprogressDialog !=null)
			mprogressDialog.show();
		
		SharedPreferences SP                = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor    	= SP.edit();
		String mSessionID 					= SP.getString("SESSION_ID", "");
		editor.commit();
		
		RequestQueue queue = MyVolley.getRequestQueue();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TMPID", mMember_Object.MEMBER_CONTACT_ID);
		params.put("SESSIONID", mSessionID);
		params.put("CODE", mOTPcode.getText().toString());
		params.put("MEMBERID", mMember_Object.BARCODE);
		params.put("DECLERATION_CODE", mMember_Object.EDIT_STATUS);
		params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.OTP_URL_ALREADY,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		        try
		    	{
					mUserBarCode = response.getString("SUCCESS_TEXT");	
					
					CallToUpdateSyncSTatus();
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}
		  
		    	
		    	try
		    	{
					String mMessage 	=  response.getString("ERROR_TEXT");
					MemberOTPFailed(mMessage);	
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}
		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    

				// An HTTP 400 with a body has its JSON "message" shown as a toast; the type checks
				// below still run afterwards, so a popup follows the toast.
				String json = null;
				
				error.getMessage();
				NetworkResponse response = error.networkResponse;
				if (response != null && response.data != null) 
				{
					switch (response.statusCode)
					{
						case 400:
							// Decoded with the platform default charset, which on Android is
							// UTF-8.
							json = new String(response.data);
							json = trimMessage(json, "message");
							if (json != null)
							     displayMessage(json);
							break;
					}
				}
				
		    	if (error instanceof TimeoutError  || error instanceof NoConnectionError) 
					MemberOTPFailed("Enable internet connection.");	
				else if (error instanceof AuthFailureError)
					MemberOTPFailed("Auth Failed");
				else if (error instanceof ServerError)
					MemberOTPFailed("Server unreachable.");
				else if (error instanceof NetworkError)
					MemberOTPFailed("Server unreachable.");
				else if (error instanceof ParseError)
					MemberOTPFailed("Server unreachable.");
				else 
					MemberOTPFailed("Server unreachable.");	
		    	

		    }   
		});
		
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	/**
	 * Parses json and returns the string under key, or null when the text is not a JSON object or
	 * the key is absent; for example, {"message":"Wrong code"} with key "message" gives "Wrong
	 * code".
	 */
	public String trimMessage(String json, String key)
	{
		String trimmedString = null;
		try
		{
			JSONObject obj 	= new JSONObject(json);
			trimmedString 	= obj.getString(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return trimmedString;
	}
	
	/**
	 * Uses the application context for the toast, but getActivity() must still be attached here or
	 * the call throws a NullPointerException.
	 */
	public void displayMessage(String toastString)
	{
		Toast.makeText(getActivity().getApplicationContext(), toastString, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Runs the barcode database write off the main thread; that task's onPostExecute continues
	 * with CallToUpdateSyncSTatus.
	 */
	public void StoreBarCodeInDB()
	{
		AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask();
		mStoreInDBTask.execute();
	}
	
	/**
	 * Unlike the other popups, pressing OK here continues to CallForSuccessFulVerification, so the
	 * flow moves on only after the user dismisses it.
	 */
	public void MemberOTPSuccessful(String Msg)
	{
		// A full-window dialog using the Theme_Dialog style and the generic_pop_ok layout; the
		// other popups in this class are built the same way.
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok 		= (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));

		TextView  popup_text 	= (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Msg);
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				
				CallForSuccessFulVerification();
			}
		});
		dialog.show();
	}
	
	/**
	 * Only closes on OK; it shows server ERROR_TEXT and mapped Volley errors for the validation
	 * and resend calls.
	 */
	public void MemberOTPFailed(String Msg)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok 		= (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));

		TextView  popup_text 	= (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Msg);
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	                  
	
	
	/**
	 * Reads name, mobile1 and email from each element of items and throws the values away; its
	 * only effect is that a missing key throws JSONException to the caller.
	 */
	public void ParseJsonContents(JSONObject response) throws JSONException
	{
		JSONArray mMemberArray = response.getJSONArray("items");
		
		int length = mMemberArray.length();
		
		for (int i = 0; i < length; i++)
		{ 
			JSONObject 					mSingleObjectJsonContent  		= mMemberArray.getJSONObject(i);
			
			mSingleObjectJsonContent.getString("name");
			mSingleObjectJsonContent.getString("mobile1");
			mSingleObjectJsonContent.getString("email");
		}
	}
	
	/**
	 * Stores VERIFIED as "true", sets the home position to 2 and asks the parent to switch.
	 * getParentFragment() must be a HomeFragment, or the cast throws ClassCastException.
	 */
	public void CallForSuccessFulVerification()
	{
		if (mprogressDialog!=null&&mprogressDialog.isShowing())
			mprogressDialog.dismiss();
		
		SharedPreferences SP                = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor    	= SP.edit(); 
		editor.putString("VERIFIED", "true");
		editor.commit();
		
		// Written before callForChangeFragment runs, so the new position is already set when the
		// parent changes.
		ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
		HomeFragment HomeFrag 				= (HomeFragment) getParentFragment();
		HomeFrag.callForChangeFragment();
	}
	
	private void hideKeyboard() 
	{   
	    InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

	    // Hides the keyboard only when some view in the activity has focus; with none, nothing
	    // happens.
	    View view = getActivity().getCurrentFocus();
	    if (view != null)
	    	inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	
	public void PleaseEnterAllFields()
	{
		// Dismisses the spinner that the Submit tap may have shown, so the popup is not left
		// behind it.
		if (mprogressDialog!=null&&mprogressDialog.isShowing())
			mprogressDialog.dismiss();
		
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));
		TextView  popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getActivity().getApplicationContext().getString(R.string.enter_otp));
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public void EnableNetworkConnections()
	{
		// Same reason as in PleaseEnterAllFields: a spinner from the Submit tap must be closed
		// before the popup.
		if (mprogressDialog!=null&&mprogressDialog.isShowing())
			mprogressDialog.dismiss();
		
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));
		TextView  popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getActivity().getApplicationContext().getString(R.string.no_network));
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	// CHECK NETWORK AVAILABLE
	private boolean haveNetworkConnection() 
	{    
	    boolean haveConnectedWifi 	= false;   
	    boolean haveConnectedMobile = false;  
	    // Only networks whose type name is WIFI or MOBILE count; for example, a connected network
	    // of any other type with Wi-Fi and mobile both down returns false.
	    ConnectivityManager cm 		= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) 
	    {         
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))   
	            if (ni.isConnected())   
	                haveConnectedWifi = true;       
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))     
	            if (ni.isConnected())        
	                haveConnectedMobile = true;         
	    } 
	    return haveConnectedWifi || haveConnectedMobile;
	}
	
	private boolean isEmpty(EditText etText) 
	{
		// After trimming, "  1234 " has length 4 and is not empty, while "   " has length 0 and is
		// empty.
		if (etText.getText().toString().trim().length() > 0)
			return false;
		else
			return true;
	}

	@Override
	public void TimerChanged(final String mValue)
	{
		try 
		{
			// Timer callbacks are posted to the UI thread. The catch covers failures when posting,
			// such as getActivity() returning null once the fragment is detached, and those are
			// dropped silently.
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					setAlphaForView(mResendOTP, 0.5f);
					
					mResendOTP.setEnabled(false);
					
					mResendOTP.setClickable(false);
					
					mTimerBar.setVisibility(View.VISIBLE);
					
					// The tick value arrives as text and is parsed into the bar's progress, so
					// "45" sets progress 45.
					mTimerBar.setProgress(Integer.parseInt(mValue));
				}
			});
		} 
		catch (Exception e) 
		{
		
		}
	}
		
	@Override
	public void TimerCompleted() 
	{
		try 
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// Hides the bar and restores full opacity and clicks, so Resend can be used
					// again.
					mTimerBar.setVisibility(View.INVISIBLE);
					
					setAlphaForView(mResendOTP, 1.0f);
					
					mResendOTP.setEnabled(true);
					
					mResendOTP.setClickable(true);
				}
			});
		} 
		catch (Exception e) 
		{
		
		}
	}
	
	/**
	 * A zero-length animation from alpha to alpha with fillAfter keeps the view drawn at that
	 * alpha until another animation replaces it; the view's own alpha property does not change.
	 */
	public void setAlphaForView(View v, float alpha)
	{
	    AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
	    animation.setDuration(0);
	    animation.setFillAfter(true);
	    v.startAnimation(animation);
	}
	
	/**
	 * Loads the first stored member off the UI thread, then either resends or submits depending on
	 * mIsResendClicked. If the stored member has no first name nothing is sent, and a progress
	 * dialog shown by the Submit click is dismissed.
	 */
	private class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object>
	{

		@Override
		protected Member_Object doInBackground(Void... params)
		{
			// The database read runs on the background thread; onPostExecute then works on the
			// result on the main thread.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		}

		@Override
		protected void onPostExecute(Member_Object result)
		{
			// A member with a null or empty first name counts as none: mMember_Object is left as
			// it was and no request is sent.
			if(result.FIRST_NAME!=null&&!result.FIRST_NAME.equals(""))
			{
				mMember_Object = result;
				
				if (mIsResendClicked)
				{
					StartResendOTP();
				}
				else
				{
					startSubmitOTP();
				}

			}
			else if (mprogressDialog != null)
			{
				mprogressDialog.dismiss();
			}
		}
	}
	
	/**
	 * Clears the resend flag first, so the next fetch submits unless Resend is tapped again. Posts
	 * TMPID, SESSIONID and VERSION_NO to RESEND, then shows SUCCESS_TEXT in MemberMessage and
	 * ERROR_TEXT in MemberOTPFailed, each read independently.
	 */
	public void StartResendOTP()
	{
		
		if (mprogressDialog !=null)
			mprogressDialog.show();
		
		mIsResendClicked = false;
		
		SharedPreferences SP                		= getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor     		= SP.edit();
		String mSessionID 							= SP.getString("SESSION_ID", "");
		editor.commit();
		
		RequestQueue queue 							= MyVolley.getRequestQueue();
		HashMap<String, String> params 				= new HashMap<String, String>();
		params.put("TMPID", mMember_Object.MEMBER_CONTACT_ID);
		params.put("SESSIONID", mSessionID);
		params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.RESEND,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		        try
		    	{
					String mMessage 	=  response.getString("SUCCESS_TEXT");		
					MemberMessage(mMessage);	
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}
		    	
		    	
		    	try
		    	{
					String mMessage 	=  response.getString("ERROR_TEXT");
					MemberOTPFailed(mMessage);	
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}

		    	
		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		    	if (error instanceof TimeoutError  || error instanceof NoConnectionError) 
					MemberOTPFailed("Enable internet connection.");	
				else if (error instanceof AuthFailureError)
					MemberOTPFailed("Auth Failed");
				else if (error instanceof ServerError)
					MemberOTPFailed("Server unreachable.");
				else if (error instanceof NetworkError)
					MemberOTPFailed("Server unreachable.");
				else if (error instanceof ParseError)
					MemberOTPFailed("Server unreachable.");
				else 
					MemberOTPFailed("Server unreachable.");	
		    	

		    }   
		});
		
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	public void MemberMessage(String Msg)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok 		= (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));

		TextView  popup_text 	= (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Msg);
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * The sevak path makes no separate validation call; the entered code goes to the server as
	 * CODE inside the member JSON built by SubmitMemberDetails.
	 */
	public void CallToValidateOTPCodeFromBarcodeMemberToSevak()
	{
		SubmitMemberDetails();
	}
	
	
	
	/**
	 * Writes a new SESSION_ID, the current time in milliseconds as text, and commits it before
	 * reading it back. That way the JSON carries the id just stored, and later requests reading
	 * SESSION_ID get the same value.
	 */
	public void SubmitMemberDetails()
	{
		if (mprogressDialog !=null)				//SHOW DIALOG
			mprogressDialog.show();
		
		SharedPreferences SP                     	= getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);	//CREATE THE SESSION
		SharedPreferences.Editor editor1         	= SP.edit();
		// Epoch milliseconds do not depend on the calendar's time zone, so the GMT zone does not
		// change the value.
		editor1.putString("SESSION_ID", String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis()));
		editor1.commit();
		
		
		String mSessionID 							= SP.getString( "SESSION_ID", "");
		
		String mCompleteEncodedMembersToSync		= ""; 
		
		try
		{
			JSONObject obj                         	= new JSONObject();     // CREATE THE OBJECT
			obj.put("TMP_ID", mMember_Object.MEMBER_CONTACT_ID);
			obj.put("F_NAME", mMember_Object.FIRST_NAME);
			obj.put("L_NAME", mMember_Object.LAST_NAME);
			obj.put("L_MOBILE", mMember_Object.MOBILE1);
			obj.put("L_EMAIL", mMember_Object.EMAIL);
			obj.put("L_ADDRESS", mMember_Object.ADDRESS);
			obj.put("L_CITY", mMember_Object.CITY);
			obj.put("L_PINCODE", mMember_Object.PINCODE);
			obj.put("VOTER_ID", mMember_Object.VOTER_ID);
			obj.put("DOB", mMember_Object.DOB);
			obj.put("L_GENDER", mMember_Object.SEX_CODE);
			obj.put("L_CATEGORY", mMember_Object.CATEGORY_CODE);
			obj.put("L_CASTE", mMember_Object.CASTE);
			obj.put("L_STATE", mMember_Object.STATE_CODE);
			obj.put("L_DISTRICT_CODE", mMember_Object.DISTRICT_CODE);
			obj.put("L_PANCHAYAT_CODE", mMember_Object.PANCHAYAT_CODE);
			obj.put("SESSION_ID", mSessionID);
			obj.put("L_PANCHAYAT_NAME", mMember_Object.PANCHAYT_NAME);
			// The channel, declaration and empty medium are fixed values; the other fields come
			// from the loaded member, and CODE comes from the input box.
			obj.put("L_CHANNEL", "M");
			obj.put("L_ORGANIZATION", mMember_Object.ORGANIZATION_CODE);
			obj.put("L_DECLARATION", Constants.EDIT_STATUS_COMPLETE);
			obj.put("MEMBER_ID", mMember_Object.BARCODE);
			obj.put("block_code", mMember_Object.BLOCK_CODE);
			obj.put("L_MANDALAM_CODE", mMember_Object.MANDALAM_CODE);	
			obj.put("L_MEDIUM", "");
			obj.put("L_PARLIAMENT", mMember_Object.PARLIAMENT_CODE);
			obj.put("CODE", mOTPcode.getText().toString());
			obj.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
			
		
			mCompleteEncodedMembersToSync 	= obj.toString();       // ASSIGN TO STRING 
			
			// The JSON text is turned into UTF-8 bytes, then into URL-safe Base64 that uses '-'
			// and '_' in place of '+' and '/'. Without NO_WRAP, Android's encoder also inserts a
			// line break every 76 characters and at the end.
			mCompleteEncodedMembersToSync = Base64.encodeToString(mCompleteEncodedMembersToSync.getBytes("UTF-8"), Base64.URL_SAFE);

		}
		catch (Exception e)
		{
			// If building fails, the payload stays "". If only the encoding fails, the payload is
			// the plain JSON text, and the request is sent either way.
			e.printStackTrace();
		}
		

		
		
		RequestQueue queue 							= MyVolley.getRequestQueue();	// CREATE THE QUEUE
		HashMap<String, String> params 				= new HashMap<String, String>();// REQUEST PARAMETERS
		// The whole member record travels as the single JSON field.
		params.put("JSON", mCompleteEncodedMembersToSync);
		
		JsonObjectRequest jsObjRequest 				= new JsonObjectRequest(Method.POST, Constants.OTP_EXIXTING_MEMBER,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 			// GET THE RESPONSE 
		    {
		    	
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
						    	
		    	try
				{
					// The text is discarded; the key only needs to exist for StartQuickADD to run.
					response.getString("SUCCESS_TEXT");   	// GET MESSAGE OF SUCCESS 

					
					StartQuickADD(); 
				
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
		    	
		    	try
		    	{
					String mMessage 	=  response.getString("ERROR_TEXT");
					MemberFailed(mMessage);	
				}
		    	catch (JSONException e)
				{
					e.printStackTrace();
				}

		    	

		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		    	if (error instanceof TimeoutError  || error instanceof NoConnectionError) 
					MemberFailed("Enable internet connection.");	
				else if (error instanceof AuthFailureError)
					MemberFailed("Auth Failed");
				else if (error instanceof ServerError)
					MemberFailed("Server unreachable.");
				else if (error instanceof NetworkError)
					MemberFailed("Server unreachable.");
				else if (error instanceof ParseError)
					MemberFailed("Server unreachable.");
				else 
					MemberFailed("Server unreachable.");	
		    }   
		});
		
		int socketTimeout = 120000;	//120 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	public void MemberFailed(String Msg)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok 		= (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));

		TextView  popup_text 	= (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Msg);
		buttonok.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			
			}
		});
		dialog.show();
	}
	
	/**
	 * Stores ADDMEMBERS as "true" and asks the parent to switch. Unlike
	 * CallForSuccessFulVerification, it neither sets VERIFIED nor changes
	 * FragmentPositionInHomeFragmnet.
	 */
	public void StartQuickADD()
	{
		SharedPreferences SP                = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor     = SP.edit();
		editor.putString("ADDMEMBERS", "true");
		editor.commit();
		
		HomeFragment HomeFrag 				= (HomeFragment) getParentFragment();
		HomeFrag.callForChangeFragment();
	}
	
	/**
	 * Posts the barcode and the bare file names of the two stored links. Either outcome moves on:
	 * success goes to CallToUpdateSyncSTatus, and an error goes straight to
	 * CallForSuccessFulVerification.
	 */
	public void CallToUpdateDocStatus()
	{
		if (mprogressDialog !=null)
			mprogressDialog.show();
		
		RequestQueue queue = MyVolley.getRequestQueue(); 
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MEMBER_ID", mUserBarCode);
		params.put("ID_FILE", GetFileName(mMember_Object.VOTER_PHOTO_ID_LINK));
		params.put("PHOTO_FILE", GetFileName(mMember_Object.PHOTO_LINK));

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.DOCS_ACKNOWLEDGE,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 
		    {
		    	
		    	CallToUpdateSyncSTatus();
		    	
	    	
		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		    	CallForSuccessFulVerification();

		    }   
		});
		
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	
	/**
	 * Returns the last path segment, so "/data/docs/photo.jpg" gives "photo.jpg". A null path
	 * makes the File constructor throw, and that is caught, so the result is null.
	 */
	public String GetFileName(String mFileName)
	{
		String                      mMainFileNameee   = null;
		
		try
		{
			File mFile 								   = new File(mFileName);
			mMainFileNameee 						   = mFile.getName();
		}
		catch (Exception e)
		{
		
		}
		
		
		return mMainFileNameee;
	}
	
	/**
	 * On success the response goes to ParseJsonContentsForStatus, which always reaches the
	 * database task and then verification. On error only the spinner is closed, so VERIFIED is not
	 * written and the user stays on this screen.
	 */
	public void CallToUpdateSyncSTatus()
	{
		
		if (mprogressDialog !=null)				//SHOW DIALOG
			mprogressDialog.show();
			
		RequestQueue queue = MyVolley.getRequestQueue();	// CREATE THE QUEUE
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BARCODE",mUserBarCode);
		params.put("MODIFIED_ON","0000000000");
		params.put("VERSION_NO",ReusableComponents.getInstance().APP_VERSION);
	
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.MEMBER_STATUS,  new JSONObject(params), new Response.Listener<JSONObject>() 
		{
		    @Override
		    public void onResponse(JSONObject response) 			// GET THE RESPONSE 
		    {
		    				    	
		    	try
		    	{
		    		// Any failure is only logged; ParseJsonContentsForStatus also catches its own
		    		// errors and still starts the update task.
		    		ParseJsonContentsForStatus(response);
		    	}
		    	catch (Exception e)
				{
					e.printStackTrace();
				}
		    	
		    	
	    	
		    }
		}, new Response.ErrorListener()
		{
		    @Override
		    public void onErrorResponse(VolleyError error) 
		    {
		    	if (mprogressDialog !=null)
					mprogressDialog.dismiss();
		    	
		    } 

		});
		
		int socketTimeout = 120000;	//120 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT); 
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
	}
	
	public void ParseJsonContentsForStatus(JSONObject response)
	{
		JSONArray mStatusArray;
		
		try
		{
			// If STATUS is missing, the update task runs with no entries, so it still dismisses the
			// progress dialog and moves the user on to the next screen.
			mStatusArray = response.getJSONArray("STATUS");
			// Passes the array as it is; each entry is checked on its own in the background task.
			UpdateUserStaus(mStatusArray);
		}
		catch (Exception e)
		{
			UpdateUserStaus(new JSONArray());
		}	
		
	}
	
	
	/**
	 * Runs the database update off the main thread; the task's onPostExecute ends the chain with
	 * CallForSuccessFulVerification.
	 */
	public void UpdateUserStaus(JSONArray mUsersBarcodeConent)
	{
		AsyncUpdateStatusInDataBaseTask 	mTask = new AsyncUpdateStatusInDataBaseTask(mUsersBarcodeConent);
		mTask.execute();
	}
	
	/**
	 * Writes one status row per entry; an entry missing MEMBER_ID, STATUS or ACTIVE_STATUS is
	 * skipped silently while the others are still written.
	 */
	public class AsyncUpdateStatusInDataBaseTask extends AsyncTask<Void, Void, Void>
	{
		private JSONArray mUsersStautsConent;
		
		public AsyncUpdateStatusInDataBaseTask(JSONArray mUsersStautsConent)
		{
			this.mUsersStautsConent       = mUsersStautsConent;
		}
		
		
		@Override  
	    public Void doInBackground(Void...records) 
		{	
			int mTotal = mUsersStautsConent.length();
			
			for ( int index = 0; index < mTotal ; index++)
			{
				try
				{
					JSONObject mCurrentObject 			= mUsersStautsConent.getJSONObject(index);
					String mBarcode			            = mCurrentObject.getString("MEMBER_ID");
					String mReason			            = "";
					
					try
					{
						// REASON holds a JSON array encoded as a string, so it is parsed a second
						// time; for example, [{"TITLE":"A"},{"TITLE":"B"}] gives "A,B,". If a
						// later item has no TITLE, the titles gathered so far are kept, so "A," is
						// stored.
						JSONArray reason = new JSONArray(mCurrentObject.getString("REASON"));
						
						int length = reason.length();
						
						if (length == 0)
							mReason = mReason + "";
						
						// Collect the reason titles as a comma-terminated list
						for (int i = 0; i<reason.length(); i++)
						{
						    JSONObject reasonItem 	= reason.getJSONObject(i);
						    mReason 		= mReason + reasonItem.getString("TITLE") + ",";
						}
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					
					
					
					
					
					// A missing STATUS or ACTIVE_STATUS throws here, and the outer catch skips the
					// entry with no database write.
					String mSTATUS			            = mCurrentObject.getString("STATUS");
					JSONArray mAllStatus 	            = mCurrentObject.getJSONArray("ACTIVE_STATUS");
					 
					// Stores the whole ACTIVE_STATUS array as its JSON text in one column.
					String mAllSTATUSString				= mAllStatus.toString();
						
					ReusableComponents.getInstance().m_MembershipDatabasseAccessClass. updateSTATUS_Barcode(mBarcode,mSTATUS,mReason,mAllSTATUSString);
				}
				catch (Exception e)
				{
					
				}
			}
		
			return null;
	    }
		
		
		@Override 
	    protected void onPostExecute(Void result) 
		{
			// Runs on the main thread after every entry has been tried, even when all of them were
			// skipped.
			if (mprogressDialog!=null)
				mprogressDialog.dismiss();
			CallForSuccessFulVerification();
	    }
	}
	
	
	/**
	 * Writes the server-issued barcode against the member's contact id on a background thread; the
	 * Boolean result is always null and is not used.
	 */
	public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void, Void, Boolean>
	{
		
		@Override  
	    public Boolean doInBackground(Void...records) 
		{	
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateBarcode(mMember_Object.MEMBER_CONTACT_ID,mUserBarCode);	
			return null;
	    }
		
		
		@Override 
	    protected void onPostExecute(Boolean result) 
		{
			if (mprogressDialog!=null)
				mprogressDialog.dismiss();
			
			// The spinner closed just above is shown again at once by the next request.
			CallToUpdateSyncSTatus();
	    }
	}
	
	
	 /**
	  * Joins the elements with strSeparator and adds none after the last; {"a","b","c"} gives
	  * "a,b,c", and an empty array gives "".
	  */
	 public static String convertArrayToString(String[] array)
     {
         String str = "";
         for (int i = 0; i < array.length; i++)
         {
             str = str + array[i];
             // Do not append comma at the end of last element
             if(i<array.length-1)
             {
                 str = str + strSeparator;
             }
         }
         return str;
     }
	 
	 
	 public static String[] convertStringToArray(String str)
     {
         // String.split drops trailing empty strings, so "a,b," gives {"a","b"}, while "" gives
         // one empty element. An element that contains a comma does not survive a round trip
         // through these two helpers.
         return str.split(strSeparator);
     }
	
	
	
	
}
