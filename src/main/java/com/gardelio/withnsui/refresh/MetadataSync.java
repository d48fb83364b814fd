/*
 * Fetches metadata changes from the server and applies them to the local metadata database, then
 * reports success or failure to a caller-supplied callback. StartMetADataSync posts the last sync
 * time and a state code through Volley. A request error reports false at once, while a response is
 * handed to UpdateMetadataToDatabase, which parses every item off the main thread before writing
 * any of them. The callback is kept in a field so that both the Volley error path and the task's
 * onPostExecute report to the same receiver.
 */
package com.gardelio.withnsui.refresh;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.model.MetaDataCompleteObject;
import com.gardelio.withnsui.model.MetaDataSingleObject;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.MetaDataSyncCallBack;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataSync {

	private UpdateMetadataToDatabase mBackgroundtask;
	@SuppressWarnings("unused")
	private CustomProgressDialogClass mProgressBar;
	private boolean mStopThread = false;
	
	
	MetaDataSyncCallBack mRecieverObject;
	
	public MetadataSync() {
		
	}
	/**
	 * True when any network reported as WIFI or MOBILE is connected; other network types are
	 * ignored, and an empty list gives false.
	 */
	private boolean haveNetworkConnection(Context appContext) {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {

					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected())
					haveConnectedMobile = true;
			}
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
	
	public void StartMetADataSync(Context mContext,MetaDataSyncCallBack mReciever,
			String mLastSyncTime,String mStates){
		
		// Stored before the request is queued, because the error listener and the background
		// task's onPostExecute both report through this field.
		mRecieverObject=mReciever;

			RequestQueue queue = MyVolley.getRequestQueue();
			HashMap<String, String> params = new HashMap<String, String>();

			// The caller's last sync time and state code become the JSON body through new
			// JSONObject(params).
			params.put("L_MODIFIED", mLastSyncTime);
			params.put("ST_CODE", mStates);
			params.put("sessionid", "123456");

			JsonObjectRequest jsObjRequest = 
					new JsonObjectRequest(Request.Method.POST,Constants.MASTER_LOG,new JSONObject(params),
							new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// Volley delivers the response on the main thread, where
							// AsyncTask.execute has to be called; the parsing and the database
							// writes then run on a background thread.
							mBackgroundtask= new UpdateMetadataToDatabase(response);

							mBackgroundtask.execute();

						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							error.toString();
							
							// A failed request, after its retry, reports false without touching
							// the database.
							mRecieverObject.MetaDatUpdatesuccessful(false);

						}
					});
			// Milliseconds. With one retry and a backoff multiplier of 1.0, Volley adds the
			// current timeout to itself, so the second attempt waits 240000 ms.
			int socketTimeout = 120000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
			jsObjRequest.setRetryPolicy(policy);
			queue.add(jsObjRequest);

	}
	
	/**
	 * Parses the response and applies each change in order; a missing key in any item raises
	 * JSONException and ends the parsing, so nothing from that response is written and the sync
	 * is reported as failed.
	 */
	private class UpdateMetadataToDatabase extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Held only until parsing ends, and cleared at the end of doInBackground.
		 */
		private JSONObject mResponse;
		/**
		 * Set by a JSON error or by any failed write; one failure makes the whole run report
		 * false.
		 */
		private boolean mFailed = false;

		public UpdateMetadataToDatabase(JSONObject obj)
		{
			this.mResponse = obj;
			
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{

			try
			{
				ArrayList<MetaDataCompleteObject> mCompletDatArray=new ArrayList<MetaDataCompleteObject>();
				
				// Expected shape per item: table_name, then fields1[0].row_id,
				// fields1[0].fields[0].operation and the list fields1[0].fields[0].field; any
				// further entries in fields1 or fields are ignored.
				JSONArray mCompletObjectArray = mResponse.getJSONArray("items");
				int mArraySize=mCompletObjectArray.length();
				for (int index=0;index<mArraySize;index++) {
					
					MetaDataCompleteObject mMetaDataCompleteObject=new MetaDataCompleteObject();

					JSONObject mSingleObject=mCompletObjectArray.getJSONObject(index);
					mMetaDataCompleteObject.table_name=mSingleObject.getString("table_name");
					
					JSONArray mFields1Array=mSingleObject.getJSONArray("fields1");
					JSONObject mfield1Object=mFields1Array.getJSONObject(0);
					mMetaDataCompleteObject.row_id=mfield1Object.getString("row_id");
					
					JSONArray mFieldsArray=mfield1Object.getJSONArray("fields");
					JSONObject mfieldsObject=mFieldsArray.getJSONObject(0);
					mMetaDataCompleteObject.operation=mfieldsObject.getString("operation");
					
					JSONArray mFieldArray=mfieldsObject.getJSONArray("field");
					int mFieldSize=mFieldArray.length();
					
					// Each field entry must carry field_name, new_value, old_value and row_id;
					// only field_name and new_value are used when writing.
					for (int index_field=0;index_field<mFieldSize;index_field++ ) {
						
						MetaDataSingleObject mMetaDataSingleObject=new MetaDataSingleObject();
						
						JSONObject mSinglefieldObject=mFieldArray.getJSONObject(index_field);

						mMetaDataSingleObject.field_name=mSinglefieldObject.getString("field_name");
						mMetaDataSingleObject.new_value=mSinglefieldObject.getString("new_value");
						mMetaDataSingleObject.old_value=mSinglefieldObject.getString("old_value");
						mMetaDataSingleObject.row_id=mSinglefieldObject.getString("row_id");
						
						mMetaDataCompleteObject.mObjectsArray.add(mMetaDataSingleObject);
					}
					mCompletDatArray.add(mMetaDataCompleteObject);
				}

				int mCompletDatArraySize=mCompletDatArray.size();

				
				// Items are applied in response order. A cancelled task stops between items, and
				// AsyncTask then runs onCancelled instead of onPostExecute, so the receiver is not
				// notified.
				for (int MainArrayIndex=0 ;MainArrayIndex<mCompletDatArraySize;MainArrayIndex++) {
					if(isCancelled())
						break;
					
					// Operation names match case-insensitively; any other operation is skipped
					// without marking a failure.
					if(mCompletDatArray.get(MainArrayIndex).operation.equalsIgnoreCase("UPDATE")){

						int size=mCompletDatArray.get(MainArrayIndex).mObjectsArray.size();
						ContentValues newTaskValue = new ContentValues();
						// The row id is both put into the rowid column and used in the ID where
						// clause; for example, row_id 7 with field NAME=X updates the row whose ID
						// is 7 with rowid 7 and NAME X.
						newTaskValue.put("rowid", mCompletDatArray.get(MainArrayIndex).row_id);

						for (int innerIndex=0; innerIndex<size;innerIndex++) {

							// A repeated field_name overwrites the earlier entry in ContentValues,
							// so the last value wins.
							newTaskValue.put(mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(innerIndex).field_name,
									mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(innerIndex).new_value);
						}	
						
						// A failure for one row is noted so the remaining items are still
						// applied and the sync is then reported as failed.
						try {
							ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.updateValueAtPerticularPosition(
									mCompletDatArray.get(MainArrayIndex).table_name,
									newTaskValue, "ID", mCompletDatArray.get(MainArrayIndex).row_id, null);
						} catch (Exception e) {
							mFailed = true;
						}
						
					}else if(mCompletDatArray.get(MainArrayIndex).operation.equalsIgnoreCase("INSERT")){

						int size=mCompletDatArray.get(MainArrayIndex).mObjectsArray.size();
						ContentValues newTaskValue = new ContentValues();
						// ID is put first, so a field literally named ID in the list replaces this
						// value.
						newTaskValue.put("ID", mCompletDatArray.get(MainArrayIndex).row_id);

						for (int innerIndex=0; innerIndex<size;innerIndex++) {

							newTaskValue.put(mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(innerIndex).field_name,
									mCompletDatArray.get(MainArrayIndex).mObjectsArray.get(innerIndex).new_value);
						}	
						try {
							ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
							.insertValesToDatabase(newTaskValue,mCompletDatArray.get(MainArrayIndex).table_name);
						} catch (Exception e) {
							mFailed = true;
						}
						
						
					}else if(mCompletDatArray.get(MainArrayIndex).operation.equalsIgnoreCase("Delete")){
						
						try {
							// Deletes by ID alone; the field list is not read for this operation.
							ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.deleteEntry(
									mCompletDatArray.get(MainArrayIndex).table_name, 
									"ID",new String[]{mCompletDatArray.get(MainArrayIndex).row_id});
						} catch (Exception e) {
							mFailed = true;
						}
					
						
					}
				}




			}
			catch (JSONException e) 
			{
				e.printStackTrace();
				mFailed = true;
			}
			// Dropping the response lets the parsed JSON be collected while mBackgroundtask still
			// references this task.
			mResponse=null;
			return !mFailed;
		}

		@Override 
		protected void onPostExecute(Boolean result)
		{
			
			// False after a parse failure or a failed write.
			mRecieverObject.MetaDatUpdatesuccessful(result);
		
		}

	}

}
