/*
 * Shows the member's profile and lets them download an ID card PDF. When the "VERIFIED" preference
 * is "true", onCreate starts a chain of background tasks: FetchProfileDetails loads the first
 * stored member record, then FetchFromDatabaseToUpdatePreFilledData turns the state, district and
 * college codes into names. After that, CheckForOldRecordsInDatabase looks for a stored photo and
 * falls back to AsyncAmazonSync to fetch one remotely. mCompleteObject, set when the record
 * arrives, is the shared state that both the remote photo fetch and the card download read. The
 * download button checks connectivity first; DownloadFile then streams the PDF to external storage
 * and showPdf opens it in an installed viewer.
 */
package com.gardelio.withnsui.connect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.amazon.AmazonDownload_Class;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.AmazonImageDownload;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ProfileView extends ActionBarClass implements AmazonImageDownload {

	private TextView mName;
	private TextView mSate;
	private TextView profile_district;
	private TextView profile_college;
	private TextView profile_dob;
	private TextView mBarcode;
	private TextView mMemberId;
	private Button mdl_id;
	Member_Object mCompleteObject;
	private ImageView mProfilePic;
	/**
	 * Member contact id taken from the loaded record; loadProfilePic uses it to look up the
	 * member's stored documents.
	 */
	private String mMemberTempId;
	TextView cur_val;
	ProgressBar pb;
	Dialog dialog;
	ProgressDialog mProgressDialog;
	/**
	 * Absolute path of the downloaded PDF, written by DownloadFile and shown in its success toast.
	 */
	String path = "";
	int downloadedSize = 0;
	/**
	 * Set from the response's Content-Length, which is -1 when the server does not send one.
	 */
	int totalSize = 0;
	private String mOrgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set Action Bar
		setActionBar(1, -1, "Profile");
		// Apply layout from a view XML file
		setContentView(R.layout.profile_view);
		// Get Objects from field variables
		mName = (TextView) findViewById(R.id.profile_view_name);
		mSate = (TextView) findViewById(R.id.profile_state);
		profile_district = (TextView) findViewById(R.id.profile_district);
		profile_college = (TextView) findViewById(R.id.profile_college);
		profile_dob = (TextView) findViewById(R.id.profile_dob);
		mBarcode = (TextView) findViewById(R.id.profile_barcode);
		mMemberId = (TextView) findViewById(R.id.textView_MemberId);
		mdl_id = (Button) findViewById(R.id.dl_id);
		mProfilePic = (ImageView) findViewById(R.id.profile_pic);
		StartGoogleAnalyticsAppTracker();

		// Read SharedPreference

		SharedPreferences sharedPreferences = getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		// Only the exact string "true" counts as verified; a missing key reads as "" and shows the
		// not-found layout instead.
		String VerifiedCheck = sharedPreferences.getString("VERIFIED", "");
		// check if verified
		if (VerifiedCheck.equals("true")) {

			FetchProfileDetails task = new FetchProfileDetails();
			task.execute();

		} else // profile not verified
		{
			setProfleNotFound();
		}

		mdl_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (haveNetworkConnection()) {
					// A new task instance is created on each tap, since an AsyncTask can be
					// executed only once.
					new DownloadFile().execute();
				} else {
					EnableNetworkConnections();
				}

			}
		});

	}

	/**
	 * Callback when left action bar icon is tapped - Move to the previous location
	 */
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	public void StartGoogleAnalyticsAppTracker() {
		Tracker t = ((AnalyticsHelper) getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Profile");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Callback when right action bar icon is tapped - does nothing here
	 */
	@Override
	public void OnRightIconClick(View view) {

	}

	// Private classes and methods

	private class FetchProfileDetails extends AsyncTask<Void, Member_Object, Member_Object> {

		@Override
		protected Member_Object doInBackground(Void... arg0) {

			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		}

		@Override
		protected void onPostExecute(Member_Object result) {
			// The name line is left at its layout text when the first name is null or empty; the
			// date of birth and barcode below are set regardless.
			if (result.FIRST_NAME != null && !result.FIRST_NAME.equals("")) {
				mName.setText(result.FIRST_NAME + " " + result.LAST_NAME);// 1
																			// set
																			// the
																			// Name
			}
			profile_dob.setText(result.DOB);
			mMemberTempId = result.MEMBER_CONTACT_ID;
			mOrgId = result.ORGANIZATION_CODE;
			// Stored before loadProfilePic runs, because the remote photo fetch and the card
			// download both read BARCODE and related fields from this object.
			mCompleteObject = result;
			try {
				mBarcode.setText(result.BARCODE);// 2
													// set
													// the
													// barcode

				FetchFromDatabaseToUpdatePreFilledData mTsk = new FetchFromDatabaseToUpdatePreFilledData(result);
				mTsk.execute();
			} catch (Exception e) {
			}

			if (result.MEMBER_STATUS != null) {
				result.MEMBER_STATUS.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.active));
			}
			loadProfilePic();
		}
	}

	private class FetchFromDatabaseToUpdatePreFilledData extends AsyncTask<Void, Void, Void> {

		Member_Object mCompleteUserObjectTempForPrefill;
		private String mSateName;
		private String mpDistrictName;
		private String mCollegeName;

		public FetchFromDatabaseToUpdatePreFilledData(Member_Object mCompleteUserObject) {

			mCompleteUserObjectTempForPrefill = mCompleteUserObject;

		}

		@Override
		protected Void doInBackground(Void... params) {

			// District lookup needs the state code as well, and college lookup needs both state
			// and district codes, so each name is resolved within its parent's scope.
			mSateName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.GetStateName(mCompleteUserObjectTempForPrefill.STATE_CODE); // get
																																					// the
																																					// State
																																					// Name

			mpDistrictName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getDistrictName(mCompleteUserObjectTempForPrefill.STATE_CODE, mCompleteUserObjectTempForPrefill.DISTRICT_CODE); // get
																																		// the
																																		// District
																																		// Name

			mCollegeName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getCollegeName(mCompleteUserObjectTempForPrefill.STATE_CODE, mCompleteUserObjectTempForPrefill.DISTRICT_CODE,
					mCompleteUserObjectTempForPrefill.COLLEGE_CODE); // get
																	// the
																	// College
																	// Name

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so the three names are already filled in
			// before they reach the views.
			mSate.setText(mSateName);
			profile_district.setText(mpDistrictName);
			profile_college.setText(mCollegeName);

		}

	}

	// Download pdf code

	private class DownloadFile extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ProfileView.this);
			mProgressDialog.setTitle("Downloading ID Card");
			mProgressDialog.setMessage("Downloading, Please Wait");
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... Url) {
			InputStream inputStream = null;
			FileOutputStream fileOutput = null;
			HttpURLConnection urlConnection = null;

			try {
				// The member's barcode is appended as the last URL segment; mCompleteObject is
				// null if the profile never loaded, and the resulting exception is caught by the
				// last catch, which shows the internet-connection error.
				URL url = new URL(Constants.BASE_URL + "/apex/congress/f?p=201:0:12777917720591:PRINT_REPORT%3Dnsui_card:::f_member_id:" + mCompleteObject.BARCODE);
				urlConnection = (HttpURLConnection) url.openConnection();

				// setFollowRedirects is static, so this changes redirect handling for every
				// HttpURLConnection in the process, not only this one.
				HttpURLConnection.setFollowRedirects(true);
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");

				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(true);

				CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
				// Installs a process-wide default cookie handler that accepts all cookies.
				CookieHandler.setDefault(manager);

				urlConnection.connect();

				File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getApplicationContext().getResources().getString(R.string.app_name));
				if (!f.exists()) {
					f.mkdirs();

				}

				// The card is always written to the same file name, so each download overwrites
				// the previous card.
				File file = new File(f, "/NSUI_ID.pdf");
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				path = "" + file;

				fileOutput = new FileOutputStream(file);
				inputStream = urlConnection.getInputStream();

				totalSize = urlConnection.getContentLength();

				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				long total = 0;
				urlConnection.getContentLength();

				// Copies the body in 1 KB chunks until read() returns -1 at end of stream; a
				// 2500-byte body takes three reads of 1024, 1024 and 452 bytes.
				while ((bufferLength = inputStream.read(buffer)) != -1) {
					total += bufferLength;
					fileOutput.write(buffer, 0, bufferLength);

				}
				fileOutput.flush();
				fileOutput.close();
				inputStream.close();
				return path;

			} catch (MalformedURLException e) {
				// showError posts its toast to the UI thread, because doInBackground runs off it.
				showError("Error : MalformedURLException " + e);
				e.printStackTrace();
			} catch (IOException e) {
				showError("Error : IOException " + e);
				e.printStackTrace();
			} catch (Exception e) {
				showError("Error : Please check your internet connection " + e);
			} finally {
				// Closing again here covers the case where an exception left the streams open;
				// closing the already-closed streams after success causes no error.
				try {
					if (fileOutput != null)
						fileOutput.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
				}
				if (urlConnection != null)
					urlConnection.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			// result is the file's path only when the whole card was written.
			if (result != null) {
				Toast.makeText(ProfileView.this, "ID Card Downloaded " + path, Toast.LENGTH_LONG).show();
				showPdf();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mProgressDialog.setProgress(values[0]);
		}

	}

	private void loadProfilePic() {

		CheckForOldRecordsInDatabase mtask = new CheckForOldRecordsInDatabase(mMemberTempId);
		mtask.execute();

	}

	private class CheckForOldRecordsInDatabase extends AsyncTask<Void, Void, ArrayList<DocumentObjectClass>> {
		private String UserId;

		public CheckForOldRecordsInDatabase(String memberUserId) {

			UserId = memberUserId;
		}

		@Override
		protected ArrayList<DocumentObjectClass> doInBackground(Void... params) {
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getUserDocs(UserId, 3);
		}

		@Override
		protected void onPostExecute(ArrayList<DocumentObjectClass> result) {

			// Both a null list and an empty list fall through to the remote fetch.
			if (result != null && result.size() != 0) {
				int size = result.size();

				for (int i = 0; i < size; i++) {
					// Only the first entry whose key is "23" and whose value is non-null is
					// considered; if its path is empty or does not decode to a bitmap, the loop
					// breaks and the remote fetch runs.
					if (result.get(i).key != null && result.get(i).key.equals("23") && result.get(i).value != null) {

						if (!result.get(i).value.equals("")) {
							BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
							Bitmap bm = BitmapFactory.decodeFile(result.get(i).value, btmapOptions);

							if (bm != null) {
								mProfilePic.setImageBitmap(bm);
								return;
							}

						}

						break;
					}
				}
				// No stored photo could be shown, so it is fetched from the server instead.
				LoadProfileFromAmazonServer();

			} else // not found, call amazon server
			{

				LoadProfileFromAmazonServer();
			}
		}

		public void LoadProfileFromAmazonServer() {
			AsyncAmazonSync mTask = new AsyncAmazonSync();
			mTask.execute();

		}

	}

	/**
	 * Can be called from any thread, because the toast is always shown via runOnUiThread.
	 */
	void showError(final String err) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ProfileView.this, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showPdf() {

		// This must match the folder and file name used by DownloadFile, because the file is
		// located again from scratch rather than taken from path.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getApplicationContext().getResources().getString(R.string.app_name), "NSUI_ID.pdf");

		PackageManager packageManager = getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// A type-only intent is queried first, so the user gets a toast instead of an
		// ActivityNotFoundException when no PDF viewer is installed.
		if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			Toast.makeText(ProfileView.this, "No application to open a PDF is installed.", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		Uri uri = Uri.fromFile(file);

		intent.setDataAndType(uri, "application/pdf");
		startActivity(intent);

	}

	public class AsyncAmazonSync extends AsyncTask<Void, Void, String> {

		@Override
		public String doInBackground(Void... records) {
			AmazonDownload_Class mAmazonDownload_Class = new AmazonDownload_Class();
			// Reads mCompleteObject, so it must only run after FetchProfileDetails has stored the
			// record.
			return mAmazonDownload_Class.DownLoadFromS3(ProfileView.this, mCompleteObject.BARCODE, mCompleteObject.MEMBER_CONTACT_ID, mCompleteObject.PHOTO_LINK, ProfileView.this, "0"); // call a function to download
		}

		@Override
		protected void onPostExecute(final String mUrlPath) {

			runOnUiThread(new Runnable() {
				public void run() {
					// The literal text "null" marks that no image was returned; any other value is
					// treated as a file path and shown only if that file exists.
					if (!mUrlPath.equals("null")) {

						File imgFile = new File(mUrlPath);

						if (imgFile.exists()) {

							mProfilePic.setImageURI(Uri.fromFile(imgFile));
						}
					}
				}
			});

		}

	}

	@Override
	public void OnImageDownLaodComplete(final String mUrlPath, String mImageType) {

		try {
			// Views are updated only on the UI thread, whichever thread delivers this callback.
			runOnUiThread(new Runnable() {
				public void run() {
					if (mUrlPath.equals("404")) {
						Toast.makeText(ProfileView.this, getApplicationContext().getResources().getString(R.string.image_not_found), Toast.LENGTH_SHORT).show();
					} else if (!mUrlPath.equals("null")) {

						File imgFile = new File(mUrlPath);

						if (imgFile.exists()) {

							mProfilePic.setImageURI(Uri.fromFile(imgFile));
						}
					}
				}
			});

		} catch (Exception e1) {
		}

	}

	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Checks each reported network by type name; for example, Wi-Fi disconnected but mobile
		// connected still returns true.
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
	 * Displays a dialog asking network access, if not found
	 */
	public void EnableNetworkConnections() {

		// Fills the whole window and offers only an OK button, which dismisses it without changing
		// any settings.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getApplicationContext().getResources().getString(R.string.no_network));

		buttonok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

	} // end of methodEnableNetworkConnections
	private void setProfleNotFound() {
		// Rows 3 to 6 are hidden, and the name and barcode views are reused to show a not-found
		// message.
		TableRow mRow3 = (TableRow) findViewById(R.id.profile_view_tableRow3);
		TableRow mRow4 = (TableRow) findViewById(R.id.profile_view_tableRow4);
		TableRow mRow5 = (TableRow) findViewById(R.id.profile_view_tableRow5);
		TableRow mRow6 = (TableRow) findViewById(R.id.profile_view_tableRow6);
		mRow3.setVisibility(View.GONE);
		mRow4.setVisibility(View.GONE);
		mRow5.setVisibility(View.GONE);
		mRow6.setVisibility(View.GONE);
		mMemberId.setVisibility(View.GONE);

		mBarcode.setText("Click on the Membership tab to become a member of the National Students' Union of India");
		mName.setText("Profile Details Unavailable");
	}
}
