/*
 * Fragment where a member chooses SMS or email for a verification code. On creation, a background
 * task loads the first stored member and fills the ID and contact fields and the radio labels.
 * Activate checks for a network and requires a choice. It then posts those fields, the app version
 * and MEDIUM to Constants.USER_VERIFICATION via Volley, saving the choice as Medium_Of_OTP in
 * MEMBER_FILE_NAME preferences. A SUCCESS_TEXT reply marks VERIFIED "false", sets
 * FragmentPositionInHomeFragmnet to 2 and goes back; other replies and errors show a message
 * dialog.
 */
package com.gardelio.withnsui.connect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *      For requesting static handle
 */
public class MemberProfileActivation extends Fragment{

	/**
	 * The two choices; Activate acts only when one of them is checked.
	 */
	private RadioButton  mCheckBox_SMS,mCheckBox_EMAIL;
	/**
	 * Filled by FetchProfileDetails; they stay null until it finishes, or if the stored first name
	 * is empty.
	 */
	private String mUserEmail,mUserMobile,mUserTempID,mVoterId;
	private Button mActivate, mCancel;
	private ProgressDialog mprogressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		((MemberProfileScreenActivity)getActivity()).setHeaderTitle("Select Handle");
		View view = inflater.inflate(R.layout.memberprofile_activation, null);
		mprogressDialog = new CustomProgressDialogClass(getActivity());
		// The back key cannot dismiss the spinner; the response handlers and CallForOTPScreen
		// dismiss it.
		mprogressDialog.setCancelable(false);
		mCheckBox_SMS = (RadioButton)view.findViewById(R.id.member_profile_sms_checkbox);
		mCheckBox_EMAIL = (RadioButton)view.findViewById(R.id.member_profile_email_checkbox);
		mActivate = (Button)view.findViewById(R.id.confirmotp_confirm);
		mCancel = (Button)view.findViewById(R.id.confirmotp_cancel);
		// Runs the database read off the main thread; the radio labels update in onPostExecute.
		FetchProfileDetails mFetch = new FetchProfileDetails();
		mFetch.execute();
		mActivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a network but neither option checked, a click does nothing.
				if (haveNetworkConnection()) {
					if(mCheckBox_SMS.isChecked() || mCheckBox_EMAIL.isChecked())
					{
						if (mprogressDialog != null
								&& !mprogressDialog.isShowing()) {
							mprogressDialog.show();
						}
						CallToValidateHANDLECode();
					}
				}else{
					EnableNetworkConnections();
				}

			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
	/**
	 * Returns true only when a WIFI or MOBILE entry from getAllNetworkInfo is connected. A
	 * connection with any other type name counts as none.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	/**
	 * Shows the no_network message in a full-screen dialog whose OK button only dismisses it.
	 */
	public void EnableNetworkConnections(){
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		// The dialog is centred and fills the screen.
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources()
				.getString(R.string.ok));
		
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getActivity().getApplicationContext()
				.getResources().getString(R.string.no_network));
		
		buttonok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Builds the request from the fields FetchProfileDetails set and sends it on the shared
	 * MyVolley queue; replies arrive in the listeners below.
	 */
	public void CallToValidateHANDLECode()
	{
		if(mprogressDialog!=null)
			mprogressDialog.show();
		RequestQueue mQueue = MyVolley.getRequestQueue();
		HashMap<String,String> params = new HashMap<String,String>();
		
		params.put("TMP_ID", mUserTempID);
		params.put("EMAIL", mUserEmail);
		params.put("MOBILE", mUserMobile);
		// L_CHANNEL is always "M" here.
		params.put("L_CHANNEL","M");
		params.put("VOTER_ID", mVoterId);
		params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);
		
		SharedPreferences prefs = getActivity().getSharedPreferences("MEMBER_FILE_NAME",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// SMS sends MEDIUM "1"; otherwise "2" is sent, which is the email option, since a click
		// needs one of the two checked.
		if(mCheckBox_SMS.isChecked())
		{
			params.put("MEDIUM", "1");
			editor.putString("Medium_Of_OTP", "1");
		}
		else
		{
			params.put("MEDIUM", "2");
			editor.putString("Medium_Of_OTP", "2");
		}
		// commit writes synchronously, so the stored medium is in place before the request is
		// queued.
		editor.commit();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.POST, Constants.USER_VERIFICATION, new JSONObject(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mprogressDialog!=null)
							mprogressDialog.dismiss();
						
						// The presence of SUCCESS_TEXT decides success. A reply with neither
						// SUCCESS_TEXT nor ERROR_TEXT throws JSONException at getString, which is
						// only printed, so no dialog appears.
						if(response.has("SUCCESS_TEXT"))
						{
							try {
								response.getString("SUCCESS_TEXT");
								CallForOTPScreen();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else
						{
							String mMessage;
							try {
								mMessage = response.getString("ERROR_TEXT");
								MemberVerificationFailed(mMessage);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}


					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(mprogressDialog!=null)
							mprogressDialog.dismiss();
						// Order matters: NoConnectionError is a subclass of NetworkError in
						// Volley, so it must be tested first to get the internet message. An
						// AuthFailureError shows nothing.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {
							MemberVerificationFailed("Enable internet connection.");
						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ServerError) {
							MemberVerificationFailed("Server unreachable.Please try again.");

						} else if (error instanceof NetworkError) {
							MemberVerificationFailed("Server unreachable.Please try again.");

						} else if (error instanceof ParseError) {
							MemberVerificationFailed("Server unreachable.Please try again.");


						}
						else
						{
							MemberVerificationFailed("Server unreachable.Please try again.");
						}
					}
				});
		// 120000 ms gives each attempt up to 120 seconds, with Volley's default retry count and
		// backoff.
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);
		mQueue.add(jsObjRequest);
	}

	/**
	 * Dismisses the spinner, records VERIFIED as "false" and sets FragmentPositionInHomeFragmnet
	 * to 2 before popping back, so whatever reads those values on return sees them.
	 */
	public void CallForOTPScreen()
	{
		/**			 Call for OTP Verification Screen			*/
		if (mprogressDialog != null && mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
		// A reply that arrives after the fragment has detached is dropped.
		if (getActivity() == null)
			return;
		SharedPreferences prefs = getActivity().getSharedPreferences("MEMBER_FILE_NAME",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("VERIFIED", "false");
		editor.commit();
		ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 2;
		getActivity().onBackPressed();

	}

	public void  MemberVerificationFailed(String Msg){
		// A reply that comes after the screen has closed has no activity to show it on.
		if (getActivity() == null)
			return;
		
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources()
				.getString(R.string.ok));
		
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(Msg);
		
		buttonok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
		
	}

	private class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object> {

		@Override
		protected Member_Object doInBackground(
				Void... arg0) {
			// The first member from the local database, read on the background thread.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
					.GetFirstMemberDetails();

		}

		@Override
		protected void onPostExecute(Member_Object result) {
			// result must be non-null. A member with a null or empty FIRST_NAME leaves the fields
			// null and the labels unchanged.
			if(result.FIRST_NAME!=null &&!result.FIRST_NAME.equals(""))
			{
				mUserTempID = result.MEMBER_CONTACT_ID;
				mUserMobile = result.MOBILE1;
				mUserEmail = result.EMAIL;
				mVoterId = (result.VOTER_ID);
				
				mCheckBox_SMS.setText("SMS to "+mUserMobile);
				mCheckBox_EMAIL.setText("Email to "+mUserEmail);
				
			}
		}

	}

}
