/*
 * Lists the members stored in the membership database and refreshes their status from the server
 * when asked. The host activity forwards action-bar taps to ActionListner: "menu" builds a popup
 * that starts other screens, and "sync" sends one Volley POST per member barcode. Each request
 * raises mPendingRequests. Its reply is written to the database by
 * AsyncUpdateStatusInDataBaseTask, and both a failed request and a finished write call
 * RequestDone, so the progress dialog closes and the list reloads once, after the last request.
 * Volley's listeners and AsyncTask.onPostExecute run on the main thread, so the counter is changed
 * there.
 */
package com.gardelio.withnsui.aggregator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.about.OurNationalLeaders;
import com.gardelio.withnsui.howtouse.MemberShipProcess;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.needhelp.NeedHelp;
import com.gardelio.withnsui.payment.PaymentActivity;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Membership tab once members have been added: lists the stored members and handles the action
 * bar's menu and sync icons, which MainActivity passes on through HomeFragment.
 */
public class Aggregator_MemberListView extends Fragment {

	// The hosting activity, set in onAttach; AggregatorArrayAdapter and MemberProfileScreenActivity read it
	public static Context mContext;

	/**
	 * Receives OnActionBarChanged calls; set by the one-argument constructor and replaced in
	 * onAttach, so a fragment built with the empty constructor also gets it once attached.
	 */
	MainActivity mActionBarLisner;
	private AggregatorArrayAdapter mAdapter;
	/**
	 * Created in onCreateView and null before that, which is why the sync code checks it before
	 * showing or dismissing.
	 */
	private ProgressDialog mprogressDialog;
	/**
	 * Requests sent and not yet finished: raised once per request and lowered in RequestDone, and
	 * the list reloads when it drops back to 0.
	 */
	private int mPendingRequests = 0;

	/**
	 * Public empty constructor, needed when the system recreates the fragment; the listener then
	 * comes only from onAttach.
	 */
	public Aggregator_MemberListView() {
	}

	public Aggregator_MemberListView(MainActivity mParentListner) {
		mActionBarLisner = mParentListner;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Throws ClassCastException if the host activity is not a MainActivity.
		mActionBarLisner = (MainActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.members_list, container, false);
		mprogressDialog = new CustomProgressDialogClass(getActivity());
		ListView mListview = (ListView) view.findViewById(R.id.member_list_data);
		// Starts empty; FetchMembers fills it on each onResume and after each activity result.
		mAdapter = new AggregatorArrayAdapter(getActivity(), inflater, Color.TRANSPARENT);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Opens the profile of the tapped row, passing the adapter's contact id for that
				// position as temp_member_id.
				Intent mStart = new Intent(getActivity(), MemberProfileScreenActivity.class);
				mStart.putExtra("temp_member_id", mAdapter.getContactId(position));
				startActivity(mStart);
			}
		});
		return view;
	}

	/**
	 * HomeFragment's pager sends "1" while it builds the other tabs; "2" is sent once this tab is
	 * shown, so the sync and menu icons and the first-run help appear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so members added or edited on other screens show when the user
		// returns.
		LoadMembers();
		if (getUserVisibleHint())
			mActionBarLisner.OnActionBarChanged("2");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// onResume covers the first showing; this covers swiping back to the tab
		if (isVisibleToUser && isResumed())
			mActionBarLisner.OnActionBarChanged("2");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity triggers a reload, whatever its request or result code.
		LoadMembers();
	}

	public void LoadMembers() {
		// A new task each time, because an AsyncTask can run only once; if loads overlap, each one
		// replaces the adapter's array when it finishes.
		new FetchMembers().execute();
	}

	private class FetchMembers extends AsyncTask<Void, Void, ArrayList<Member_Object>> {

		@Override
		protected ArrayList<Member_Object> doInBackground(Void... params) {
			// Runs on a worker thread, so the database read stays off the main thread.
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent();
		}

		@Override
		protected void onPostExecute(ArrayList<Member_Object> result) {
			// Runs back on the main thread: the whole list is replaced before the ListView is told
			// to redraw.
			mAdapter.setArray(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * mTitle is "menu" or "sync"; v is the tapped action-bar icon.
	 */
	public void ActionListner(String mTitle, View v) {
		if (mTitle.equals("menu"))
			showPopUp(v);
		else if (mTitle.equals("sync"))
			SyncMemberStatus();
	}

	// The member screens that are started from this menu only; item id = index in both arrays
	protected void showPopUp(View view) {
		final String[] mTitles = { "Add Member", "Pay", "Active Membership", "Membership Process", "Reach Us", "National Leaders" };
		final Class<?>[] mScreens = { MemberProfileScreenActivity.class, PaymentActivity.class, Member_Status_Activity.class,
				MemberShipProcess.class, NeedHelp.class, OurNationalLeaders.class };
		PopupMenu popup = new PopupMenu(getActivity(), view);
		for (int i = 0; i < mTitles.length; i++)
			popup.getMenu().add(Menu.NONE, i, i, mTitles[i]);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent mStart = new Intent(getActivity(), mScreens[item.getItemId()]);
				if (mScreens[item.getItemId()] == Member_Status_Activity.class) {
					// Active membership of the first member, looked up by barcode
					mStart.putExtra("fromMenu", true);
					// With an empty list the extra is null; otherwise it is the barcode of row 0,
					// which may itself be null or blank.
					mStart.putExtra("member_id", mAdapter.getCount() > 0 ? mAdapter.getBarcodeId(0) : null);
				}
				startActivity(mStart);
				return true;
			}
		});
		popup.show();
	}

	/**
	 * Fetches the server status of every listed member that has a barcode, stores it and reloads
	 * the list once all requests are answered.
	 */
	public void SyncMemberStatus() {
		// With no connection, no request is sent and the user sees only the no-network dialog.
		if (!haveNetworkConnection()) {
			EnableNetworkConnections();
			return;
		}
		// Rows whose barcode is null or blank are skipped, because each request is keyed by
		// BARCODE.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			String mBarcode = mAdapter.getBarcodeId(i);
			if (mBarcode != null && mBarcode.trim().length() > 0)
				CallToUpdateSyncSTatus(mBarcode);
		}
		// If nothing was sent, no RequestDone will come to reload the list, so it reloads here.
		// Example: three rows with two barcodes raise the count to 2 and skip this reload.
		if (mPendingRequests == 0)
			LoadMembers();
	}

	public void CallToUpdateSyncSTatus(String mBarcode) {
		// The dialog is shown by the first request of a batch and left up while later ones are
		// added.
		mPendingRequests++;
		if (mprogressDialog != null && !mprogressDialog.isShowing())
			mprogressDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BARCODE", mBarcode);
		params.put("MODIFIED_ON", "0000000000");
		params.put("VERSION_NO", ReusableComponents.getInstance().APP_VERSION);

		// The params map becomes the JSON body of the POST.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST, Constants.MEMBER_STATUS, new JSONObject(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// optJSONArray gives null when STATUS is missing or not an array; the task
						// then stores nothing but still calls RequestDone.
						new AsyncUpdateStatusInDataBaseTask(response.optJSONArray("STATUS")).execute();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request counts as finished, so one error does not leave the
						// dialog up or the list stale.
						RequestDone();
					}
				});
		int socketTimeout = 120000;//120 seconds
		// Each attempt may wait up to 120000 ms, with Volley's default retry count and backoff
		// multiplier.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		MyVolley.getRequestQueue().add(jsObjRequest);
	}

	private void RequestDone() {
		// Pre-decrement: only the request that takes the count from 1 to 0 closes the dialog and
		// reloads; earlier ones just lower it.
		if (--mPendingRequests == 0) {
			if (mprogressDialog != null && mprogressDialog.isShowing())
				mprogressDialog.dismiss();
			LoadMembers();
		}
	}

	/**
	 * Stores each STATUS entry as OTP_VerifiyView does: REASON as its titles, each followed by a
	 * comma (the form Member_Status_Activity lists), ACTIVE_STATUS as JSON text.
	 */
	public class AsyncUpdateStatusInDataBaseTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The reply's STATUS array; may be null.
		 */
		private JSONArray mUsersStautsConent;

		public AsyncUpdateStatusInDataBaseTask(JSONArray mUsersStautsConent) {
			this.mUsersStautsConent = mUsersStautsConent;
		}

		@Override
		public Void doInBackground(Void... records) {
			// Because the null check is in the loop condition, a null array makes the task do
			// nothing.
			for (int index = 0; mUsersStautsConent != null && index < mUsersStautsConent.length(); index++) {
				try {
					JSONObject mCurrentObject = mUsersStautsConent.getJSONObject(index);
					// Example: REASON text [{"TITLE":"A"},{"TITLE":"B"}] gives "A,B,". If REASON
					// is missing or fails to parse, the inner catch keeps the titles gathered so
					// far (possibly none) and the status is still stored.
					String mReason = "";
					try {
						JSONArray reason = new JSONArray(mCurrentObject.getString("REASON"));
						for (int i = 0; i < reason.length(); i++)
							mReason = mReason + reason.getJSONObject(i).getString("TITLE") + ",";
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// A missing MEMBER_ID, STATUS or ACTIVE_STATUS throws; the outer catch skips
					// that entry and the loop goes on to the next.
					ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.updateSTATUS_Barcode(mCurrentObject.getString("MEMBER_ID"),
							mCurrentObject.getString("STATUS"), mReason, mCurrentObject.getJSONArray("ACTIVE_STATUS").toString());
				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after every entry is handled, so the counter drops only once
			// the data is stored.
			RequestDone();
		}
	}

	private boolean haveNetworkConnection() {
		// Checks only that some network is connected, not that the server can be reached.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public void EnableNetworkConnections() {
		// Full-screen dialog with a single OK button that only closes it.
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));
		TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
		popup_text.setText(getActivity().getApplicationContext().getString(R.string.no_network));
		buttonok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
