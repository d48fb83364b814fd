/*
 * Fetches the national leadership feed, parses its entries into NationalLeadership_Object items,
 * lists them and opens a detail screen when one is tapped. onCreate binds the adapter to the empty
 * nationalLeaders list and calls CallApi, whose Volley GET passes the JSON to ApiParsing.
 * AsyncGetLeaders then fills the list in doInBackground and notifies the adapter in onPostExecute.
 * A tap stores the chosen item in the static _national_leadership_object, which
 * NationalLeaderDetails reads on start, so the field is set before that screen is launched.
 */
package com.gardelio.withnsui.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.model.NationalLeadership_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.OurNationalLeadershipAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurNationalLeaders extends ActionBarClass{
	
	ListView mListview;
	OurNationalLeadershipAdapter mAdapter;
	ProgressDialog mprogressDialog;
	/**
	 * Shared with NationalLeaderDetails; it holds the last tapped leader and stays set after this
	 * screen closes.
	 */
	public static NationalLeadership_Object _national_leadership_object;
	
	/**
	 * The adapter holds this same list instance, so appending to it and then calling
	 * notifyDataSetChanged updates the rows. The list is never cleared, so each parsed response
	 * adds to what is already there.
	 */
	ArrayList<NationalLeadership_Object> nationalLeaders = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Our National Leadership");
		setContentView(R.layout.our_national_leadership);
		
		mprogressDialog = new CustomProgressDialogClass(OurNationalLeaders.this);
		// The dialog cannot be cancelled, so the user waits until the error listener or
		// onPostExecute dismisses it.
		mprogressDialog.setCancelable(false);
		
		mListview = (ListView) findViewById(R.id.listView1);
		
		mAdapter = new OurNationalLeadershipAdapter(OurNationalLeaders.this,nationalLeaders);
		mListview.setAdapter(mAdapter);
		
		CallApi();
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				
				_national_leadership_object = mAdapter.getItem(position);
				 Intent mIntent = new Intent(OurNationalLeaders.this,NationalLeaderDetails.class);
				 startActivity(mIntent);
			}
		});
		
	}
	
	@Override
	public void OnLeftIclconClick(View view) {
		  onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
			
	}
	
	public  void CallApi()
	{
		if(mprogressDialog != null)
			mprogressDialog.show();
		    
		RequestQueue queue =  MyVolley.getRequestQueue();
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, 
				Constants.LEADERS_API,null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// The dialog stays up at this point; AsyncGetLeaders.onPostExecute dismisses
					// it after parsing.
					ApiParsing(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}, 
		
	
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				// On failure nothing is added to the list; the dialog closes and Volley's error
				// message is shown as a toast.
				if(mprogressDialog != null){
					mprogressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
				
			}
		});
		
		int socketTimeout = 120000;//2 minutes
		// DefaultRetryPolicy takes the initial timeout, the number of retries and the backoff
		// multiplier. With one retry and a multiplier of 1.0, the timeout for the second attempt
		// grows to 240000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
		
	}
	
	
	public void ApiParsing(JSONObject response) throws JSONException
	{
		
		AsyncGetLeaders mTask = new AsyncGetLeaders(response);
		mTask.execute();
	}
	
	public class AsyncGetLeaders extends AsyncTask<Void, Void, Void> {
		
		JSONObject mJSONResponse;
		
		public AsyncGetLeaders(JSONObject response) {
			mJSONResponse = response;
		}

		@Override
		protected Void doInBackground(Void... params) {

			JSONArray jArray = null;
			int length = 0,len=0;
			
			try {
				
				// length counts the keys in feeds and len counts the entries. If feeds or entry is
				// missing, the exception leaves the count at 0 and no items are built.
				JSONObject mFeeds = mJSONResponse.getJSONObject("feeds");
				length = mFeeds.length();
				jArray = mFeeds.getJSONArray("entry");
				len = jArray.length();
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (length > 0) {

				if (mprogressDialog != null && !mprogressDialog.isShowing()) {
					mprogressDialog.show();
				}

				for (int i = 0; i < len; i++) {
					NationalLeadership_Object mMember_Object_local = new NationalLeadership_Object();
					
					// Each entry is parsed on its own, and add is the last step. A missing
					// required field throws before add, so only that entry is skipped and the
					// others still load.
					try {
						JSONObject mSingleUser = jArray.getJSONObject(i);
						mMember_Object_local.id = mSingleUser.getString("id");
						mMember_Object_local.title = mSingleUser.getString("title");
						mMember_Object_local.time = mSingleUser.getString("time");
						mMember_Object_local.msg = mSingleUser.getString("msg");
						mMember_Object_local.inchargeOf = mSingleUser.getString("inchargeof");
						mMember_Object_local.mobile = mSingleUser.getString("mobile");
						mMember_Object_local.email = mSingleUser.getString("email");
						
						mMember_Object_local.src = mSingleUser.getJSONObject("richmedia").getString("src");
						// domicile is optional in the feed
						try {
							// A missing domicileof is ignored and leaves domicle at its default
							// value.
							mMember_Object_local.domicle = mSingleUser.getString("domicileof");
						} catch (Exception e) {
						
						}
						
						mMember_Object_local.functionalRole = mSingleUser.getString("functionalrole");
						
						nationalLeaders.add(mMember_Object_local);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after parsing; it refreshes the list and closes the dialog
			// even when no entries were added.
			mAdapter.notifyDataSetChanged();
			if(mprogressDialog != null){
				mprogressDialog.dismiss();
			}
		}
	}

}
