/*
 * Downloads the Khidkee feed as a JSON array on a background thread, maps each element to an
 * Inc_Feed_Object and replaces the stored rows for this source. AsyncStoreValuesNetwork fetches
 * and parses in doInBackground; parseJsonContents then starts a second task that deletes and
 * reinserts the rows. Both tasks call DownLoadCompleteKhidkeeFeeds in onPostExecute. A null
 * response or a parse failure therefore notifies the listener once, and a parse that reaches
 * StoreInDatabase notifies it again when storage finishes.
 */
package com.gardelio.withnsui.utils;

import android.os.AsyncTask;
import android.text.Html;

import com.gardelio.withnsui.model.Inc_Feed_Object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Khidkee_FeedsDownloader {
	public OnKhidkeeFeedsListner mOnKhidkeeFeedsListnerr;
	Map<String, Object> mParams;
	public void callforTheKhidkeeDataDownload(OnKhidkeeFeedsListner mParentListener) 
	{
		mOnKhidkeeFeedsListnerr=mParentListener;
	 	/**
		 * Download and parse the JSON in an AsyncTask
		 */
		AsyncStoreValuesNetwork mTask=new AsyncStoreValuesNetwork();
		mTask.execute();
	}
	
	public class AsyncStoreValuesNetwork extends AsyncTask< Void,Void, Void> 
	{

		
		@Override
		public Void doInBackground( Void... arg0 )
		{	
			
			HttpRetreviverGet mHttpRetreviverGet=new HttpRetreviverGet();
			String mResponse=mHttpRetreviverGet.retrieve(Constants.BASE_URL_KHIDKEE);
			// A null response skips parsing, but onPostExecute still notifies the listener.
			if(mResponse!=null)
	    	{
	    		try
	    		{
	    			// The body must be a top-level JSON array. Any exception from here on,
	    			// including one thrown inside parseJsonContents, is swallowed and nothing is
	    			// stored.
	    			JSONArray array = new JSONArray(mResponse);
	    			parseJsonContents(array);	
	    		}
	    		catch(Exception e)
	    		{
	    			
	    		}
	    	}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			mOnKhidkeeFeedsListnerr.DownLoadCompleteKhidkeeFeeds();
		}
		}
  public void parseJsonContents(JSONArray jsonArray) throws JSONException, ParseException
  {
	  	ArrayList<Inc_Feed_Object> mLatestFeeds=new ArrayList<Inc_Feed_Object>();
 	
		for(int i=0;i<jsonArray.length();i++)
		{
		JSONObject jsonObject= jsonArray.getJSONObject(i);
		Inc_Feed_Object m_Inc_Feed_Object=new Inc_Feed_Object();
		try{ 
			// Title and description share the same stripped text. A missing text or id key ends
			// this entry's try block, but the entry is still stored.
			m_Inc_Feed_Object.mTitle=stripHtml(jsonObject.getString("text"));
			m_Inc_Feed_Object.mDescription=m_Inc_Feed_Object.mTitle;
		 
			try
			{
				// Only the url of the first attachment is used; an entry with no attachments keeps
				// mPhotoUrl unset.
				m_Inc_Feed_Object.mPhotoUrl=jsonObject.getJSONArray("attachments").getJSONObject(0).getString("url");
			}
			catch(Exception e)
			{
				
			}
		
			 m_Inc_Feed_Object.mSource_id=jsonObject.getString("id");
			 
			  try
			  {
				  // This is the Java Date.toString layout, e.g. "Wed Jan 01 10:30:00 GMT 2014", with
				  // English day and month names whatever the device language.
				  String format="EEE MMM dd HH:mm:ss zzz yyyy";
		          String date= jsonObject.getString("created_at");
		          SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		          // A date that fails to parse leaves mTimeStamp unset without dropping the entry.
		          long unixtime = sdf.parse(date).getTime() / 1000;
		          m_Inc_Feed_Object.mTimeStamp=String.valueOf(unixtime);
			  }
			  catch(Exception e)
			  {
				  
			  }
		    }catch(JSONException E){
			
		    }
			 m_Inc_Feed_Object.mSource=Constants.SOURCE_KHIDKEE;
		
			 mLatestFeeds.add(m_Inc_Feed_Object);
			 
		}
		StoreInDatabase(mLatestFeeds);
  }
  /**
   * Deletes all Khidkee rows and inserts the batch. Its catches swallow database errors, so
   * onPostExecute, and with it the listener, still runs.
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
		try
		{					
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllFeedsFromSource(
		Constants.SOURCE_KHIDKEE);
		    ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);
		}
		catch ( NullPointerException n_e )
		{

		}
		catch ( Exception e )
		{
			
		 }
		
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			 mOnKhidkeeFeedsListnerr.DownLoadCompleteKhidkeeFeeds();
		    }
		}
  public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List)
	{ 
	  AsyncStoreValuesInDataBaseTask mStoreInDBTask=new AsyncStoreValuesInDataBaseTask(mINC_Feed_List); 
      mStoreInDBTask.execute();
	 }
  public  String stripHtml(String html) {
      return Html.fromHtml(html).toString();
   }
}
