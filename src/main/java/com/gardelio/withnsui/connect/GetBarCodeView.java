/*
 * Runs the "Already a Member" lookup screen. The member types a member ID, a 10-digit phone number
 * or an email, which is posted to the search endpoint. A background task then turns the grouped
 * reply into member objects and lists the ones that match the input. Picking a row fills a confirm
 * panel with masked details. Confirming sends an OTP request built from mMember_Object. On
 * success, two chained AsyncTasks empty the local member tables and write the picked member and
 * then the rest of its group, and the screen goes back. The search must finish before a row is
 * picked, because the click handler reads mArrayOfArrays and mForMatedBarcode, which that task
 * fills.
 */
package com.gardelio.withnsui.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.DuplicateListAdapter;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets an existing member look up their record by member ID, 10-digit mobile number or email.
 * It shows the matching records, requests an OTP for the chosen one and stores it locally.
 */
public class GetBarCodeView extends ActionBarClass {

	private TextView mNameText;
	private TextView mSateText;
	private TextView mEmailText;
	private TextView mMobileText;
	private TextView mBarcodetext;
	private Button mCancelProfile;
	private Button mConfirmProfile;

	private Button mConfirmEmail_Mobile;

	/**
	 * Becomes true once the alternate-contact panel passes validation, so
	 * CallToValidateBarcodeDetails copies those fields into mMember_Object; only that panel's
	 * handler writes it.
	 */
	private boolean mProvidedAdditionalEmailMobile = false;

	/**
	 * Member that the OTP request and local storage use. The search task's matched member sets it
	 * first, and a picked list row then replaces it.
	 */
	private Member_Object mMember_Object;

	private LinearLayout mSelectBarcodeLayout;
	private LinearLayout mConfirmBarcodeLayout;
	private LinearLayout mprovideEmailPhoneLayout;
	private ListView mDuplicateListView;

	private EditText mConfirmEmail;
	private EditText mConfirmMobile;

	/**
	 * The search task fills this with every parsed member across all groups; the group-store task
	 * later replaces it with a copy of one group.
	 */
	private ArrayList<Member_Object> mCompleteArrayOfAllMembers = new ArrayList<Member_Object>();
	/**
	 * One list per inner array of the reply's "ITEM" array, in reply order. Each search clears it,
	 * and mMemberSelected indexes into it.
	 */
	ArrayList<ArrayList<Member_Object>> mArrayOfArrays = new ArrayList<ArrayList<Member_Object>>();
	/**
	 * Static, so other classes can reach it. This class only reads it, in
	 * GetTheDetailsOftheSelectedBarcode.
	 */
	public static Member_Object mDuplicateSelection;

	/**
	 * Only changed in place with clear and addAll, so the list handed to the adapter in onCreate
	 * stays the one that holds the rows.
	 */
	private ArrayList<Member_Object> mListArrayMembers = new ArrayList<Member_Object>();
	public static DuplicateListAdapter mListAdapter;

	/**
	 * Set to 0 when a list row is picked and to 1 when the confirm panel is cancelled. This class
	 * only writes it.
	 */
	public static int flag = 0;
	/**
	 * Raw BARCODE of the last picked row, before any normalising.
	 */
	public static String barcode = "";

	private TextView tvTitle;

	/**
	 * Normalised search key. It starts as the typed ID with non-alphanumerics removed and
	 * upper-cased. After a phone match it becomes the matched member's barcode, normalised the
	 * same way, and a picked row sets it to that row's barcode.
	 */
	private String mForMatedBarcode;

	/**
	 * ERROR_TEXT from a reply with no groups. If a later reply lacks that key, the earlier text
	 * stays.
	 */
	String mErrorText = "";
	/**
	 * Typed text kept when it parsed as a 10-digit number or as an email. Searches of the other
	 * kinds leave these values unchanged.
	 */
	String mPhoneBarCode;
	String mEmailBarCode;

	private EditText mBarcode;
	private Button mSubmitBarcode;

	/**
	 * Index in mArrayOfArrays of the group that holds the picked row's member.
	 * AsyncStoreAllValuesInDataBaseTask stores that group.
	 */
	int mMemberSelected = 0;

	private ProgressDialog mprogressDialog;

	/**
	 * Set to 1 when "ITEM" holds exactly one group; onPostExecute then hides the title above the
	 * list.
	 */
	private int mSingleGroupFlag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setActionBar(1, -1, "Already a Member");
		mprogressDialog = new CustomProgressDialogClass(this);
		mprogressDialog.setCancelable(false);
		setContentView(R.layout.get_bar_code_view);
		mNameText = (TextView) findViewById(R.id.profile_name);
		mSateText = (TextView) findViewById(R.id.profile_state);
		mEmailText = (TextView) findViewById(R.id.profile_email);
		mMobileText = (TextView) findViewById(R.id.profile_mobile);
		mBarcodetext = (TextView) findViewById(R.id.profile_barcode);
		mCancelProfile = (Button) findViewById(R.id.confirmprofile_cancel);
		mConfirmProfile = (Button) findViewById(R.id.confirmprofile_confirm);

		mConfirmEmail_Mobile = (Button) findViewById(R.id.get_barcode_provide_confirm);
		mSelectBarcodeLayout = (LinearLayout) findViewById(R.id.get_barcode_details);
		mConfirmBarcodeLayout = (LinearLayout) findViewById(R.id.confirm_deails_layout);

		mprovideEmailPhoneLayout = (LinearLayout) findViewById(R.id.get_barcode_provide_email_number);

		mDuplicateListView = (ListView) findViewById(R.id.duplilcateList);

		mConfirmEmail = (EditText) findViewById(R.id.get_barcode_provide_email_text);
		mConfirmMobile = (EditText) findViewById(R.id.get_barcode_provide_mobile_text);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		mprogressDialog = new CustomProgressDialogClass(this);

		// The adapter shows mListArrayMembers, which the search task's onPostExecute refills.
		mListAdapter = new DuplicateListAdapter(this, mListArrayMembers);
		mDuplicateListView.setAdapter(mListAdapter);

		mBarcode = (EditText) findViewById(R.id.getbarcode_details);
		mSubmitBarcode = (Button) findViewById(R.id.getbarcode_submit);

		mSubmitBarcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				StartSubmitBarCode();
			}
		});

		mConfirmProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				CallToValidateBarcodeDetails();
			}
		});

		// The row click marks the row, makes its member current, finds its group index for
		// storing, and shows the confirm panel.
		mDuplicateListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				mListAdapter.setSelectedIndex(position);
				flag=0;
				mListAdapter.notifyDataSetChanged();
				mMember_Object = mListAdapter.getItem(position);
				barcode = mMember_Object.BARCODE;
				mForMatedBarcode = barcode;
				// Scans every group and keeps the last index whose list contains the picked
				// object, so if two groups hold it the later one is used.
				for (int i = 0; i < mArrayOfArrays.size(); i++) {
					if (mArrayOfArrays.get(i).contains(mMember_Object)) {
						mMemberSelected = i;
					}
				}
				GetTheDetailsOftheSearchedBarcode();
				mConfirmBarcodeLayout.setVisibility(View.VISIBLE);

			}
		});

		// Checks the optional email and mobile before the OTP request. Each valid filled field
		// triggers its own CallToValidateBarcodeDetails, so two valid fields send two requests.
		mConfirmEmail_Mobile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Leaving both fields empty is refused, so at least one alternative contact goes
				// with the OTP request.
				if (!hasText(mConfirmMobile) && !hasText(mConfirmEmail)) {

					PleaseEnterEitherFields();

				} else {

					if (hasText(mConfirmEmail)) {

						// A String argument resolves to the private isValidEmail(String) overload
						// below, not the public CharSequence one.
						if (isValidEmail(mConfirmEmail.getText().toString())) {

							mProvidedAdditionalEmailMobile = true;
							CallToValidateBarcodeDetails();

						} else {

							PopUpForProperEmail();
						}

					}

					if (hasText(mConfirmMobile)) {

						// Counts characters, not digits: any text of 10 or more characters passes,
						// and 9 or fewer shows the mobile prompt.
						if (mConfirmMobile.getText().toString().length() > 9) {
							mProvidedAdditionalEmailMobile = true;

							CallToValidateBarcodeDetails();

						} else {
							PopUpForProperMobile();
						}

					}
				}

			}

		});

		// Returns to the search panel and hides the list and the confirm panel; the list contents
		// stay as they were.
		mCancelProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag=1;
				mSelectBarcodeLayout.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.GONE);
				mDuplicateListView.setVisibility(View.GONE);
				mConfirmBarcodeLayout.setVisibility(View.GONE);
			}

		});

		StartGoogleAnalyticsAppTracker();
	}

	/**
	 * Sends one app-view hit named "Already a Member" each time onCreate runs.
	 */
	public void StartGoogleAnalyticsAppTracker() {

		// Obtain the shared Tracker instance.
		Tracker t = ((AnalyticsHelper) getApplication())
				.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);

		t.setScreenName("Already a Member");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * The network check comes before the input check, so with no connection an empty field still
	 * shows only the network dialog.
	 */
	public void StartSubmitBarCode() {

		if (haveNetworkConnection()) {

			if (hasText(mBarcode)) {

				CallToValidateBarCode();

			} else {

				PleaseEnterAllFields();
			}

		} else {
			EnableNetworkConnections();
		}
	}

	/**
	 * Full-screen themed dialog with one OK button that only dismisses. The other plain pop-ups in
	 * this class follow the same pattern with different text.
	 */
	public void PleaseEnterAllFields() {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getString(
				R.string.enter_barcode));

		buttonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void PleaseEnterEitherFields() {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getString(
				R.string.enter_either));

		buttonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void EnableNetworkConnections() {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getString(
				R.string.no_network));

		buttonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Walks every network the ConnectivityManager reports and matches type names without regard to
	 * case. It returns true if any WIFI or MOBILE network is connected; other types do not count.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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

	// Returns true when the field has non-blank text.
	private boolean hasText(EditText etText) {

		etText.getText().toString();

		if (etText.getText().toString().trim().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Posts the raw typed text as L_REFERRER with the organisation code and app version. On
	 * success the progress dialog stays up until the parse task's onPostExecute dismisses it.
	 */
	public void CallToValidateBarCode() {
		if (mprogressDialog != null) {
			mprogressDialog.show();
		}

		RequestQueue queue = MyVolley.getRequestQueue();

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("L_REFERRER", mBarcode.getText().toString());
		params.put("ORGANIZATION_CODE",
				ReusableComponents.getInstance().ORG_NAME);
		params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST,
				Constants.BARCODE_SEARCH_URL, new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						try {
							ParseJsonContentsIncludingReferals(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mprogressDialog != null) {
							mprogressDialog.dismiss();
						}

						// Timeout and no-connection errors ask for internet, and every other type
						// shows "Server unreachable". AuthFailureError only closes the progress
						// dialog.
						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {

							PopUpMessageFiled("Enable internet connection.");
						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ServerError) {
							PopUpMessageFiled("Server unreachable.");
						} else if (error instanceof NetworkError) {
							PopUpMessageFiled("Server unreachable.");
						} else if (error instanceof ParseError) {

							PopUpMessageFiled("Server unreachable.");

						} else {
							PopUpMessageFiled("Server unreachable.");
						}

					}
				});

		// 120000 ms is two minutes for the first attempt. With Volley's default one retry and
		// backoff multiplier 1, the retry waits 120000 + 120000 × 1 = 240000 ms.
		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);
	}

	/**
	 * Reads a lowercase "items" array. Each pass overwrites the local strings, so the panel shows
	 * the last item's name, contact and state, while the barcode comes from the typed text.
	 */
	public void ParseJsonContents(JSONObject response) throws JSONException {

		// parsing complete Response
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}

		String mfName = "";
		String mlName = "";
		String mMobile = "";
		String mEmail = "";
		String mStateCode = "";
		String mFinlaEmail = "";
		String mFinlaMobile = "";

		mMember_Object = new Member_Object();

		JSONArray mMemberArray = response.getJSONArray("items");

		int length = mMemberArray.length();
		if (length > 0) {

			mSelectBarcodeLayout.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			mDuplicateListView.setVisibility(View.VISIBLE);

			for (int i = 0; i < length; i++) {

				JSONObject mSingleObjectJsonContent = mMemberArray
						.getJSONObject(i);
				try {
					mfName = mSingleObjectJsonContent.getString("first_name");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					mlName = mSingleObjectJsonContent.getString("last_name");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					mMobile = mSingleObjectJsonContent.getString("mobile1");

					// Masks the first seven characters, so "9876543210" shows as "*******210". A
					// mobile shorter than seven characters throws on substring.
					String mtempMobile = mMobile.substring(0, 7);

					mFinlaMobile = mMobile.replace(mtempMobile, "*******");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					mEmail = mSingleObjectJsonContent.getString("email");

					String mMorpfString = mEmail.substring(1,
							mEmail.indexOf("@") - 1);
					String mMorph = "";

					for (int index_ = 0; index_ < mMorpfString.length(); index_++) {
						mMorph = mMorph + "*";
					}

					mFinlaEmail = mEmail.replace(mMorpfString, mMorph);

				} catch (JSONException e1) {

					e1.printStackTrace();
				}
				try {
					mStateCode = mSingleObjectJsonContent
							.getString("state_code");
					mMember_Object.ADDRESS = mSingleObjectJsonContent
							.getString("address");
					mMember_Object.DOB = mSingleObjectJsonContent
							.getString("date_of_birth");
					mMember_Object.CATEGORY_CODE = mSingleObjectJsonContent
							.getString("category_code");
					mMember_Object.SEX_CODE = mSingleObjectJsonContent
							.getString("sex_code");
					mMember_Object.PARLIAMENT_CODE = mSingleObjectJsonContent
							.getString("parliament_code");
					mMember_Object.ORGANIZATION_CODE = mSingleObjectJsonContent
							.getString("organization_code");
					mMember_Object.PINCODE = mSingleObjectJsonContent
							.getString("pincode");
				} catch (JSONException e1) {

					e1.printStackTrace();
				}

			}

			mSateText.setText(ReusableComponents
					.getInstance().m_MetaDataDatabasseAccessClass
					.GetStateName(mStateCode));
			mNameText.setText(mfName + " " + mlName);
			mEmailText.setText(mFinlaEmail);
			mMobileText.setText(mFinlaMobile);
			mBarcodetext.setText(mBarcode.getText().toString());

			mMember_Object.BARCODE = mBarcode.getText().toString();
			mMember_Object.FIRST_NAME = mfName;
			mMember_Object.LAST_NAME = mlName;
			mMember_Object.MOBILE1 = mMobile;
			mMember_Object.EMAIL = mEmail;
			mMember_Object.STATE_CODE = mStateCode;
			mMember_Object.EDIT_STATUS = Constants.EDIT_STATUS_NILL;

		} else {

			PopUpmessage("Member ID incorrect." + "Enter correct ID to proceed");

		}

	}

	/**
	 * OK also finishes the activity. Like the next two pop-ups, nothing is shown once the activity
	 * is finishing or destroyed; isDestroyed needs API 17, which the NewApi suppression covers.
	 */
	@SuppressLint("NewApi")
	public void PopUpmessageHelpDesk(String Msg) {
		// No dialog is built once the activity is finishing or destroyed.
		if (!isDestroyed() && !isFinishing()) {
			final Dialog dialog = new Dialog(GetBarCodeView.this,
					R.style.Theme_Dialog);
			final Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(
					android.view.WindowManager.LayoutParams.FILL_PARENT,
					android.view.WindowManager.LayoutParams.FILL_PARENT);
			dialog.setContentView(R.layout.generic_pop_ok);

			Button buttonok = (Button) dialog
					.findViewById(R.id.pop_up_ok);
			buttonok.setText(getApplicationContext().getResources()
					.getString(R.string.ok));

			TextView popup_text = (TextView) dialog
					.findViewById(R.id.popup_text);
			popup_text.setText(Msg);

			buttonok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		}
	}

	@SuppressLint("NewApi")
	public void PopUpmessage(String Msg) {
		if (!isDestroyed() && !isFinishing()) {
			final Dialog dialog = new Dialog(GetBarCodeView.this,
					R.style.Theme_Dialog);
			final Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(
					android.view.WindowManager.LayoutParams.FILL_PARENT,
					android.view.WindowManager.LayoutParams.FILL_PARENT);
			dialog.setContentView(R.layout.generic_pop_ok);

			Button buttonok = (Button) dialog
					.findViewById(R.id.pop_up_ok);
			buttonok.setText(getApplicationContext().getResources()
					.getString(R.string.ok));

			TextView popup_text = (TextView) dialog
					.findViewById(R.id.popup_text);
			popup_text.setText(Msg);

			buttonok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}

	/**
	 * AlertDialog with an inflated layout and a message. OK sends the OTP request again through
	 * CallToValidateBarcodeDetails, and Cancel only closes.
	 */
	public void PopUpmessageDuplicate(String Msg) {
		if (!isDestroyed() && !isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = this.getLayoutInflater();
			builder.setMessage(Msg);
			builder.setCancelable(true);
			builder.setView(inflater.inflate(
					R.layout.duplicat_popup, null));

			TextView name = (TextView) findViewById(R.id.profile_name);
			TextView barcode = (TextView) findViewById(R.id.profile_barcode);

			name.setText(mMember_Object.FATHER_NAME);
			barcode.setText(mMember_Object.BARCODE);

			builder.setNegativeButton(getApplicationContext()
					.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {

						}
					});
			builder.setPositiveButton(getApplicationContext()
					.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							CallToValidateBarcodeDetails();
						}
					});

			builder.create().show();

		}

	}

	/**
	 * Writes VERIFIED "false" and BARCODE "true" with a synchronous commit and keeps the progress
	 * dialog up. It then starts the first store task, which chains into the second, which ends in
	 * StartSubmitOTPView.
	 */
	public void StoreInDatabase(Member_Object mMember_Object) {

		SharedPreferences preferences = getSharedPreferences(
				"MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("VERIFIED", "false");
		editor.putString("BARCODE", "true");

		editor.commit();
		if (mprogressDialog != null && !mprogressDialog.isShowing()) {
			mprogressDialog.show();
		}

		AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask(
				mMember_Object);
		mStoreInDBTask.execute();

	}

	/**
	 * Runs after both store tasks. It resets VERIFIED, sets the shared
	 * FragmentPositionInHomeFragmnet to 2 and leaves through onBackPressed.
	 */
	public void StartSubmitOTPView() {

		if (mprogressDialog != null && mprogressDialog.isShowing()) {
			mprogressDialog.dismiss();
		}
		SharedPreferences preferences = getSharedPreferences(
				"MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("VERIFIED", "false");
		editor.commit();
		ReusableComponents
				.getInstance().FragmentPositionInHomeFragmnet = 2;
		onBackPressed();
	}

	/**
	 * First stage of local storage: it empties the member tables and inserts the chosen member.
	 */
	public class AsyncStoreValuesInDataBaseTask extends
			AsyncTask<Void, Void, Void> {

		private Member_Object mMember_Object = new Member_Object();

		public AsyncStoreValuesInDataBaseTask(Member_Object mMember_Object) {

			// Replaces the default instance made at the field, so the task writes the member it
			// was given.
			this.mMember_Object = mMember_Object;
		}

		@Override
		public Void doInBackground(Void... records) {
			// Both tables are emptied before the insert, so the contact table then holds only the
			// chosen member until the group task adds the rest.
			ReusableComponents
					.getInstance().m_MembershipDatabasseAccessClass
					.DeleteAllValuesFromTableNew(DatabaseTableModel.TBL_MEMBER_CONTACT);
			ReusableComponents
					.getInstance().m_MembershipDatabasseAccessClass
					.DeleteAllValuesFromTableNew("membership_user_data");
			ReusableComponents
					.getInstance().m_MembershipDatabasseAccessClass
					.putDataToTBLMemberContact(mMember_Object);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Starting the second task from onPostExecute, on the UI thread, keeps the group
			// inserts after the wipe and the chosen member's insert.
			AsyncStoreAllValuesInDataBaseTask mtask = new AsyncStoreAllValuesInDataBaseTask();

			mtask.execute();

		}

	}

	/**
	 * Second stage: it inserts the other members of the group at mMemberSelected, which stays 0
	 * until a row is picked.
	 */
	public class AsyncStoreAllValuesInDataBaseTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		public Void doInBackground(Void... records) {

			// clear() runs on the previous list, and the field then holds a copy of the selected
			// group, so a later clear() leaves the group itself as it is.
			mCompleteArrayOfAllMembers.clear();
			mCompleteArrayOfAllMembers = new ArrayList<Member_Object>(mArrayOfArrays.get(mMemberSelected));

			// Uses case-sensitive equals, unlike the search task's matching. For a group [A1, B2,
			// C3] with mForMatedBarcode "B2", A1 and C3 are inserted and B2 is skipped because the
			// first task already stored it.
			for (int index = 0; index < mCompleteArrayOfAllMembers.size(); index++) {
				if (!mCompleteArrayOfAllMembers.get(index).BARCODE
						.equals(mForMatedBarcode)) {
					ReusableComponents
							.getInstance().m_MembershipDatabasseAccessClass
							.putDataToTBLMemberContact(mCompleteArrayOfAllMembers
									.get(index));
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			if (mprogressDialog != null && mprogressDialog.isShowing()) {
				mprogressDialog.dismiss();
			}
			// Dismisses first, then leaves the screen through StartSubmitOTPView.
			StartSubmitOTPView();
		}

	}

	public void PopUpForProperEmail() {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getResources().getString(
				R.string.enter_valid_email));

		buttonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void PopUpForProperMobile() {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getResources().getString(
				R.string.enter_valid_mobile));

		buttonok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Empty or null input gives false. The calls in this class pass a String and so resolve to the
	 * private overload at the end of the class.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	/**
	 * Builds the OTP request from mMember_Object. It needs a member set by the search task or a
	 * row pick, because its fields are read without a null check.
	 */
	public void CallToValidateBarcodeDetails() {
		if (mprogressDialog != null) {
			mprogressDialog.show();
		}

		RequestQueue queue = MyVolley.getRequestQueue();

		// The alternate contact replaces the stored email or mobile only after the confirm panel
		// has validated it.
		if (mProvidedAdditionalEmailMobile) {

			try {
				// Only a filled field is copied, so the stored value of the other one stays.
				if (hasText(mConfirmEmail))
					mMember_Object.EMAIL = mConfirmEmail.getText().toString();
			} catch (Exception e) {
			}
			try {
				if (hasText(mConfirmMobile))
					mMember_Object.MOBILE1 = mConfirmMobile.getText().toString();
			} catch (Exception e) {
			}
		}

		SharedPreferences preferences = getSharedPreferences(
				"MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Epoch milliseconds do not depend on the time zone, so the GMT calendar yields the same
		// value as any other. The value is committed and read back as this request's session ID.
		editor.putString("SESSION_ID", String.valueOf(Calendar.getInstance(
				TimeZone.getTimeZone("GMT")).getTimeInMillis()));

		editor.commit();

		String mSessionID = preferences.getString("SESSION_ID", "");

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("TMPID", mMember_Object.MEMBER_CONTACT_ID);
		params.put("L_MOBILE", mMember_Object.MOBILE1);
		params.put("BARCODE", mMember_Object.BARCODE);
		// L_CHANNEL is always "M" from this screen.
		params.put("L_CHANNEL", "M");
		params.put("L_SESSION", mSessionID);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST,
				Constants.SEND_OTP_MEMBER, new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (mprogressDialog != null) {
							mprogressDialog.dismiss();
						}

						// The two keys are checked independently. SUCCESS_TEXT starts storage and
						// ERROR_TEXT shows its text, so both keys do both and neither key only
						// dismisses the progress dialog.
						try {
							response.getString("SUCCESS_TEXT");
							response.getString("SUCCESS_TEXT");
							StoreInDatabase(mMember_Object);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						try {
							response.getString("ERROR_TEXT");

							String mResponseContent = response.getString("ERROR_TEXT");
							PopUpmessage(mResponseContent);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mprogressDialog != null) {
							mprogressDialog.dismiss();
						}

						if (error instanceof TimeoutError
								|| error instanceof NoConnectionError) {

							PopUpmessage("Enable internet connection.");
						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ServerError) {
							PopUpmessage("Server unreachable.");
						} else if (error instanceof NetworkError) {
							PopUpmessage("Server unreachable.");
						} else if (error instanceof ParseError) {

							PopUpmessage("Server unreachable.");

						} else {
							PopUpmessage("Server unreachable.");
						}

					}
				});

		int socketTimeout = 120000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

		jsObjRequest.setRetryPolicy(policy);

		queue.add(jsObjRequest);

	}

	/**
	 * Hands the reply to the background parse task; nothing is parsed on the calling thread.
	 */
	public void ParseJsonContentsIncludingReferals(JSONObject response)
			throws JSONException {

		AsyncStoreAllDEtailsValuesInDataBaseTask mTask = new AsyncStoreAllDEtailsValuesInDataBaseTask(
				response);
		mTask.execute();

	}

	/**
	 * Parses the search reply into groups of members. It picks the listed rows and the single
	 * matched member, then updates the screen in onPostExecute.
	 */
	public class AsyncStoreAllDEtailsValuesInDataBaseTask extends
			AsyncTask<Void, Void, Boolean> {

		JSONObject mJSONResponse;
		/**
		 * The listed members and the matched one, handed to the list and mMember_Object on the UI
		 * thread in onPostExecute.
		 */
		ArrayList<Member_Object> mListed = new ArrayList<Member_Object>();
		/**
		 * Last member, in reply order, that met any of the three match checks; it stays null when
		 * none did.
		 */
		Member_Object mMatched;

		public AsyncStoreAllDEtailsValuesInDataBaseTask(JSONObject response) {

			mJSONResponse = response;

		}

		@Override
		public Boolean doInBackground(Void... records) {

			String mUserBarCode = mBarcode.getText().toString();
			// Ten digits count as a phone number; a 10-character member ID takes the ID path.
			boolean phone = isValidNumber(mBarcode.getText().toString());
			boolean email = isValidEmail(mBarcode.getText().toString());

			if (phone) {
				mPhoneBarCode = mBarcode.getText().toString();
			} else if (email) {
				mEmailBarCode = mBarcode.getText().toString();
			} else {
				mUserBarCode = mBarcode.getText().toString();
				// Removes every character that is not a letter or digit and upper-cases the rest,
				// so "ab-12 3c" becomes "AB123C". Only this ID branch sets it here.
				mForMatedBarcode = mUserBarCode.replaceAll("[^a-zA-Z0-9]", "");
				mForMatedBarcode = mForMatedBarcode.toUpperCase();
			}

			mCompleteArrayOfAllMembers.clear();
			mArrayOfArrays.clear();

			JSONArray mMemberArray;
			JSONArray[] jArray = null;
			ArrayList<Member_Object> mGroupMembers;
			int length = 0;
			try {
				// "ITEM" is an array of arrays, one inner array per group. If it is missing,
				// length stays 0 and the error path runs.
				mMemberArray = mJSONResponse.getJSONArray("ITEM");

				length = mMemberArray.length();

				if (length == 1) {
					mSingleGroupFlag = 1;
				}
				jArray = new JSONArray[length];

				for (int i = 0; i < length; i++) {

					jArray[i] = mMemberArray.getJSONArray(i);

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			boolean mDataPresent = false;
			int len;

			// Any group, even an empty one, counts as data present, so the list is shown even when
			// no member matched.
			if (length > 0) {
				mDataPresent = true;
				if (mprogressDialog != null && !mprogressDialog.isShowing()) {
					mprogressDialog.show();
				}
				for (int j = 0; j < length; j++) {

					len = jArray[j].length();
					mGroupMembers = new ArrayList<Member_Object>();
					mGroupMembers.clear();
					// Every getString outside the inner try blocks throws on a missing key. The
					// outer catch then drops that member from both the group and the list, because
					// those reads all come before the adds.
					for (int i = 0; i < len; i++) {
						Member_Object mMember_Object_local = new Member_Object();
						try {
							JSONObject mSingleUser = jArray[j].getJSONObject(i);

							mMember_Object_local.FIRST_NAME = mSingleUser
									.getString("FIRST_NAME");
							mMember_Object_local.ADDRESS = mSingleUser
									.getString("ADDRESS");
							mMember_Object_local.FATHER_NAME = mSingleUser
									.getString("FATHER_NAME");
							mMember_Object_local.LAST_NAME = mSingleUser
									.getString("LAST_NAME");
							mMember_Object_local.DOB = mSingleUser
									.getString("DATE_OF_BIRTH");
							mMember_Object_local.EMAIL = mSingleUser
									.getString("EMAIL");
							mMember_Object_local.MOBILE1 = mSingleUser
									.getString("MOBILE1");
							mMember_Object_local.STATE_CODE = mSingleUser
									.getString("STATE");
							mMember_Object_local.COLLEGE_CODE = mSingleUser
									.getString("COLLEGE_NAME");
							mMember_Object_local.DISTRICT_CODE = mSingleUser
									.getString("DISTRICT_CODE");
							mMember_Object_local.ORGANIZATION_CODE = mSingleUser
									.getString("ORGANIZATION");
							mMember_Object_local.SEX_CODE = mSingleUser
									.getString("SEX_CODE");
							mMember_Object_local.UNIVERSITY_COURSE = mSingleUser
									.getString("COURSE_NAME");
							mMember_Object_local.COURSE_DURATION = mSingleUser
									.getString("COURSE_DURATION");

							mMember_Object_local.UNIVERSITY = mSingleUser
									.getString("UNIVERSITY");

							mMember_Object_local.PINCODE = mSingleUser
									.getString("PINCODE");

							try {
								mMember_Object_local.OTP = mSingleUser
										.getString("OTP");
							} catch (Exception e) {
							}

							// OTP, TMPID, FILE_PHOTO and FILE_ID are optional keys. An empty TMPID
							// is replaced with the current epoch milliseconds as text.
							try {
								mMember_Object_local.MEMBER_CONTACT_ID = mSingleUser
										.getString("TMPID");
								if (mMember_Object_local.MEMBER_CONTACT_ID
										.equals("")) {
									mMember_Object_local.MEMBER_CONTACT_ID = String
											.valueOf(Calendar
													.getInstance(
															TimeZone.getTimeZone("GMT"))
													.getTimeInMillis());
								}
							} catch (Exception e) {
							}

							// Covers a TMPID lookup that threw before assigning, if the field is
							// still null at that point.
							if (mMember_Object_local.MEMBER_CONTACT_ID == null) {
								mMember_Object_local.MEMBER_CONTACT_ID = String
										.valueOf(Calendar
												.getInstance(
														TimeZone.getTimeZone("GMT"))
												.getTimeInMillis());
							}

							mMember_Object_local.BARCODE = mSingleUser
									.getString("MEMBER_ID");

							// A phone match also rebuilds mForMatedBarcode from the member's
							// MEMBER_ID, for example "ab-12 3c" to "AB123C". The ID check below
							// and the group-store task then compare against that key.
							if (phone
									&& mMember_Object_local.MOBILE1
											.equalsIgnoreCase(mPhoneBarCode)) {
								mMatched = mMember_Object_local;

								mForMatedBarcode = mMember_Object_local.BARCODE
										.replaceAll("[^a-zA-Z0-9]", "");
								mForMatedBarcode = mForMatedBarcode
										.toUpperCase();

							}

							// equalsIgnoreCase returns false for null, so a key that has not been
							// set matches nothing.
							if (mMember_Object_local.BARCODE
									.equalsIgnoreCase(mForMatedBarcode)) {
								mMatched = mMember_Object_local;

							}

							if (mMember_Object_local.BARCODE
									.equalsIgnoreCase(mEmailBarCode)) {
								mMatched = mMember_Object_local;

							}

							// Members from the server count as fully synced, and
							// DECLARATION_STATUS becomes their edit status.
							mMember_Object_local.SYNC_STATUS = Constants.SYNC_STATUS_COMPLETE;
							mMember_Object_local.EDIT_STATUS = mSingleUser
									.getString("DECLARATION_STATUS");
							mMember_Object_local.CREATED_ON = mSingleUser
									.getString("CREATED_ON");
							mMember_Object_local.MODIFIED_ON = mSingleUser
									.getString("MODIFIED_ON");
							mMember_Object_local.MEMBER_STATUS = mSingleUser
									.getString("MEMBER_STATUS");
							
							// Both links share one try, so a missing FILE_PHOTO also skips reading
							// FILE_ID.
							try
							{
								mMember_Object_local.PHOTO_LINK=mSingleUser
										.getString("FILE_PHOTO");
								mMember_Object_local.VOTER_PHOTO_ID_LINK=mSingleUser
										.getString("FILE_ID");
							}
							catch(Exception e)
							{}

							// Which rows appear depends on the input kind: a phone search compares
							// MOBILE1, an email search compares EMAIL and an ID search compares
							// BARCODE with the normalised key. Every member that parsed joins its
							// group whether it is listed or not.
							if (phone) {
								if (mMember_Object_local.MOBILE1
										.equalsIgnoreCase(mPhoneBarCode)) {
									mListed.add(mMember_Object_local);
								}

							} else if (email) {
								if (mMember_Object_local.EMAIL
										.equalsIgnoreCase(mEmailBarCode)) {
									mListed.add(mMember_Object_local);
								}

							} else {

								if (mMember_Object_local.BARCODE
										.equalsIgnoreCase(mForMatedBarcode)) {
									mListed.add(mMember_Object_local);
								}
							}

							try {
								mGroupMembers.add(mMember_Object_local);
							} catch (Exception e) {
							}
							mCompleteArrayOfAllMembers.add(mMember_Object_local);
						} catch (Exception e) {
							e.toString();
						}
					}
					// The group is added even when empty, so mArrayOfArrays indexes line up with
					// the order of "ITEM".
					mArrayOfArrays.add(mGroupMembers);

				}

			} else {
				mDataPresent = false;

				try {
					mErrorText = mJSONResponse.getString("ERROR_TEXT");
				} catch (Exception e) {
					e.toString();
				}

			}

			return mDataPresent;

		}

		/**
		 * Runs on the UI thread. This is where the parsed rows reach the adapter's list and the
		 * matched member becomes mMember_Object.
		 */
		@Override
		protected void onPostExecute(Boolean result) {

			setActionBar(1, -1, "Confirm Record");

			hideKeyboard();

			if (mprogressDialog != null) {
				mprogressDialog.dismiss();
			}

			mListArrayMembers.clear();
			mListArrayMembers.addAll(mListed);
			if (mMatched != null) {
				// Keeps the previous mMember_Object when nothing matched.
				mMember_Object = mMatched;
			}
			mListAdapter.notifyDataSetChanged();

			if (result) {
				mSelectBarcodeLayout.setVisibility(View.GONE);
				if (mSingleGroupFlag == 1) {
					tvTitle.setVisibility(View.GONE);
				} else {
					tvTitle.setVisibility(View.VISIBLE);
				}
				mDuplicateListView.setVisibility(View.VISIBLE);
			} else {
				// Shows the last stored ERROR_TEXT, or an empty message if none was ever received.
				PopUpmessage(mErrorText);
			}

		}

	}

	/**
	 * Same single-OK pop-up as PopUpmessage, but shown without the finishing or destroyed check.
	 */
	public void PopUpMessageFiled(String Message) {
		final Dialog dialog = new Dialog(GetBarCodeView.this,
				R.style.Theme_Dialog);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.FILL_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(
				R.string.ok));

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
	 * Fills the confirm panel from mMember_Object, masking mobile and email the same way the list
	 * parse does.
	 */
	public void GetTheDetailsOftheSearchedBarcode() {

		if (mMember_Object != null) {
			mSateText.setText(ReusableComponents
					.getInstance().m_MetaDataDatabasseAccessClass
					.GetStateName(mMember_Object.STATE_CODE));
			mNameText.setText(mMember_Object.FIRST_NAME + " "
					+ mMember_Object.LAST_NAME);

			String mFirstHalf = "";
			String mSecondHalf = "";
			String mBarCode = "";

			// Splitting at index 4 and joining again shows mForMatedBarcode unchanged: "AB123C"
			// gives "AB12" + "3C". A key shorter than four characters, or a null key, throws and
			// keeps the field's previous text.
			try {
				mFirstHalf = mForMatedBarcode.substring(0, 4);
				mSecondHalf = mForMatedBarcode.substring(4);
				mBarCode = mFirstHalf + mSecondHalf;
				mBarcodetext.setText(mBarCode);
			} catch (Exception e) {

			}

			String mFinlaEmail = "";
			String mFinlaMobile = "";

			try {
				String mMobile = mMember_Object.MOBILE1;

				// "9876543210" shows as "*******210". A mobile shorter than seven characters
				// throws, and the field is set to empty text.
				String mtempMobile = mMobile.substring(0, 7);

				mFinlaMobile = mMobile.replace(mtempMobile, "*******");

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String mEmail = mMember_Object.EMAIL;

				String mMorpfString = mEmail.substring(1,
						mEmail.indexOf("@") - 1);
				String mMorph = "";

				for (int index_ = 0; index_ < mMorpfString.length(); index_++) {
					mMorph = mMorph + "*";
				}

				mFinlaEmail = mEmail.replace(mMorpfString, mMorph);

			} catch (Exception e) {

			}

			mEmailText.setText(mFinlaEmail);
			mMobileText.setText(mFinlaMobile);

		}
	}

	/**
	 * Uses the static mDuplicateSelection and fills the state and name fields when it is set.
	 */
	public void GetTheDetailsOftheSelectedBarcode() {

		if (mDuplicateSelection != null) {
			mSateText.setText(ReusableComponents
					.getInstance().m_MetaDataDatabasseAccessClass
					.GetStateName(mDuplicateSelection.STATE_CODE));
			mNameText.setText(mDuplicateSelection.FIRST_NAME + " "
					+ mDuplicateSelection.LAST_NAME);

			try {
				String mMobile = mDuplicateSelection.MOBILE1;

				String mtempMobile = mMobile.substring(0, 7);

				mMobile.replace(mtempMobile, "*******");

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String mEmail = mDuplicateSelection.EMAIL;

				String mMorpfString = mEmail.substring(1,
						mEmail.indexOf("@") - 1);
				String mMorph = "";

				for (int index_ = 0; index_ < mMorpfString.length(); index_++) {
					mMorph = mMorph + "*";
				}

				mEmail.replace(mMorpfString, mMorph);

			} catch (Exception e) {

			}

		}
	}

	@Override
	public void OnLeftIclconClick(View view) {

		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {

	}

	/**
	 * Exactly 10 characters, all of them digits.
	 */
	private final boolean isValidNumber(String target) {

		// "9876543210" passes, while "98765-4321" and "987654321" fail. The digit check is
		// TextUtils.isDigitsOnly on every character.
		return (target.length() == 10 && TextUtils.isDigitsOnly(target));
	}

	/**
	 * Unlike the public CharSequence version, empty text returns true here; callers in this class
	 * check for text before calling.
	 */
	private final boolean isValidEmail(String target) {
		if (TextUtils.isEmpty(target)) {
			return true;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View view = this.getCurrentFocus();
		// Does nothing when no view has focus, since there is then no window token to hide the
		// keyboard from.
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
