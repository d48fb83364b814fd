/*
 * Requests JSON from Constants.BASE_URL_YOUTUBE on the shared Volley queue, turns each entry of
 * its "items" array into an Inc_Feed_Object and replaces the stored YouTube rows with them. Volley
 * calls back on the main thread, so parsing happens there, while the delete and insert run in
 * AsyncStoreValuesInDataBaseTask in the background. The listener field is set by
 * callforTheYoutubeDataDownload and read by the callbacks and the store task. A network error, a
 * parse failure, a response with no usable entries and a finished store all end with a call to
 * DownLoadCompleteYoutubeFeeds.
 */
package com.gardelio.withnsui.utils;

import android.os.AsyncTask;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Youtube_FeedDownloader
{
	/**
	 * Set on each download call and used by the callbacks and the store task to report completion.
	 */
	public OnYoutubeListner mOnYoutubeListner;
	public void callforTheYoutubeDataDownload(OnYoutubeListner mParentListener)
	{
		mOnYoutubeListner =mParentListener;
		
		RequestQueue queue = MyVolley.getRequestQueue();
		
		// A GET with no request body; the two anonymous listeners below receive the parsed JSON or
		// the error.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, Constants.BASE_URL_YOUTUBE, null,  
					new Response.Listener<JSONObject>() 
					{
			
						@Override
						public void onResponse(JSONObject response)
						{   
				 
							try
							{
								// A parse failure is printed, and the listener is told at once.
								parseJsonContents(response);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
							}
						}
	
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
			        // Error kinds are told apart but handled alike: whatever the error, the
			        // listener is called below.
			        if(error !=null && (error instanceof NetworkError || error instanceof NoConnectionError))
			        {
			        }
			        else if(error !=null && error instanceof TimeoutError)
			        {
			        }
			        else
			        {
			        }
			     
			                mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
			        
			}
			});
		
		queue.add(jsObjRequest);
	}
	
	/**
	 * Exceptions thrown here reach onResponse, which prints them and notifies the listener.
	 */
	public void parseJsonContents(JSONObject json) throws JSONException, ParseException
	{
		 ArrayList<Inc_Feed_Object> mLatestFeeds =new ArrayList<Inc_Feed_Object>();
		 
		 JSONArray jsonArray = null;
		 try 
		 {
			 jsonArray = json.getJSONArray("items");
		 }
		 catch (JSONException e) 
		 {
			  e.printStackTrace();
		 }
		 
		 for (int i = 0; i < jsonArray.length(); i++)
		 {
			 JSONObject jsonObject = jsonArray.getJSONObject(i);
			
			 Inc_Feed_Object m_Inc_Feed_Object =new Inc_Feed_Object();
			 m_Inc_Feed_Object.mSource =Constants.SOURCE_YOUTUBE;
			 // If any field is missing, the fields after it stay unset for this entry, but the
			 // entry can still be kept by the id step below.
			 try
			 {
				 JSONObject jsonObject_snippet =jsonObject.getJSONObject("snippet");
				 m_Inc_Feed_Object.mTitle= jsonObject_snippet.getString("title");
				 m_Inc_Feed_Object.mDescription= jsonObject_snippet.getString("description");
				 // Expects timestamps with milliseconds, as in "2015-01-02T03:04:05.000Z"; the
				 // 'Z' stands for UTC, so the text is parsed in UTC.
				 String format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
				 
				 String date =jsonObject_snippet.getString("publishedAt");
				 
				 SimpleDateFormat sdf = new SimpleDateFormat(format);
				 sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				 // Example: "2015-01-02T03:04:05.000Z" gives 1420167845; text without the
				 // milliseconds fails to parse, leaving mTimeStamp and mPhotoUrl unset for the
				 // entry.
				 long unixtime = sdf.parse(date).getTime()/1000;
				 
				 m_Inc_Feed_Object.mTimeStamp  = String.valueOf(unixtime);
								
				 JSONObject jsonObject_thumbnails = jsonObject_snippet.getJSONObject("thumbnails");
				 JSONObject jsonObject_high = jsonObject_thumbnails.getJSONObject("high");
				  
				 // The "high" thumbnail is the only image size used.
				 m_Inc_Feed_Object.mPhotoUrl = jsonObject_high.getString("url");
			 }
			 catch(Exception e)
			 {
				
			 }
			 
			 // only entries carrying a video id are kept
			 try
			 {
				 JSONObject jsonObject_id =jsonObject.getJSONObject("id");
				 // An entry whose "id" object lacks "videoId" throws here and is dropped.
				 m_Inc_Feed_Object.mSource_id= jsonObject_id.getString("videoId");
				 mLatestFeeds.add(m_Inc_Feed_Object);
				 
			 }
			 catch(Exception e)
			 {
				 
			 }
        
		 }
		 // When nothing is kept, the stored rows stay and the listener is told at once.
		 if(mLatestFeeds.size()>0)
		 {
			 // Keeps the rows in the order the items came in the response.
			 StoreInDatabase(mLatestFeeds);
		 }
		 else
		 {
			 mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
		 }
	}
	
	
	public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List)
	{	
			AsyncStoreValuesInDataBaseTask mStoreInDBTask =new AsyncStoreValuesInDataBaseTask(mINC_Feed_List);
			mStoreInDBTask.execute();
	}
	
	
	
	public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void,Void,Void>
	{	

		private ArrayList<Inc_Feed_Object> mINC_Feed_List =new ArrayList<Inc_Feed_Object>();
		public AsyncStoreValuesInDataBaseTask(ArrayList<Inc_Feed_Object> mINC_Feed_List)
		{
		 this.mINC_Feed_List =mINC_Feed_List;
		}
			
			public Void doInBackground(Void... records)
			{
				
				// Deleting first means only the latest batch of YouTube rows remains after the
				// insert.
				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllFeedsFromSource(Constants.SOURCE_YOUTUBE);
				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);
			
				return null;
			}

			protected void onPostExecute(Void result)
			{
				// Runs on the UI thread after the delete and insert have returned.
				mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
			    
			}
	}

}
