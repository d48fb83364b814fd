/*
 * Fetches the INC feed as JSON with Volley, turns each entry under feeds.entry into an
 * Inc_Feed_Object with HTML stripped, and replaces the stored rows for this source. The request
 * callback calls parseJsonContents, which passes the list to StoreInDatabase. That starts a
 * background task that deletes, then inserts, then calls DownLoadCompleteIncFeeds. A failed
 * request, or any exception while parsing, calls the listener directly instead. An entry with
 * missing fields is still kept, with those fields left unset.
 */
package com.gardelio.withnsui.utils;

import android.os.AsyncTask;
import android.text.Html;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class INC_FeedsDownloader 
{
	/**
	 * Set per download; the error callback, the parse catch-all and the storage task all read it.
	 */
	public OnIncFeedsListner mOnIncFeedsListner;
	public void callforTheINCDataDownload(OnIncFeedsListner mParentListener) 
	{
		mOnIncFeedsListner=mParentListener;
		RequestQueue queue = MyVolley.getRequestQueue();
		 // BASE_URL_INC is requested as it is, with no query added and no body.
		 JsonObjectRequest jsObjRequest = new JsonObjectRequest(
        		 com.android.volley.Request.Method.GET, Constants.BASE_URL_INC, null, new Response.Listener<JSONObject>() 
        		 {
        		 	@Override
        		 	public void onResponse(JSONObject response) 
        		 	{
        		 		try 
        		 		{
        		 			// parseJsonContents has its own catch-all that notifies the listener,
        		 			// so no notification is needed here.
        		 			parseJsonContents(response);
        		 		} catch (JSONException e) {
        		 			e.printStackTrace();
        		 		} catch (ParseException e) {
        		 			e.printStackTrace();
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
           		 // Every error type ends here, so the caller learns the download is over even when
           		 // no data arrived.
           		 mOnIncFeedsListner.DownLoadCompleteIncFeeds();
           		 
           		}
           		});
         queue.add(jsObjRequest);
	}
  /**
   * Reads feeds.entry and stores each entry with its HTML stripped. Any exception thrown in this
   * method is swallowed; StoreInDatabase is then never called and the listener is told at once.
   */
  public void parseJsonContents(JSONObject json) throws JSONException, ParseException
  {
	  try
	  {
		   ArrayList<Inc_Feed_Object> mLatestFeeds=new ArrayList<Inc_Feed_Object>();
		 	// A missing feeds object throws at once and reaches the outer catch.
		 	JSONObject mobject = json.getJSONObject("feeds");
		 	JSONArray jsonArray = null;
			try {
				jsonArray = mobject.getJSONArray("entry");
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// If entry was missing, jsonArray is still null here. length() then throws a
			// NullPointerException, which the outer catch turns into a completion call.
			for(int i=0;i<jsonArray.length();i++)
			{
			JSONObject jsonObject= jsonArray.getJSONObject(i);
			Inc_Feed_Object m_Inc_Feed_Object=new Inc_Feed_Object();
			// A JSONException here stops filling this entry, but the entry is still added below.
			// Fields read before the failure keep their values, e.g. a missing id leaves title and
			// description set but no timestamp.
			try{ 
				m_Inc_Feed_Object.mTitle=stripHtml(jsonObject.getString("title"));
				m_Inc_Feed_Object.mDescription=stripHtml(jsonObject.getString("msg"));
			 
				 try
		         {
					 // A missing richmedia, type or src is ignored. mComments records whether the
					 // media is an image or a video; any other type leaves the photo URL unset.
					 String mType=  jsonObject.getJSONObject("richmedia").getString("type");
					 if(mType.equals("image"))
				     {
						          m_Inc_Feed_Object.mComments="image";
				 	              m_Inc_Feed_Object.mPhotoUrl=  jsonObject.getJSONObject("richmedia").getString("src");	
				 	             
				     }
					 if(mType.equals("video"))
				     {
						          m_Inc_Feed_Object.mComments="video";
				 	              m_Inc_Feed_Object.mPhotoUrl=  jsonObject.getJSONObject("richmedia").getString("src");	
				 	           
				     }
		         }
			    catch(Exception j_e)
		        {
			    }
				 m_Inc_Feed_Object.mSource_id=jsonObject.getString("id");
				  
				  // The format has minute precision and is read in the device's default time zone.
				  // A ParseException is not caught by the JSONException handler, so it drops the
				  // whole batch through the outer catch.
				  String format="yyyy-MM-dd HH:mm";
	              String date= jsonObject.getString("time");
	             SimpleDateFormat sdf = new SimpleDateFormat(format);
	             long unixtime = sdf.parse(date).getTime() / 1000;
	             m_Inc_Feed_Object.mTimeStamp=String.valueOf(unixtime);
			    }catch(JSONException E)
			    {
				
			    }
				 m_Inc_Feed_Object.mSource=Constants.SOURCE_INC;
				 // Every entry is added, including one whose title was never set.
				 mLatestFeeds.add(m_Inc_Feed_Object);
			}
			// If parsing fails before this point, nothing is stored and the catch below notifies the
			// listener.
			StoreInDatabase(mLatestFeeds);
	  }
	  catch(Exception e)
	  {
		  // When parsing fails this call replaces the storage task's notification, so the listener
		  // is still called.
		  mOnIncFeedsListner.DownLoadCompleteIncFeeds();
	  }
}
  /**
   * Clears every INC row and then inserts the new batch, off the main thread. An empty batch
   * leaves the source with no rows.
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
		Constants.SOURCE_INC);
		    ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);
		
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			
			// Runs on the main thread once both database calls have returned.
			mOnIncFeedsListner.DownLoadCompleteIncFeeds();
		}
		}
  
  public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List)
	{   
	  AsyncStoreValuesInDataBaseTask mStoreInDBTask=new AsyncStoreValuesInDataBaseTask(mINC_Feed_List); 
      mStoreInDBTask.execute();
	 }
  /**
   * Html.fromHtml turns the markup into plain text and decodes entities, e.g. "a &amp; b" becomes
   * "a & b".
   */
  public  String stripHtml(String html) {
      return Html.fromHtml(html).toString();
   }
}
