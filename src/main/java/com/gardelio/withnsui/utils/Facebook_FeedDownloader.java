/*
 * Fetches a Facebook feed with Volley, turns its posts into Inc_Feed_Object rows and replaces the
 * stored rows for this source. callforTheFaceBookDataDownload saves the listener and queues a GET
 * request. When a response arrives, parseJsonContents builds the list and StoreInDatabase hands it
 * to a background task, which deletes the old Facebook rows and inserts the new ones.
 * DownLoadCompleteFacebook is called when that task finishes, after a parse exception, or on any
 * request error, so the caller hears back in each of these cases.
 */
package com.gardelio.withnsui.utils;

import android.os.AsyncTask;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.model.MyVolley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook_FeedDownloader {
	/**
	 * Both Volley callbacks and the storage task read this field. A second call to
	 * callforTheFaceBookDataDownload replaces it, so a completion still pending from an earlier
	 * request goes to the newer listener.
	 */
	public OnFaceBookListener mOnFaceBookListener;
	public void callforTheFaceBookDataDownload(OnFaceBookListener mParentListener) 
	{
		mOnFaceBookListener=mParentListener;
		RequestQueue queue = MyVolley.getRequestQueue();
	 	 Calendar aGMTCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
         // getTimeInMillis gives the same instant whatever the Calendar's zone. Integer division
         // by 1000 drops the milliseconds, e.g. 12345 ms gives 12 seconds.
         long unixTime = aGMTCalendar.getTimeInMillis()/1000;
         String munixTime = String.valueOf(unixTime);
         // The URL is BASE_URL_FACEBOOK, then that seconds value, then END_URL_ENDURL. The null
         // argument means no request body is sent.
         JsonObjectRequest jsObjRequest = new JsonObjectRequest(
        		 com.android.volley.Request.Method.GET, Constants.BASE_URL_FACEBOOK+munixTime+Constants.END_URL_ENDURL, null, new Response.Listener<JSONObject>() 
        		 {
        		 	@Override
        		 	public void onResponse(JSONObject response) 
        		 	{
        		 		// Either checked exception abandons the whole batch before StoreInDatabase
        		 		// runs, so nothing is stored and the listener has to be told here.
        		 		try 
        		 		{
        		 			parseJsonContents(response);
        		 		} catch (JSONException e) {
        		 			e.printStackTrace();
        		 			mOnFaceBookListener.DownLoadCompleteFacebook();
        		 		} catch (ParseException e) {
        		 			e.printStackTrace();
        		 			mOnFaceBookListener.DownLoadCompleteFacebook();
        		 		}
        		 	}
        		 }, new Response.ErrorListener() 
                 {
           			@Override
           			public void onErrorResponse(VolleyError error) 
           			{
           			if (error instanceof NetworkError || error instanceof NoConnectionError) 
           			{						
           			} 
           			else if (error instanceof TimeoutError) 
           			{
           			} 
           		 // This is the completion signal on a failed request, because parseJsonContents and
           		 // its storage task never run here.
           		 mOnFaceBookListener.DownLoadCompleteFacebook();
           		 
           		}
           		});
         // Returns at once; the response or error callback runs later, when Volley delivers the
         // result.
         queue.add(jsObjRequest);
	}
  public void parseJsonContents(JSONObject json) throws JSONException, ParseException
  {
	  	ArrayList<Inc_Feed_Object> mLatestFeeds=new ArrayList<Inc_Feed_Object>();
	 	JSONArray jsonArray = null;
		try {
			jsonArray = json.getJSONArray("data");
		} catch (JSONException e) 
		{
			// Without "data" nothing is stored; the caller reports the download as complete.
			throw e;
		}
		// Each post is read into a new object. A JSONException inside the inner try only marks
		// that post for dropping. A ParseException from the date, or a failing getJSONObject,
		// leaves the method and skips storage altogether.
		for(int i=0;i<jsonArray.length();i++)
		{
		JSONObject jsonObject= jsonArray.getJSONObject(i);
		Inc_Feed_Object m_Inc_Feed_Object=new Inc_Feed_Object();
		try{ 
			m_Inc_Feed_Object.mTitle=jsonObject.getString("message");
			m_Inc_Feed_Object.mDescription=jsonObject.getString("message");
		 
			if(jsonObject.getString("type").equals("photo"))
			{
			 	// For photo posts the picture URL is the graph picture path under object_id. A
			 	// missing object_id throws, and the post is then dropped like one with no message.
			 	String mObjectID= jsonObject.getString("object_id");
			 	m_Inc_Feed_Object.mPhotoUrl ="https://graph.facebook.com"+"/"+mObjectID+"/picture";
		    }
			
			 m_Inc_Feed_Object.mSource_id=jsonObject.getString("id");
			  
			  // Z expects an RFC 822 offset such as +0000. The parsed milliseconds become whole
			  // seconds, stored as a decimal string.
			  String format="yyyy-MM-dd'T'HH:mm:ssZ";
              String date= jsonObject.getString("created_time");
             SimpleDateFormat sdf = new SimpleDateFormat(format);
             long unixtime = sdf.parse(date).getTime() / 1000;
             m_Inc_Feed_Object.mTimeStamp=String.valueOf(unixtime);
		    }catch(JSONException E){
			 m_Inc_Feed_Object.mTitle=null;
		    }
			 m_Inc_Feed_Object.mSource=Constants.SOURCE_FACEBOOK;
			 // Posts with no "message" key, or missing another field, leave mTitle null and are
			 // dropped.
			 if(m_Inc_Feed_Object.mTitle!=null){
				 mLatestFeeds.add(m_Inc_Feed_Object);
				 
			 }
		}
		
		// Runs even when every post was dropped; an empty list still clears the old Facebook rows.
		StoreInDatabase(mLatestFeeds);
  }
  /**
   * Deletes all Facebook rows and then inserts the new list, off the main thread. The delete comes
   * first so that afterwards the source holds only this batch.
   */
  public class AsyncStoreValuesInDataBaseTask extends AsyncTask< Void,Void, Void> { 
		private ArrayList<Inc_Feed_Object> mINC_Feed_List=new ArrayList<Inc_Feed_Object>();
		public AsyncStoreValuesInDataBaseTask(  ArrayList<Inc_Feed_Object> mINC_Feed_List) 
		{
		 
		this.mINC_Feed_List=mINC_Feed_List;
		}

		@Override
		public Void doInBackground( Void... arg0 )
		{	
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllFeedsFromSource(
		Constants.SOURCE_FACEBOOK);
		    ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);
		
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			 // onPostExecute runs on the main thread after both database calls return.
			 mOnFaceBookListener.DownLoadCompleteFacebook();
		    }
		}
  /**
   * Each call starts a new task, which holds the same list object that is passed in.
   */
  public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List)
	{ 
	  AsyncStoreValuesInDataBaseTask mStoreInDBTask=new AsyncStoreValuesInDataBaseTask(mINC_Feed_List); 
      mStoreInDBTask.execute();
	 }
}
